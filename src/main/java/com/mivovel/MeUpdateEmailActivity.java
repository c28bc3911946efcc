/*
 * Edits the stored user's login email, keeping server and local database in step. The first user
 * row fills the field on open and the keyboard is requested after a delay; save checks emptiness,
 * then format, and only a valid address starts the AsyncTask. doInBackground posts one login_email
 * change; onPostExecute, on an ok reply, updates the row, returns the email with result code 22
 * and finishes, otherwise it shows the server's message.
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
import android.widget.Toast;

import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.json.MeUpdateGeRenXinXiJsonMessage;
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
 * 修改邮箱
 *
 */
public class MeUpdateEmailActivity extends FinalActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back; // 返回
	@ViewInject(id = R.id.email_text)
	EditText email_text;
	@ViewInject(id = R.id.save_button)
	Button save_button;
	
	String emailString;		// email
	
	private FinalDb db;
	CheckUserTable user_msg = null;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_email);
		findId();
		initData();
		setListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * 获取控件
	 */
	private void findId() {
		db = FinalDb.create(MeUpdateEmailActivity.this, "mivovel.db");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Precondition: at least one user row exists; get(0) throws on an empty table before the
		// field is filled.
		user_msg = db.findAll(CheckUserTable.class).get(0);
		email_text.setText(user_msg.getLogin_email());
		
		jianPan(email_text);
	}

	/**
	 * 点击事件监听
	 */
	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(this));
		save_button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//提交服务器
						emailString = email_text.getText().toString();
						// Checks are ordered: the format test runs only on non-empty text, and
						// each failure shows its own toast without sending anything.
						if(Util.isEmpty(emailString)){
							ShowToast("邮箱不能为空!");
						}else if(!Util.isEmail(emailString)){
							ShowToast("邮箱格式不正确!");
						}else{
							System.out.println("提交服务器");
							new AsyncTask<String, Void, String>() {

								@Override
								protected String doInBackground(String... params) {
									List<MeUpdateGeRenXinXiJsonMessage> geRenXinXiJsonMessages = new ArrayList<MeUpdateGeRenXinXiJsonMessage>();
									MeUpdateGeRenXinXiJsonMessage message = new MeUpdateGeRenXinXiJsonMessage();
									message.setUser_id(user_msg.getUser_id());
									// The keyword selects which field the server updates; the
									// value is the text that just passed both checks.
									message.setKeywords("login_email");
									message.setValue(emailString);
									geRenXinXiJsonMessages.add(message);
									return AppData.MeUpdateGeRenXinXiPost("http://192.168.1.136:86/api/json","1","auth",geRenXinXiJsonMessages);
								}

								@Override
								protected void onPostExecute(String result) {
									super.onPostExecute(result);
									try {
										ResultMsg msg = JsonService.ResultJson(result);
										// Success is a substring test, so any rst text that
										// includes ok is accepted.
										if (msg.getRst().contains("ok")) {
											user_msg.setLogin_email(emailString);
											// Updating the same row object that filled the field
											// keeps the local copy equal to what the server
											// accepted.
											db.update(user_msg);
											Intent data = new Intent();
											data.putExtra("email", emailString);
											// The caller receives 22 and the new address under the
											// extra email in onActivityResult after finish.
											MeUpdateEmailActivity.this.setResult(22, data);
											MeUpdateEmailActivity.this.finish();
										}else{
											ShowToast(msg.getMsg());
										}
									} catch (Exception e) {
										e.printStackTrace();
										ShowToast("数据异常");
									}
								}

							}.execute();
						}
					}
				});
	}
	
	/**
	 * 弹出提示
	 */
	public void ShowToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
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
	 * @param edt
	 */
	public void jianPan(final EditText edt){
		Timer timer= new Timer();
		// Runs once after 500 ms on the timer's thread, so the field is laid out before the
		// keyboard is requested.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt, 0);
		}
	}, 500);
	}
}
