/*
 * Holds seven strings for one entry, type, id, new_msg_count, user_name, user_icon, new_msg_no1
 * and new_msg_no1_data, each reachable only through its setter.
 */
package com.mivovel.bean;

public class TongZhiDataTwoMessage {
    private String type;
    private String id;
    private String new_msg_count;
    private String user_name;
    private String user_icon;
    private String new_msg_no1;
    private String new_msg_no1_data;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * new_msg_count stays text; the class does no parsing, so an empty or non-numeric count is
     * stored as is.
     */
    public void setNew_msg_count(String new_msg_count) {
        this.new_msg_count = new_msg_count;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setNew_msg_no1(String new_msg_no1) {
        this.new_msg_no1 = new_msg_no1;
    }

    public void setNew_msg_no1_data(String new_msg_no1_data) {
        this.new_msg_no1_data = new_msg_no1_data;
    }
}
