/*
 * Unlike the other result holders here, it keeps an int code beside rst and msg, and every field
 * has both a getter and a setter.
 */
package com.mivovel.bean;

public class ResultMsg {
    private String rst;
    private String msg;
    private int code;

    /**
     * A new instance reports code 10000 until setCode replaces it.
     */
    public ResultMsg(){
        code = 10000;
    }

    public String getRst() {
        return rst;
    }

    public void setRst(String rst) {
        this.rst = rst;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /**
     * Any int is accepted; nothing here limits code to particular values.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
