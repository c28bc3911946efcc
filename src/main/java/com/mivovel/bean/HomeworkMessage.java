/*
 * Bean for a homework entry with a title, a msg_last text, a homework number kept as a string, and
 * an int image field, all exposed through plain getters and setters.
 */
package com.mivovel.bean;

public class HomeworkMessage {
    private String msg_title;
    /**
     * Stored as an int, not as image bytes or a Bitmap; the class only stores and returns the
     * value.
     */
    private int msg_image;
    private String msg_last;
    private String homework_number;

    public String getHomework_number() {
        return homework_number;
    }

    public void setHomework_number(String homework_number) {
        this.homework_number = homework_number;
    }

    public String getMsg_title() {
        return msg_title;
    }
    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }
    public int getMsg_image() {
        return msg_image;
    }
    public void setMsg_image(int msg_image) {
        this.msg_image = msg_image;
    }
    public String getMsg_last() {
        return msg_last;
    }
    public void setMsg_last(String msg_last) {
        this.msg_last = msg_last;
    }

}
