package com.mivovel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * 界面上常用的小动作：返回、拨号、发短信、提示
 */
public class UiHelp {

	/** 返回按钮：关闭该页面 */
	public static View.OnClickListener finish(final Activity activity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	/** 打开拨号盘（不直接拨出，不需要 CALL_PHONE 权限） */
	public static void CallPhone(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 打开短信编辑 */
	public static void SendMessage(Context context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
	}

	/** time 为毫秒：2000 以内短提示，更长用长提示 */
	public static void ToastMessage(Context context, String msg, int time) {
		Toast.makeText(context, msg, time > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
