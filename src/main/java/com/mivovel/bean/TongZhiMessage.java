/*
 * Bean of six strings (type, title, new_notice, new_sum, add_time and notice_img), all set and
 * read through plain accessors with no conversion.
 */
package com.mivovel.bean;

public class TongZhiMessage {
    private String type;
    private String title;
    private String new_notice;
    /**
     * new_sum and add_time are kept as strings, so any counting or date handling has to parse them
     * where they are used.
     */
    private String new_sum;
    private String add_time;
    private String notice_img;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getNew_notice() {
        return new_notice;
    }
    public void setNew_notice(String new_notice) {
        this.new_notice = new_notice;
    }
    public String getNew_sum() {
        return new_sum;
    }
    public void setNew_sum(String new_sum) {
        this.new_sum = new_sum;
    }
    public String getAdd_time() {
        return add_time;
    }
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
    public String getNotice_img() {
        return notice_img;
    }
    public void setNotice_img(String notice_img) {
        this.notice_img = notice_img;
    }

}
