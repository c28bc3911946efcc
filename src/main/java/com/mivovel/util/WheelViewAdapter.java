package com.mivovel.util;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/***
 * 接口：WheelViewAdapter
 * **/
public interface WheelViewAdapter {
	
	/***
	 * 自带函数：获得item的数量
	 * **/
    public int getItemsCount();

    /***
     * 自带函数：获得当前项
     * **/
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /***
     * 自带函数：获得空的当前项
     * **/
    public View getEmptyItem(View convertView, ViewGroup parent);

    /***
     * 自带函数：注册数据观察者
     * **/
    public void registerDataSetObserver(DataSetObserver observer);

    /***
     * 自带函数：注销数据观察者
     * **/
    public void unregisterDataSetObserver(DataSetObserver observer);

}
