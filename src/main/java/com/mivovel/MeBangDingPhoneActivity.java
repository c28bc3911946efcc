/*
 * Binds or unbinds a phone number or email address for the stored user, depending on the "type"
 * extra. initData reads the caller's serialized CheckEmailPhoneMessage and the first stored user
 * row, then uiInit sets up the views from that message's binding flag. The button validates the
 * input and sends a bind request when the flag is "0" and a cancel request otherwise. On an "ok"
 * reply the activity sets result code 24 for a phone or 25 for an email, with a "value" extra
 * holding the text the caller should display, and then finishes.
 */
package com.mivovel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.CheckEmailPhoneMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.json.MeBangDingShoujiEmailMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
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
 * 绑定 手机 邮箱 ①手机的绑定 ②邮箱的绑定
 * 
 */
public class MeBangDingPhoneActivity extends FinalActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	@ViewInject(id = R.id.bangding_title_view)
	TextView bangding_title_view;
	@ViewInject(id = R.id.bangding_button)
	Button bangding_button;
	@ViewInject(id = R.id.shouji_image)
	ImageView shouji_image;
	private FinalDb db;
	@ViewInject(id = R.id.phone_text)
	EditText phone_text;
	@ViewInject(id = R.id.phone_view)
	TextView phone_view;
	private Toast mToast;
	/**
	 * "phone" selects the phone path. Requests and validation treat any other value as email,
	 * while uiInit sets up views only for "phone" or "email".
	 */
	String type;
	/**
	 * Supplied by the caller. It holds the login phone and email and their binding flags ("0"
	 * unbound, "1" bound). The listener and uiInit dereference it, so it must be present.
	 */
	CheckEmailPhoneMessage message_ext = null;
	CheckUserTable user_msg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_bangding_phone);
		findId();
		initData();
		setListener();

	}

	private void findId() {
		db = FinalDb.create(MeBangDingPhoneActivity.this, "mivovel.db");
	}

	private void initData() {
		Intent intent = getIntent();
		message_ext = (CheckEmailPhoneMessage) intent
				.getSerializableExtra("message");
		type = intent.getStringExtra("type");
		// Only the first row is used; an empty table makes get(0) throw.
		user_msg = db.findAll(CheckUserTable.class).get(0);
		// Runs last, because it needs both type and message_ext assigned.
		uiInit();
	}

	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(MeBangDingPhoneActivity.this));
		bangding_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkData(type)) {
					// A flag of "0" means bind; any other value, including "1" or null, sends a
					// cancel. For example, type "email" with email_binding "1" sends
					// cancel_email_binding.
					if (("phone".equals(type) ? "0".equals(message_ext
							.getPhone_binding()) : "0".equals(message_ext
							.getEmail_binding()))) {
						bangDing2server(type);
					} else {
						quXiao_bangDing2server(type);
					}

				}

			}
		});

	}

	/** 检查数据 输入 */
	public boolean checkData(String type) {
		String phone = phone_text.getText().toString();
		// Typed input is validated only when no address of this type is stored yet. Otherwise
		// uiInit has hidden the field and its content is ignored. For example, a phone type with
		// an empty login_moble and input "abc" fails the mobile check and shows the FORMAT toast.
		if (!("phone".equals(type) ? !Util.isEmpty(message_ext
				.getLogin_moble()) : !Util.isEmpty(message_ext.getLogin_email()))) {

			if (Util.isEmpty(phone)) {
				ShowToast(String.format(
						getString(R.string.EMPTY),
						("phone".equals(type) ? "手机"
								: "邮箱")));

				return false;
			} else if (!("phone".equals(type) ? Util.isMobileNO(phone)
					: Util.isEmail(phone))) {
				ShowToast(String.format(
						getString(R.string.FORMAT),
						("phone".equals(type) ? "手机"
								: "邮箱")));

				return false;
			}
		}

		return true;
	}

	/** 提交到服务器 取消绑定 */
	public void quXiao_bangDing2server(final String type) {
		System.out.println("提交服务器");
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				List<MeBangDingShoujiEmailMessage> list_message_temp = new ArrayList<MeBangDingShoujiEmailMessage>();
				MeBangDingShoujiEmailMessage msg_temp = new MeBangDingShoujiEmailMessage();
				// A cancel always sends the stored address from message_ext, never the typed text.
				msg_temp.setUser_id(user_msg.getUser_id());
				if ("phone".equals(type)) {
					msg_temp.setLogin_moble(message_ext.getLogin_moble());
					msg_temp.setType("cancel_phone_binding");
				} else {
					msg_temp.setLogin_email(message_ext.getLogin_email());
					msg_temp.setType("cancel_email_binding");
				}
				list_message_temp.add(msg_temp);
				return AppData.AddShouJiEmailPost(
						"http://192.168.1.136:86/api/json", "1", "auth", list_message_temp);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					System.out.println("用户取消email phone绑定:add_email_binding"
							+ result);
					ResultMsg msg_temp = JsonService.ResultJson(result);
					if (msg_temp.getRst().contains("ok")) {
						Intent intent_data = new Intent();
						if ("phone".equals(type)) {
							// Both branches return the same unbound label; only the result code
							// tells the caller which one changed, 24 for phone and 25 for email.
							intent_data.putExtra("value", "未绑定");
							setResult(24, intent_data);
						} else {
							intent_data.putExtra("value", "未绑定");
							setResult(25, intent_data);
						}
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

	/** 提交到服务器绑定 */
	public void bangDing2server(final String type) {
		System.out.println("提交服务器");
		new AsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String... params) {
				List<MeBangDingShoujiEmailMessage> list_message_temp = new ArrayList<MeBangDingShoujiEmailMessage>();
				MeBangDingShoujiEmailMessage msg_temp = new MeBangDingShoujiEmailMessage();
				msg_temp.setUser_id(user_msg.getUser_id());
				if ("phone".equals(type)) {
					// Sends the typed text only when the stored number is exactly ""; otherwise
					// the stored number is sent. The same rule picks the returned value below, so
					// the caller shows what was sent.
					msg_temp.setLogin_moble(("".equals(message_ext
							.getLogin_moble())) ? phone_text.getText()
							.toString() : message_ext.getLogin_moble());
					msg_temp.setType("add_phone_binding");
				} else {
					msg_temp.setLogin_email(("".equals(message_ext
							.getLogin_email())) ? phone_text.getText()
							.toString() : message_ext.getLogin_email());
					msg_temp.setType("add_email_binding");
				}
				list_message_temp.add(msg_temp);
				return AppData.AddShouJiEmailPost(
						"http://192.168.1.136:86/api/json", "1", "auth", list_message_temp);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					System.out.println("用户添加email phone绑定:add_email_binding"
							+ result);
					ResultMsg msg_temp = JsonService.ResultJson(result);
					if (msg_temp.getRst().contains("ok")) {
						Intent intent_data = new Intent();
						if ("phone".equals(type)) {
							intent_data.putExtra("value",
									("".equals(message_ext.getLogin_moble())) ? phone_text
											.getText().toString() : message_ext
											.getLogin_moble());
							// Result code 24 marks a phone change; the email branch uses 25.
							setResult(24, intent_data);
						} else {
							intent_data.putExtra("value",
									("".equals(message_ext.getLogin_email()))?phone_text.getText().toString():message_ext.getLogin_email());
							setResult(25, intent_data);
						}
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
	 * Reuses one Toast so that a new message replaces the visible text. It posts through
	 * runOnUiThread, so callers on any thread can use it.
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
	 * Each type has three states. Unbound with no stored address shows the input, hides the label
	 * and reads "bind". Unbound with a stored address shows the address, hides the input and reads
	 * "bind". Bound shows the address, hides the input and reads "cancel binding". Any other flag
	 * leaves the layout defaults in place.
	 */
	public void uiInit() {
		if ("phone".equals(type)) {
			shouji_image.setImageResource(R.drawable.phone_bangding);
			bangding_title_view.setText("绑定手机号");
			// 0未绑定 1已经绑定
			if ("0".equals(message_ext.getPhone_binding())) {
				if ("".equals(message_ext.getLogin_moble())) {
					shouji_image.setImageResource(R.drawable.phone_nobangding);
					phone_view.setVisibility(View.GONE);
					bangding_button.setText("绑定");
				} else {
					phone_view.setText("手机号:" + message_ext.getLogin_moble());
					phone_text.setVisibility(View.GONE);
					bangding_button.setText("绑定");
				}
			} else if ("1".equals(message_ext.getPhone_binding())) {
				phone_view.setText("绑定的手机:" + message_ext.getLogin_moble());
				phone_text.setVisibility(View.GONE);
				bangding_button.setText("取消绑定");
			}
		} else if ("email".equals(type)) {
			shouji_image.setImageResource(R.drawable.email_bangding);
			bangding_title_view.setText("绑定邮箱");
			// 0未绑定 1已经绑定
			if ("0".equals(message_ext.getEmail_binding())) {
				if ("".equals(message_ext.getLogin_email())) {
					shouji_image.setImageResource(R.drawable.email_nobangding);
					phone_view.setVisibility(View.GONE);
					bangding_button.setText("绑定");
				} else {
					phone_view.setText("邮箱:" + message_ext.getLogin_email());
					phone_text.setVisibility(View.GONE);
					bangding_button.setText("绑定");
				}
			} else if ("1".equals(message_ext.getEmail_binding())) {
				phone_view.setText("绑定的邮箱:" + message_ext.getLogin_email());
				phone_text.setVisibility(View.GONE);
				bangding_button.setText("取消绑定");
			}
		}
	}

	// 编辑窗口立即弹出键盘部门
	public void jianPan(final EditText edt) {
		// Schedules one showSoftInput call 500 ms later on the Timer's own thread.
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
