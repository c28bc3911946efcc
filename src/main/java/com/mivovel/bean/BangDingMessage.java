/*
 * Holds one entry for MeHaiziAdapter as seven strings. The adapter reads user_name, school_name
 * and class_name through the three getters; user_id and the three login fields have setters only,
 * so they cannot be read back through this class.
 */
package com.mivovel.bean;

public class BangDingMessage {
    private String user_id;
    private String school_name;
    private String class_name;
    private String user_name;
    private String login_moble;
    private String login_email;
    private String login_name;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setLogin_moble(String login_moble) {
        this.login_moble = login_moble;
    }

    public void setLogin_email(String login_email) {
        this.login_email = login_email;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }
}
