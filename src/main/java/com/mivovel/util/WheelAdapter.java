/*
 * Supplies a wheel's item count, text items by index, and maximum length.
 */
package com.mivovel.util;

/**
 * Wheel view adapter
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
