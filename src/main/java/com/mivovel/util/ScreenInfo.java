package com.mivovel.util;

import android.app.Activity;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenInfo {
	private int height;

	public ScreenInfo(Activity activity) {
		height = activity.getResources().getDisplayMetrics().heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
