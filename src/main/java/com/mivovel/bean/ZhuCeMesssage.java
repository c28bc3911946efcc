/*
 * Holds rst, msg, req_id and req_method, the same four fields as ResultMesssage and
 * LoginOneMesssage; only msg can be read back.
 */
package com.mivovel.bean;

public class ZhuCeMesssage {
    private String rst;
    private String msg;
    private String req_id;
    private String req_method;

    public void setRst(String rst) {
        this.rst = rst;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public void setReq_method(String req_method) {
        this.req_method = req_method;
    }
}
