/*
 * Serializable bean of five strings (zuoYe_title, zuoYe_time, zuoYe_type, zuoYe_content and
 * zuoYe_fbr), with plain getters and setters and no checks.
 */
package com.mivovel.bean;

import java.io.Serializable;

/**
 * It declares no serialVersionUID, so the JVM derives one from the class, and adding or renaming a
 * field stops older serialized instances from being read back.
 */
public class ZuoYeMessage implements Serializable {
    private String zuoYe_title;
    private String zuoYe_time;
    private String zuoYe_type;
    private String zuoYe_content;
    private String zuoYe_fbr;

    public String getZuoYe_content() {
        return zuoYe_content;
    }

    public void setZuoYe_content(String zuoYe_content) {
        this.zuoYe_content = zuoYe_content;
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

    public String getZuoYe_type() {
        return zuoYe_type;
    }

    public void setZuoYe_type(String zuoYe_type) {
        this.zuoYe_type = zuoYe_type;
    }

    public String getZuoYe_fbr() {
        return zuoYe_fbr;
    }

    public void setZuoYe_fbr(String zuoYe_fbr) {
        this.zuoYe_fbr = zuoYe_fbr;
    }
}
