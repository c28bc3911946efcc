/*
 * Builds a centered loading dialog from the loading layout. The caller must show it, and each call
 * replaces the shared static reference.
 */
package com.mivovel.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.mivovel.R;

/**
 * 显示 load
 * **/
public class LoadingShow {
	
	private Context context;
	
	private static Dialog loading;

	/**创建一个显示加载界面的dialog*/
	public static Dialog showLoading(Context context){
		View loadingView = View.inflate(context, R.layout.loading, null);
		loading = new Dialog(context, R.style.MyDialogStyleBottom);
		loading.setContentView(loadingView);
		//设置Gravity
		loading.getWindow().setGravity(Gravity.CENTER);
		// Touches outside the dialog do not dismiss it.
		loading.setCanceledOnTouchOutside(false);
		return loading;
	}
	
}
