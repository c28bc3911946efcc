/*
 * Lets the signed-in user write a notice with a title, body and audience, then posts it to the
 * school server. onCreate loads the first stored user record and opens the keyboard on the title
 * field. The save button runs checkIsSubmit and calls sendData2Server only if that passes. The
 * audience dialog writes selectRole, which the upload reads later, so the last pick before saving
 * is what gets sent. A server code of 0 closes the screen with result code 28, and ShowToast
 * reports other outcomes from any thread.
 */
package com.mivovel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.Contact;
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

/**
 * 添加公告
 *
 */
public class MeGongGaoAddActivity extends BaseActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	@ViewInject(id = R.id.name_text)
	EditText name_text;
	@ViewInject(id = R.id.content_text)
	EditText content_text;
	@ViewInject(id = R.id.chakanren_text)
	TextView chakanren_text;
	@ViewInject(id = R.id.save_button)
	Button save_button;
	
	
	String nameString;

	/**
	 * Null until initData runs, and also when the local user table is empty; checkIsSubmit and
	 * sendData2Server both test it before the token and uid are read.
	 */
	CheckUserTable_v3 user_msg = null;

	private FinalDb db;
	
	private Toast mToast;
	
	/**
	 * Labels for the audience dialog; the index the user taps is mapped to a role code in the
	 * dialog listener below.
	 */
	String[] ren_list={"所有老师","所有班主任","所有普通老师"};

	/**
	 * Role code sent with the notice; it stays "all" if the user never opens the audience dialog.
	 */
	String selectRole="all";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonggao_add);
		
		findId();
		initData();
		setListener();
		
	}

	private void findId() {
		db = FinalDb.create(this, "mivovel.db");
	}

	private void initData() {

		List<CheckUserTable_v3> users = db.findAll(CheckUserTable_v3.class);
		// Only the first stored row is used as the current user.
		this.user_msg = users.isEmpty() ? null : users.get(0);
		
		
		jianPan(name_text);
		

	}

	private void setListener() {
		

		image_back.setOnClickListener(UiHelp.finish(this));
		
		save_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				nameString=name_text.getText().toString();
				
				if (checkIsSubmit(nameString)) {

					System.out.println("提交服务器");
					
					sendData2Server();

				}
			}
		});
		
		
		chakanren_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The preselected item is always index 0, so a reopened dialog does not mark the
				// earlier choice.
				new AlertDialog.Builder(MeGongGaoAddActivity.this, R.style.AlertDialogCustom).setSingleChoiceItems(ren_list, 0, 
		                new DialogInterface.OnClickListener() { 
								 
		                    @Override 
		                    public void onClick(DialogInterface dialog, 
		                            int which) {
		                    	dialog.dismiss(); 
		                    	
		                    	chakanren_text.setText(ren_list[which]);
		                    	
		                    	// For example, tapping the second label gives index 1 and sets
		                    	// "bzr"; any index without its own case falls back to "all".
		                    	switch (which) {
								case 0:
									selectRole="all";
									break;
								case 1:
									selectRole="bzr";
									break;
								case 2:
									selectRole="dkls";
									break;
								case 3:
									selectRole="xz";
									break;

								default:
									selectRole="all";
									break;
								}
		                    	
		                    
		                    } 
		                } 
		        ).show(); 
			
				
			}
		});

	}
	
	/**
	 * 上传数据到服务器
	 */
	public void sendData2Server() {
		String path = "http://api.schoolapp.example/index.php";
		if (user_msg != null) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", user_msg.getToken());
			params.put("title", name_text.getText().toString());
			params.put("action", "getEduNoticeAdd");
			params.put("uid", user_msg.getUID());
			params.put("content", content_text.getText().toString());
			
			// getRoleId is parsed as an int, so a non-numeric role id throws NumberFormatException
			// here before anything is sent. Matching users send their own yxh as the school, and
			// everyone else sends "all".
			if (Contact.ROLE_YUANXIAOGUANLIYUAN==Integer.parseInt(user_msg.getRoleId())) {
				params.put("role", selectRole);
				params.put("school", user_msg.getYxh());
			}else {
				params.put("role", selectRole);
				params.put("school", "all");
			}

			// loadDialog opens in onStart and is closed in both onFailure and onSuccess, so every
			// finished request dismisses it.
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
				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println("结果：" + t);
					ResultMsg msg = JsonService.ResultJson_v3(t);

					// Only code 0 closes the screen and only 10000 shows a message; any other code
					// just closes the loading dialog and leaves the form as it is.
					if (msg.getCode() == 0) {
						SuccessChuLi(t);
					} else if (msg.getCode() == 10000) {
						ShowToast("服务器数据数据异常");
					}

					loadDialog.Close();
				}
			});
		}
	}

	/**
	 * 提交成功后的逻辑处理
	 */
	public void SuccessChuLi(String t) {
		Intent data = new Intent();
		// The calling screen tells this outcome apart by the code 28.
		this.setResult(28, data);
		finish();
	}

	/**
	 * 检查提交的数据
	 */
	public boolean checkIsSubmit(String string) {

		boolean isSubmit = false;

		// 检查数据

		if (Util.isEmpty(string)) {

			this.ShowToast("姓名不能为空");

		} else if (!Util.isLength(string)) {

			this.ShowToast("姓名长度为1-20位");
		} else if (this.user_msg == null) {

			this.ShowToast("用户信息异常!请重新登陆");
		} else {

			isSubmit = true;
		}

		return isSubmit;
	}

	/**
	 * Toast
	 */
	public void ShowToast(final String string) {
		// Posting to the UI thread lets this be called from network callbacks. Reusing one Toast
		// makes a new message replace the one showing instead of queueing behind it.
		runOnUiThread(new Runnable() {
			@Override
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
	 * 键盘自动弹出
	 */
public void jianPan(final EditText edt) {
		
		final Timer timer = new Timer();
		// The task runs once, 500 ms after scheduling, on the timer's background thread rather
		// than the UI thread.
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
