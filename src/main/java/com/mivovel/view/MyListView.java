package com.mivovel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mivovel.util.RefreshListView;

/**
 * 只有下拉刷新的列表；刷新头占第 0 行，所以数据第 i 项在位置 i+1
 */
public class MyListView extends RefreshListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs, false);
	}

	public void setonRefreshListener(final OnRefreshListener listener) {
		setOnRefreshListener(new com.mivovel.util.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}

			@Override
			public void onLoadMoring() {
			}
		});
	}

	public void onRefreshComplete() {
		onRefreshFinish();
	}
}
