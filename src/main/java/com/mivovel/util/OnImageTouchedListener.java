/*
 * Single no-argument callback interface for reacting to an image touch.
 */
package com.mivovel.util;

public interface OnImageTouchedListener {
	void onImageTouched();
}
