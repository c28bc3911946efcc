/*
 * Shows the app's version on the About screen and links to the help, terms and contact pages.
 * Tapping the version row starts startserver, which fetches the latest release info as JSON. It
 * turns the server's and the installed version strings into numbers with Util.versionNumber and
 * compares them. A newer server version hands url, name and describe to UpdateManager; otherwise
 * the bottom label reports the app is current and the row is disabled. Parse errors go through
 * ShowToast.
 */
package com.mivovel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.service.UpdateManager;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MeGuanyuActivity extends BaseActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	@ViewInject(id = R.id.version_view)
	TextView version_view;
	@ViewInject(id = R.id.version_view_bottom)
	TextView version_view_bottom;

	private FinalDb db;
	private List<CheckUserTable_v3> userTable_v3s;

	@ViewInject(id = R.id.zxbz_linearLayout)
	RelativeLayout zxbz_linearLayout;
	@ViewInject(id = R.id.bbgx_linearLayout)
	RelativeLayout bbgx_linearLayout;
	@ViewInject(id = R.id.fwtk_linearLayout)
	RelativeLayout fwtk_linearLayout;
	@ViewInject(id = R.id.lxwm_linearLayout)
	RelativeLayout lxwm_linearLayout;

	/**
	 * Created on each tap of the version row right before startserver, so it is set by the time
	 * onSuccess needs it.
	 */
	UpdateManager manager;
	Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_guanyu);
		findId();
		initData();
		setListener();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void findId() {
	}

	private void initData() {

		db = FinalDb.create(this, "mivovel.db");

		userTable_v3s = db.findAll(CheckUserTable_v3.class);

		// Both labels get the same "V"-prefixed text; the bottom one is overwritten later if a
		// check finds no update.
		version_view.setText("V" + getVersionName(this));
		version_view_bottom.setText("V" + getVersionName(this));
	}

	private void setListener() {

		image_back.setOnClickListener(UiHelp.finish(this));

		zxbz_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivity(MeZaiXianHelpActivity.class);
			}
		});

		bbgx_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manager = new UpdateManager(MeGuanyuActivity.this);
				startserver();
			}
		});
		fwtk_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivity(MeFuWuTiaoKuanActivity.class);
			}
		});
		lxwm_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoActivity(MeLianXiActivity.class);
			}
		});
	}

	/**
	 * Toast
	 */
	public void ShowToast(final String string) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(),
							string, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(string);
				}

				mToast.show();
			}
		});
	}

	/**
	 * 版本更新
	 */
	public void startserver() {
		FinalHttp fh = new FinalHttp();

		// The post carries no parameters. The response must be a JSON object with version, url,
		// name and describe keys, and a missing key throws JSONException into the catch below.
		fh.post("http://open.schoolapp.example/version/android",

		new AjaxCallBack<String>() {
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject obj = new JSONObject(t);

					if (obj != null) {
						// 两位版本号补一个0后再比较
						double serviceCode = Util.versionNumber(obj.getString("version"));
						double versionCode = getVersionNumber(MeGuanyuActivity.this);
						String url = obj.getString("url");
						String name = obj.getString("name");
						String describe = obj.getString("describe");

						// The comparison is strictly greater, so equal numbers fall to the else
						// branch and count as up to date.
						if (serviceCode > versionCode) {

							manager.checkUpdate(true, url, name, describe);
						} else {
							version_view_bottom.setText("已是最新版本");
							// Disabling the row stops further taps from starting new checks while
							// this screen stays open.
							bbgx_linearLayout.setEnabled(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// ShowToast posts to the UI thread, so this works on whatever thread the
					// callback runs.
					ShowToast("服务器数据数据异常");
				}

				super.onSuccess(t);
			}

		});
	}

	/**
	 * 获取当前客户端版本信息
	 */
	private double getVersionNumber(Context context) {
		// Stays 0 when the package lookup fails, so any positive server number then counts as
		// newer.
		double verCode = 0;
		try {
			// The package name is fixed rather than taken from the context, so the lookup succeeds
			// only while the installed package has this name.
			String packgeName = "com.mivovel";
			// 两位版本号同服务器一样补一个0
			verCode = Util.versionNumber(context.getPackageManager()
					.getPackageInfo(packgeName, 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

}
