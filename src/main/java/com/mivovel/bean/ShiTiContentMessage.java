/*
 * Holds one question record as fourteen strings, each with its own getter and setter, and is
 * Serializable, so the whole record fits an Intent extra.
 */
package com.mivovel.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, the serial identity is computed from the class shape, so
 * changing the fields makes copies serialized earlier unreadable.
 */
public class ShiTiContentMessage implements Serializable {
    private String id;
    /**
     * qanswer is kept exactly as set, with no trimming or case folding, so answer checks must do
     * their own normalising.
     */
    private String qanswer;
    private String subject_id;
    private String title;
    private String add_time;
    private String content;
    private String qparse;
    /**
     * qtype and qdiff stay raw strings; code that branches on them compares text, and an
     * unexpected value is not rejected here.
     */
    private String qtype;
    /**
     * q_id is a field separate from id; the class never relates the two or keeps them in step.
     */
    private String q_id;
    private String version_id;
    private String festival_id;
    private String qdiff;
    /**
     * subject_id, version_id, festival_id, chapter_id and grade_id are strings, so compare them
     * with equals, not with == or numeric checks.
     */
    private String chapter_id;
    private String grade_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQanswer() {
        return qanswer;
    }

    public void setQanswer(String qanswer) {
        this.qanswer = qanswer;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQparse() {
        return qparse;
    }

    public void setQparse(String qparse) {
        this.qparse = qparse;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getFestival_id() {
        return festival_id;
    }

    public void setFestival_id(String festival_id) {
        this.festival_id = festival_id;
    }

    public String getQdiff() {
        return qdiff;
    }

    public void setQdiff(String qdiff) {
        this.qdiff = qdiff;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }
}
