/*
 * Holds one int code, which the constructor sets to 10000 until setCode replaces it.
 */
package com.mivovel.bean;

public class ResultMsg_v3 {
    private int code;

    public ResultMsg_v3(){
        code = 10000;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
