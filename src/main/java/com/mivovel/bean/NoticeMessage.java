/*
 * Holds one notice as five strings and is Serializable, so it fits an Intent extra. id,
 * notice_title, notice_time and content have getters; username has a setter only.
 */
package com.mivovel.bean;

import java.io.Serializable;

public class NoticeMessage implements Serializable {
    private String id;
    private String notice_title;
    private String notice_time;
    private String username;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    /**
     * notice_time is returned as stored text, with no parsing or formatting.
     */
    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
