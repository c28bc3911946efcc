/*
 * Holds one contact as five strings; only phone and name have getters, so id, addTime and email
 * can be set but not read back from outside.
 */
package com.mivovel.bean;

public class ContactMessage {
    private String id;
    private String addTime;
    private String email;
    private String phone;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
