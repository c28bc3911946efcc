/*
 * Holds one list entry: id, is_do, add_time and title strings. KeMuListAdapter shows title and
 * add_time, is_do has a setter only, and the class is Serializable, so it fits an Intent extra.
 */
package com.mivovel.bean;

import java.io.Serializable;

public class KeMuListMessage implements Serializable {
    private String id;
    private String is_do;
    private String add_time;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_do(String is_do) {
        this.is_do = is_do;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
