package com.mivovel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 横排显示若干 ActionItem 的弹出菜单（如 赞、评论）
 */
public class TitlePopup extends PopupWindow {
	private LinearLayout content;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		content = new LinearLayout(context);
		setContentView(content);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFF393A3F));
	}

	public void addAction(ActionItem action) {
		TextView item = new TextView(content.getContext());
		item.setText(action.mTitle);
		item.setTextColor(Color.WHITE);
		item.setGravity(Gravity.CENTER);
		item.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
		content.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}
}
