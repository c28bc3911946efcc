/*
 * Holds one string, zuoye_no, with a plain getter and setter.
 */
package com.mivovel.bean;

public class HomeworkTwoMessage {
    private String zuoye_no;

    public String getZuoye_no() {
        return zuoye_no;
    }

    public void setZuoye_no(String zuoye_no) {
        this.zuoye_no = zuoye_no;
    }
}
