/*
 * Holds two strings, ZJBH and ZJMC; the setters assign the upper-case fields directly from
 * parameters named zJBH and zJMC.
 */
package com.mivovel.bean;

public class ZhangJieMessage {

    private String ZJBH;// 节的编号
    private String ZJMC;

    public String getZJBH() {
        return ZJBH;
    }

    public void setZJBH(String zJBH) {
        ZJBH = zJBH;
    }

    public String getZJMC() {
        return ZJMC;
    }

    public void setZJMC(String zJMC) {
        ZJMC = zJMC;
    }

}
