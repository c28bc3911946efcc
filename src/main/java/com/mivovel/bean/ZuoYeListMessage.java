/*
 * Serializable bean of four strings (zuoYe_title, zuoYe_time, zuoYe_isdo and zuoYe_id), each
 * stored and returned unchanged.
 */
package com.mivovel.bean;

import java.io.Serializable;

public class ZuoYeListMessage implements Serializable {
    private String zuoYe_title;
    private String zuoYe_time;
    /**
     * zuoYe_isdo is typed as a String, not a boolean, so it holds whatever text the setter
     * receives.
     */
    private String zuoYe_isdo;
    private String zuoYe_id;

    public String getZuoYe_id() {
        return zuoYe_id;
    }

    public void setZuoYe_id(String zuoYe_id) {
        this.zuoYe_id = zuoYe_id;
    }

    public String getZuoYe_title() {
        return zuoYe_title;
    }

    public void setZuoYe_title(String zuoYe_title) {
        this.zuoYe_title = zuoYe_title;
    }

    public String getZuoYe_time() {
        return zuoYe_time;
    }

    public void setZuoYe_time(String zuoYe_time) {
        this.zuoYe_time = zuoYe_time;
    }

    public String getZuoYe_isdo() {
        return zuoYe_isdo;
    }

    public void setZuoYe_isdo(String zuoYe_isdo) {
        this.zuoYe_isdo = zuoYe_isdo;
    }
}
