/*
 * Receives the wheel plus its old and new values on change.
 */
package com.mivovel.util;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
