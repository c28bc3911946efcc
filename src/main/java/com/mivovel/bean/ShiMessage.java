/*
 * Serializable area record with the same five string fields and accessor names as ShengMessage, so
 * both can be filled from data of the same shape.
 */
package com.mivovel.bean;

import java.io.Serializable;

/**
 * It is a separate class from ShengMessage with no shared base type, so a change to one leaves the
 * other as it is.
 */
public class ShiMessage implements Serializable{
    private String areaname;
    private String areanamepy;
    private String createman;
    private String id;
    private String parentid;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAreanamepy() {
        return areanamepy;
    }

    public void setAreanamepy(String areanamepy) {
        this.areanamepy = areanamepy;
    }

    public String getCreateman() {
        return createman;
    }

    public void setCreateman(String createman) {
        this.createman = createman;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
