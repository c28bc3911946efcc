/*
 * Mobile password recovery. mobile_next starts an AsyncTask that sends the typed account as a
 * "check_userinfo" request through AppData.EmailPswdPost, in the same shape the email screen uses.
 * A "user_exist" reply shows a toast saying a code was sent and opens PwsdCodeActivity. Other
 * replies give a "user not found" toast, and exceptions a data-error toast. The field is sent
 * exactly as typed, with no emptiness check, so the reply alone decides the outcome.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class PwsdMoblieActivity extends Activity {
	private Button mobile_next;
	private EditText mobile_msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwsd_moblie);
		
		findId();
		initData();
		setListener();
	}

	private void findId() {
		mobile_msg = (EditText) findViewById(R.id.mobile_msg);
		mobile_next = (Button) findViewById(R.id.mobile_next);
	}
	private void initData() {
		
	}
	private void setListener() {
		mobile_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... params) {
						
						List<EmailPswdJsonMessage>  emailPswdMessages=new ArrayList<EmailPswdJsonMessage>();
						EmailPswdJsonMessage   emailPswdMessage=new EmailPswdJsonMessage();
						emailPswdMessage.setAccount(mobile_msg.getText().toString());
						emailPswdMessage.setDrivername("android");
						emailPswdMessage.setType("check_userinfo");
						emailPswdMessages.add(emailPswdMessage);
							
						// Runs off the main thread; the returned string becomes onPostExecute's
						// result.
						return AppData.EmailPswdPost("http://192.168.1.136:86/api/json", "1","auth", emailPswdMessages);
					}
					
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
							
						try{
							ResultMesssage rs=JsonService.EmailPswdJson(result);
							// A null msg throws here and is reported by the catch as a data error.
							if(rs.getMsg().equals("user_exist")){
								JsonService.EmailDataJson(result);
								System.out.println("========="+JsonService.EmailDataJson(result).getMoble());
								ShowToast("请查收手机验证码");
								// The code screen opens only on success, and this activity stays
								// on the back stack beneath it.
								startActivity(new Intent(PwsdMoblieActivity.this,PwsdCodeActivity.class));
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
		});
		
	}
	/**
	 * One Toast is reused through setText, so quick repeated messages replace each other instead
	 * of stacking.
	 */
	private Toast mToast ;	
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
