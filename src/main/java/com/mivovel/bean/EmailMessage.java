/*
 * Holds one in-app message as seven strings. Being Serializable lets EmailDetailActivity receive
 * it through the "emailMessage" intent extra and read nickname, addTime, title and content.
 */
package com.mivovel.bean;

import java.io.Serializable;

/**
 * Without an explicit serialVersionUID the serial identity follows the class shape, so adding or
 * removing fields breaks deserializing copies made before.
 */
public class EmailMessage implements Serializable {
    private String id;
    private String title;
    private String content;
    private String addTime;
    private String type;
    private String status;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * addTime is a string here, yet EmailDetailActivity passes it to Util.long2Date, so its
     * content must suit that method.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * type has a setter only and cannot be read back.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
