/*
 * Wraps a single Android Bitmap in a bean with one getter and one setter.
 */
package com.mivovel.bean;

import android.graphics.Bitmap;

public class BiaoQingMessage {
    private Bitmap biaoqing_Msg;

    public Bitmap getBiaoqing_Msg() {
        return biaoqing_Msg;
    }

    public void setBiaoqing_Msg(Bitmap biaoqing_Msg) {
        this.biaoqing_Msg = biaoqing_Msg;
    }
}
