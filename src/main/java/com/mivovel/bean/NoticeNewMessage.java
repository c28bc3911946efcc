/*
 * Holds seven strings, id, title, add_time, user_id, username, show_url and is_show, each only
 * settable; there are no getters, and unlike NoticeMessage it is not Serializable.
 */
package com.mivovel.bean;

public class NoticeNewMessage {
    private String id;
    private String title;
    private String add_time;
    private String user_id;
    private String username;
    private String show_url;
    private String is_show;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    /**
     * is_show is a string, so checks on it compare text rather than a boolean.
     */
    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
