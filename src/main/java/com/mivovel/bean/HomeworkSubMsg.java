/*
 * Pairs a question id with a student answer; both are kept as plain strings and stored unchanged
 * by the setters.
 */
package com.mivovel.bean;

public class HomeworkSubMsg {
    private String qid;//题目id
    private String stu_answer;//学生答案

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getStu_answer() {
        return stu_answer;
    }

    public void setStu_answer(String stu_answer) {
        this.stu_answer = stu_answer;
    }
}
