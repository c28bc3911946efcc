/*
 * Email password recovery. With an empty field, email_next only shows a toast. Otherwise an
 * AsyncTask builds one EmailPswdJsonMessage (the account, driver name "android" and type
 * "check_userinfo") and posts it through AppData.EmailPswdPost off the main thread. onPostExecute
 * parses the reply with JsonService.EmailPswdJson. A msg of "user_exist" gives a "sent to your
 * mailbox" toast, any other msg a "user does not exist" toast, and any exception a data-error
 * toast.
 */
package com.mivovel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mivovel.bean.ResultMesssage;
import com.mivovel.bean.json.EmailPswdJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;

import java.util.ArrayList;
import java.util.List;

public class PwsdEmailActivity extends Activity {
	private Button email_next;
	private EditText email_msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwsd_email);
		
		findId();
		initData();
		setListener();
	}
	private void findId() {
		email_msg = (EditText) findViewById(R.id.email_msg);
		email_next = (Button) findViewById(R.id.email_next);
		// Because the field is prefilled, the empty check only fires after the user clears it.
		email_msg.setText("user@mail.example");
	}
	private void initData() {
		
	}
	private void setListener() {
		email_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email=email_msg.getText().toString();
				if(TextUtils.isEmpty(email)){
					ShowToast("邮箱不可为空");
				}else{
					
					new AsyncTask<String, Void, String>() {
						@Override
						protected String doInBackground(String... params) {
							
							List<EmailPswdJsonMessage>  emailPswdMessages=new ArrayList<EmailPswdJsonMessage>();
							EmailPswdJsonMessage   emailPswdMessage=new EmailPswdJsonMessage();
							// The field is read again here instead of reusing the email checked in
							// onClick, so this request carries whatever text the field holds when
							// the task runs.
							emailPswdMessage.setAccount(email_msg.getText().toString());
							emailPswdMessage.setDrivername("android");
							emailPswdMessage.setType("check_userinfo");
							emailPswdMessages.add(emailPswdMessage);
								
							return AppData.EmailPswdPost("http://192.168.1.136:86/api/json", "1","auth", emailPswdMessages);
						}
						
						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
								
							// A null msg makes equals throw a NullPointerException, which lands in
							// the catch and shows the data-error toast.
							try{
								ResultMesssage rs=JsonService.EmailPswdJson(result);
								if(rs.getMsg().equals("user_exist")){
									JsonService.EmailDataJson(result);
									System.out.println("========="+JsonService.EmailDataJson(result).getMoble());
									ShowToast("密码信息已经发送到您的邮箱，请查收");
								}else{
									ShowToast("用户不存在");
								}
							}catch(Exception e){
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
	 * Created on the first ShowToast call and reused after that. setText swaps the message, so a
	 * new toast replaces the one on screen instead of queueing behind it.
	 */
	private Toast mToast ;	
	/**
	 * Wrapping the work in runOnUiThread lets ShowToast be called from any thread.
	 */
	public void ShowToast(final String string){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(),string, Toast.LENGTH_SHORT); 
				} else {
					mToast.setText(string);
				}
				mToast.show();
			}
		});
	}
}
