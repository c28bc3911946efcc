/*
 * Holds ten user strings, each with a setter and no getter, so nothing outside the class reads
 * them through it. The field names are the same as the first ten of LoginTwoMesssage, without that
 * class's four api and node fields.
 */
package com.mivovel.bean;

public class UserMessage {
    private String user_id;
    private String login_name;
    private String login_email;
    private String login_moble;
    private String login_pass;
    private String school_id;
    private String class_id;
    private String role_id;
    private String username;
    private String avatar;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public void setLogin_email(String login_email) {
        this.login_email = login_email;
    }

    public void setLogin_moble(String login_moble) {
        this.login_moble = login_moble;
    }

    public void setLogin_pass(String login_pass) {
        this.login_pass = login_pass;
    }

    /**
     * school_id, class_id and role_id are strings, so comparisons must use equals rather than
     * numeric checks.
     */
    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
