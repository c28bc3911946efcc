/*
 * Holds user_id, moble and email strings; only moble has a getter, the other two can be set but
 * not read.
 */
package com.mivovel.bean;

public class EmailDataMessage {
    private String user_id;
    private String moble;
    private String email;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMoble() {
        return moble;
    }

    public void setMoble(String moble) {
        this.moble = moble;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
