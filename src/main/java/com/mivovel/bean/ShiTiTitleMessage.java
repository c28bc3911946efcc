/*
 * Holds one title string, settable but with no getter to read it.
 */
package com.mivovel.bean;

public class ShiTiTitleMessage {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
