/*
 * Two callbacks: one for pull-down refresh, one for pull-up loading more.
 */
package com.mivovel.util;

public interface OnRefreshListener {
	/**
	 * 下拉刷新
	 */
	void onRefresh();
	/**
	 * 上拉加载
	 */
	void onLoadMoring();
}
