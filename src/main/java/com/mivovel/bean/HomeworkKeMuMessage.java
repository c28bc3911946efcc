/*
 * Holds one subject entry as seven strings and is Serializable, so it fits whole into an Intent
 * extra. id, name, subject_img, add_time and new_sum have getters; subject_id and title have
 * setters only.
 */
package com.mivovel.bean;

import java.io.Serializable;

public class HomeworkKeMuMessage implements Serializable {
    private String id;
    private String name;
    private String subject_id;
    private String subject_img;
    private String add_time;
    private String title;
    private String new_sum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_img() {
        return subject_img;
    }

    public void setSubject_img(String subject_img) {
        this.subject_img = subject_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * new_sum is kept as text, so code treating it as a number must parse it and handle empty or
     * non-numeric values.
     */
    public String getNew_sum() {
        return new_sum;
    }

    public void setNew_sum(String new_sum) {
        this.new_sum = new_sum;
    }
}
