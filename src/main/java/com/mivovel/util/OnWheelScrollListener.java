/*
 * Paired callbacks marking the start and end of a wheel's scrolling.
 */
package com.mivovel.util;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
