/*
 * Collects a title and body from two text fields and posts them, with the stored user's token and
 * UID, as a getNoticeAdd action to the server. onCreate opens the local database, loads the first
 * stored user row and schedules the soft keyboard, then wires the buttons. A save click validates
 * the title and the presence of a user, and only then calls sendData2Server. On a response code of
 * 0 the screen returns result code 28 to its caller and closes.
 */
package com.mivovel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MeNoticeAddActivity extends BaseActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back; // 返回
	@ViewInject(id = R.id.name_text)
	EditText name_text;
	@ViewInject(id = R.id.content_text)
	EditText content_text;
	@ViewInject(id = R.id.save_button)
	Button save_button;

	String nameString; // 标题

	private FinalDb db;
	/**
	 * First row of the local user table, or null when the table is empty; both checkIsSubmit and
	 * sendData2Server depend on it.
	 */
	CheckUserTable_v3 user_msg = null;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_add);
		findId();
		initData();
		setListener();
	}

	/**
	 * 获取控件
	 */
	private void findId() {
		db = FinalDb.create(MeNoticeAddActivity.this, "mivovel.db");
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		List<CheckUserTable_v3> users = db.findAll(CheckUserTable_v3.class);
		// An empty table leaves user_msg null instead of throwing, so the screen still opens and
		// the problem is reported at save time.
		user_msg = users.isEmpty() ? null : users.get(0);
		
		jianPan(name_text);
	}

	/**
	 * 点击事件监听
	 */
	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(this));
		save_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交服务器
				nameString = name_text.getText().toString();
				if (checkIsSubmit(nameString)) {
					System.out.println("提交服务器");
					sendData2Server();
				}
			}
		});
	}

	/**********************************************
	 * 
	 *  发送到服务器
	 * 
	 **********************************************/

	public void sendData2Server() {

		String path = "http://api.service.example/index.php";

		// With no user row nothing is sent and no dialog or message appears; checkIsSubmit rejects
		// that case before this is reached from the save button.
		if (user_msg != null) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", user_msg.getToken());
			params.put("title", name_text.getText().toString());
			params.put("action", "getNoticeAdd");
			params.put("uid", user_msg.getUID());
			params.put("content", content_text.getText().toString());
			// The callback drives the loading dialog: shown in onStart, closed on failure and
			// after every success response that parses.
			fh.post(path, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					loadDialog.Close();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onStart() {
					loadDialog.Show();
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					System.out.println("结果：" + response);
					ResultMsg msg = JsonService.ResultJson_v3(response);
					// Only code 0 closes the screen; 10000 shows a toast, and any other code just
					// closes the dialog, leaving the user on the form to retry.
					if (msg.getCode() == 0) {
						SuccessChuLi(response);
					} else if (msg.getCode() == 10000) {
						ShowToast("服务器数据数据异常");
					}
					loadDialog.Close();
				}
			});
		}

	}

	public void SuccessChuLi(String response) {
		Intent data = new Intent();
		// The empty intent and 28 reach the caller's onActivityResult once this screen finishes.
		this.setResult(28, data);
		MeNoticeAddActivity.this.finish();
	}

	/**
	 * 检测提交的数据
	 */
	public boolean checkIsSubmit(String name) {
		if (Util.isEmpty(name)) {
			ShowToast("姓名不能为空");
			return false;
		} else if (!Util.isLength(name)) {
			ShowToast("姓名长度为1-20位");
			return false;
		} else if (user_msg == null) {
			ShowToast("用户信息异常!请重新登陆");
			return false;
		}
		return true;
	}

	/**
	 * 弹出提示
	 */
	public void ShowToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One Toast is reused so successive messages replace the visible text rather than
				// queueing; runOnUiThread lets network callbacks call this.
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT);
				} else {
					mToast.setText(message);
				}
				mToast.show();
			}
		});
	}

	/**
	 * 让软键盘显示
	 * 
	 * @param edt
	 */
	public void jianPan(final EditText edt) {
		// The 500 ms delay gives the field time to be laid out before the keyboard is requested;
		// cancelling after the single run ends the timer's thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt, 0);
				timer.cancel(); // 只弹一次，结束计时线程
			}
		}, 500);
	}
}
