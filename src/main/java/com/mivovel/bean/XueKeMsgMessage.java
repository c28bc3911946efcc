/*
 * Bean of a name string, a time string and an int image field, read and written through plain
 * accessors.
 */
package com.mivovel.bean;

public class XueKeMsgMessage {
    private String xueke_msg_name;
    private String xueke_msg_time;
    /**
     * The image is an int, not a Bitmap or a byte array; the class only stores and returns the
     * value.
     */
    private int xueke_msg_image;

    public String getXueke_msg_name() {
        return xueke_msg_name;
    }

    public void setXueke_msg_name(String xueke_msg_name) {
        this.xueke_msg_name = xueke_msg_name;
    }

    public String getXueke_msg_time() {
        return xueke_msg_time;
    }

    public void setXueke_msg_time(String xueke_msg_time) {
        this.xueke_msg_time = xueke_msg_time;
    }

    public int getXueke_msg_image() {
        return xueke_msg_image;
    }

    public void setXueke_msg_image(int xueke_msg_image) {
        this.xueke_msg_image = xueke_msg_image;
    }
}
