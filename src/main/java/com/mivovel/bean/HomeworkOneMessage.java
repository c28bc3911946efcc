/*
 * Holds one string field with a plain getter and setter.
 */
package com.mivovel.bean;

public class HomeworkOneMessage {
    private String zuoye_type;//作业的类别

    public String getZuoye_type() {
        return zuoye_type;
    }

    public void setZuoye_type(String zuoye_type) {
        this.zuoye_type = zuoye_type;
    }
}
