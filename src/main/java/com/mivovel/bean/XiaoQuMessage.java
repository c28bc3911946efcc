/*
 * Holds an areaname and an id string, both readable and settable, and is Serializable, so it fits
 * an Intent extra.
 */
package com.mivovel.bean;

import java.io.Serializable;

public class XiaoQuMessage implements Serializable {
    private String areaname;
    private String id;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
