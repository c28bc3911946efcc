/*
 * Base screen for the app: it creates a LoadDialog during onCreate and offers helpers for toasts,
 * int settings in the private "mivovel" preference file, starting screens and reading the version
 * name. Subclasses must call super.onCreate before touching loadDialog.
 */
package com.mivovel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.mivovel.loading.LoadDialog;

import net.tsz.afinal.FinalActivity;

/**
 * 页面基类：加载框、提示、少量本地设置（SharedPreferences）和页面跳转
 */
public class BaseActivity extends FinalActivity {

	/** 子类联网时 Show()/Close() 的加载框，在子类 onCreate 的 super 调用里建好 */
	protected LoadDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built after super.onCreate so the dialog gets a ready Activity; before this line
		// loadDialog is still null.
		loadDialog = new LoadDialog(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 保存一个整数设置，目前只有 "zhuXiao"（101 表示已注销） */
	public void saveMessage(String key, int value) {
		// commit writes synchronously, so the value is stored before this method returns.
		getSharedPreferences("mivovel", MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/** 读取 saveMessage 存的整数，没存过为 0 */
	public int getMessageInt(String key) {
		return getSharedPreferences("mivovel", MODE_PRIVATE).getInt(key, 0);
	}

	public void gotoActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** 本应用的版本名（versionName），如 "1.0.2" */
	public String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure gives an empty string instead of an exception.
			return "";
		}
	}
}
