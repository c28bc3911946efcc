/*
 * Bean of two strings, login_moble and type, each set and read through plain accessors with no
 * checks.
 */
package com.mivovel.bean;

public class PhoneJsonMesssage {
    private  String login_moble;
    private  String type;
    public String getLogin_moble() {
        return login_moble;
    }
    public void setLogin_moble(String login_moble) {
        this.login_moble = login_moble;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

}
