/*
 * Serializable bean of four strings (title, msg_last, number and time) plus image data held as a
 * raw byte array.
 */
package com.mivovel.bean;

import java.io.Serializable;

public class MainMessage implements Serializable{
    private String msg_title;
    /**
     * The setter keeps the caller's array reference and the getter returns that same reference, so
     * a change made to the array by either side is seen by the other.
     */
    private byte[] msg_image;
    private String msg_last;
    private String msg_number;
    private String msg_time;


    public String getMsg_time() {
        return msg_time;
    }
    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }
    public String getMsg_number() {
        return msg_number;
    }
    public void setMsg_number(String msg_number) {
        this.msg_number = msg_number;
    }

    public String getMsg_title() {
        return msg_title;
    }
    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }
    public byte[] getMsg_image() {
        return msg_image;
    }
    public void setMsg_image(byte[] msg_image) {
        this.msg_image = msg_image;
    }
    public String getMsg_last() {
        return msg_last;
    }
    public void setMsg_last(String msg_last) {
        this.msg_last = msg_last;
    }

}
