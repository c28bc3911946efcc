/*
 * Holds one string, moblecode, with a plain getter and setter.
 */
package com.mivovel.bean;

public class ZhuCeCodeMesssage {
    private String moblecode;
    public String getMoblecode() {
        return moblecode;
    }
    public void setMoblecode(String moblecode) {
        this.moblecode = moblecode;
    }

}
