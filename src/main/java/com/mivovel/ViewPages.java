/*
 * Wraps a list of page views in one touch-watching FrameLayout added to the given layout, showing
 * one page at a time. Flings from the GestureDetector and direct calls both go through
 * setCurrentItem, which is the only place current changes after construction and the only place
 * the "number" broadcast is sent.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 题目翻页：容器里一次显示一页，左右滑动翻页。
 * 每次换页发广播 "number"，extra "count" 为新页下标（十进制字符串，第一页为 "0"）。
 */
public class ViewPages {
	/** 本应用自己的广播（翻页 "number" 等）只收持有此权限（见 AndroidManifest）的发送方的 */
	public static final String BROADCAST_PERMISSION = "com.mivovel.permission.BROADCAST";

	private Activity activity;
	private List<View> pages;
	private int current;

	public ViewPages(Activity activity, LinearLayout layout, List<View> pages, int start) {
		this.activity = activity;
		this.pages = pages;
		this.current = start;
		final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 横向滑过 120 像素以上才翻页：向左下一页，向右上一页
				float dx = e2.getX() - e1.getX();
				// Example: dx = -150, dy = 40 moves to the next page; dx = 100 is too short; dx =
				// 200 with dy = 250 is mostly vertical, so both of those are ignored.
				if (Math.abs(dx) < 120 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				setCurrentItem(current + (dx < 0 ? 1 : -1));
				return true;
			}
		});
		// 先看滑动手势，再照常交给页面里的控件；整个手势都留给容器，没有控件接住按下也能翻页
		FrameLayout frame = new FrameLayout(activity) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				detector.onTouchEvent(ev);
				super.dispatchTouchEvent(ev);
				// Returning true no matter what the children did keeps later move and up events
				// coming to this frame, so the detector sees the whole fling.
				return true;
			}
		};
		for (int i = 0; i < pages.size(); i++) {
			pages.get(i).setVisibility(i == start ? View.VISIBLE : View.GONE);
			frame.addView(pages.get(i));
		}
		layout.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** 翻到第 index 页（超出范围或就是当前页则不动） */
	public void setCurrentItem(int index) {
		// A swipe past the first or last page ends here, so no broadcast is sent.
		if (index < 0 || index >= pages.size() || index == current) {
			return;
		}
		pages.get(current).setVisibility(View.GONE);
		pages.get(index).setVisibility(View.VISIBLE);
		current = index;
		Intent intent = new Intent("number");
		intent.putExtra("count", String.valueOf(index));
		activity.sendBroadcast(intent);
	}
}
