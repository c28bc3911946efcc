package com.mivovel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的一项：图标和文字
 */
public class ActionItem {
	public final String mTitle;
	public final Drawable mDrawable;

	public ActionItem(Context context, String title, int drawableId) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}
}
