/*
 * Lets the signed-in user link a student account in two server round trips. The user types an
 * account and password, getHaiZiMessage posts them, and when the reply's rst contains "ok" a
 * dialog asks the user to confirm the school, class and student name. Confirming calls
 * tiJiao2server, which posts the same credentials plus the locally stored user and role ids and
 * closes the screen on success. onCreate must run findId before initData and setListener, because
 * the database handle and the dialog's views they use are created there.
 */
package com.mivovel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.BangDingMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.json.MeBangDingGuanxiMessage;
import com.mivovel.bean.json.MeStudentAccountMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.loading.LoadDialog;
import com.mivovel.table.CheckUserTable;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的绑定功能
 * 
 */
public class MeBangDingActivity extends FinalActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	@ViewInject(id = R.id.save_button)
	Button save_button;
	@ViewInject(id = R.id.zhanghao_text)
	EditText zhanghao_text;
	@ViewInject(id = R.id.mima_text)
	EditText mima_text;
	private FinalDb db;
	/**
	 * Confirmation dialog built once in findId. It is shown only after the check request returns a
	 * non-empty student name, and it is closed by the cancel button or by a touch outside.
	 */
	private static Dialog dialog;
	Button queren_button;
	Button quxiao_button;
	TextView neirong_view;
	private Toast mToast;
	LoadDialog loadDialog;

	/**
	 * First stored CheckUserTable row, loaded in initData; its user and role ids go into the bind
	 * request.
	 */
	CheckUserTable user_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_bangding_xiaohai);
		loadDialog = new LoadDialog(MeBangDingActivity.this);
		loadDialog.setMessage("正在登录....");
		findId();
		initData();
		setListener();
	}

	private void findId() {
		// Opens the local "mivovel.db" database that initData reads, so this must come before
		// initData.
		db = FinalDb.create(MeBangDingActivity.this, "mivovel.db");
		View view_dialog = View.inflate(MeBangDingActivity.this,
				R.layout.me_bangding_show, null);
		dialog = new Dialog(MeBangDingActivity.this, R.style.MyDialogStyleBottom);
		dialog.setContentView(view_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);
		
		// These views are looked up in the inflated dialog view, not the activity layout, because
		// they live only inside the dialog.
		queren_button = (Button) view_dialog.findViewById(R.id.queren_button);
		quxiao_button = (Button) view_dialog.findViewById(R.id.quxiao_button);
		neirong_view = (TextView) view_dialog.findViewById(R.id.neirong_view);
		// 编辑窗口立即弹出键盘部门
		jianPan(zhanghao_text);		
	}
	

	private void initData() {
		// Only the first row is used; an empty table makes get(0) throw, so a stored user row must
		// exist before this screen opens.
		user_msg = db.findAll(CheckUserTable.class).get(0);

	}

	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(MeBangDingActivity.this));
		save_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check request is sent only when both fields pass validation.
				if (checkData()) {
					getHaiZiMessage();
				}
			}

		});
		quxiao_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}

		});
		queren_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is not dismissed here; on success the activity finishes, and on
				// failure a toast appears over the still-open dialog.
				tiJiao2server();
			}

		});
	}

	/**
	 * Checks the account before the password and stops at the first empty one, filling the EMPTY
	 * format string with that field's label; with both fields blank, only the account message
	 * appears.
	 */
	public boolean checkData() {
		String zhanghao = zhanghao_text.getText().toString();
		String mima = mima_text.getText().toString();
		if (Util.isEmpty(zhanghao)) {
			ShowToast(String.format(getString(R.string.EMPTY), "账号"));

			return false;
		} else if (Util.isEmpty(mima)) {
			ShowToast(String.format(getString(R.string.EMPTY), "密码"));

			return false;
		}
		return true;
	}
	/** 获取用户的密码账号 询问用户的确认 */
	public void getHaiZiMessage() {
		// The request body is a one-element list built in the background; onPostExecute then
		// handles the reply on the UI thread.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				List<MeStudentAccountMessage> list_message_temp = new ArrayList<MeStudentAccountMessage>();
				MeStudentAccountMessage msg_temp = new MeStudentAccountMessage();
				msg_temp.setStu_account(zhanghao_text.getText().toString());
				msg_temp.setPass_word(mima_text.getText().toString());
				list_message_temp.add(msg_temp);
				return AppData.getHaiZiMessagePost(
						"http://192.168.1.136:86/api/json", "1", "auth", list_message_temp);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					ResultMsg msg_temp = JsonService.ResultJson(result);
					// This is a substring test, so any rst value containing "ok" counts as
					// success.
					if (msg_temp.getRst().contains("ok")) {
						BangDingMessage msg_from = JsonService
								.getUserMessageJson(result);
						// An "ok" reply with an empty user name does nothing visible: no dialog
						// and no toast.
						if (!"".equals(msg_from.getUser_name())) {
							neirong_view.setText("确定要关联"
									+ msg_from.getSchool_name()
									+ msg_from.getClass_name()
									+ msg_from.getUser_name() + "同学吗?");
							dialog.show();
						}
					} else {
						ShowToast(msg_temp.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowToast("数据异常");
				}

			}

		}.execute();

	}

	/** 提交到服务器绑定 关联 */
	public void tiJiao2server() {
		// The fields are read again here, so any edit made between the check and the confirmation
		// is what gets sent.
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				List<MeBangDingGuanxiMessage> list_message_temp = new ArrayList<MeBangDingGuanxiMessage>();
				MeBangDingGuanxiMessage msg_temp = new MeBangDingGuanxiMessage();
				msg_temp.setUser_id(user_msg.getUser_id());
				msg_temp.setRole_id(user_msg.getRole_id());
				msg_temp.setStu_account(zhanghao_text.getText().toString());
				msg_temp.setPass_word(mima_text.getText().toString());
				list_message_temp.add(msg_temp);
				return AppData.AddJiaZhangBangDingGuanXiPost(
						"http://192.168.1.136:86/api/json", "1", "auth", list_message_temp);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					System.out.println(" 添加家长与孩子的绑定关系接口:add_parents_binding"
							+ result);
					ResultMsg msg_temp = JsonService.ResultJson(result);
					if (msg_temp.getRst().contains("ok")) {
						// The server message is toasted and the activity closes without setting a
						// result intent.
						ShowToast(msg_temp.getMsg());
						// 回到主页（请求码 26），由它重新取孩子列表
						finish();
					} else {
						ShowToast(msg_temp.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowToast("数据异常");
				}

			}

		}.execute();

	}

	/**
	 * Reuses one Toast so that a new message replaces the current text instead of queueing. It
	 * posts to the UI thread, so callers on any thread can use it.
	 */
	public void ShowToast(final String string) {
		runOnUiThread(new Runnable() {
			public void run() {

				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), string,
							Toast.LENGTH_SHORT);
				} else {
					mToast.setText(string);
				}
				mToast.show();

			}
		});

	}
	
	/**
	 * Schedules a single showSoftInput call 500 ms later, which runs on the Timer's own thread
	 * after onCreate has returned.
	 */
	public void jianPan(final EditText edt) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				inputManager.showSoftInput(edt, 0);

			}

		}, 500);
	}
	
	

}
