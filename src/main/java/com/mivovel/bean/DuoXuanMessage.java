/*
 * Bean with a boolean flag and the strings wx_state and wx_msg, each read and written by a plain
 * accessor; it has the same fields and accessor names as DanXuanMessage.
 */
package com.mivovel.bean;

public class DuoXuanMessage {
    private boolean flag;
    private  String wx_state;
    private  String wx_msg;
    public boolean getFlag() {
        return flag;
    }
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    public String getWx_state() {
        return wx_state;
    }
    public void setWx_state(String wx_state) {
        this.wx_state = wx_state;
    }
    public String getWx_msg() {
        return wx_msg;
    }
    public void setWx_msg(String wx_msg) {
        this.wx_msg = wx_msg;
    }


}
