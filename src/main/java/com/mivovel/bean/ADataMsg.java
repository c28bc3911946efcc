/*
 * Holds one string under the name shitiMsg, with a plain getter and setter.
 */
package com.mivovel.bean;

public class ADataMsg {
    private String shitiMsg;

    public String getShitiMsg() {
        return shitiMsg;
    }

    public void setShitiMsg(String shitiMsg) {
        this.shitiMsg = shitiMsg;
    }
}
