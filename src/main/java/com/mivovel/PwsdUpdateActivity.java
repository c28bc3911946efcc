/*
 * Collects a new password twice. pswd_ok validates the pair and, when both entries pass, opens
 * LoginActivity. ShowToast keeps a single Toast, so each failed click replaces the previous
 * message.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PwsdUpdateActivity extends Activity {
	private Button pswd_ok;
	private EditText pswd_one,pswd_two;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwsd_update);
		
		findId();
		initData();
		setListener();
	}
	private void findId() {
		pswd_ok = (Button) findViewById(R.id.pswd_ok);
		pswd_one = (EditText) findViewById(R.id.pswd_one);
		pswd_two = (EditText) findViewById(R.id.pswd_two);
	}
	private void initData() {
		
	}

	private void setListener() {
		pswd_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			// Both fields are read fresh on every click, so the latest typed text is what gets
			// validated.
			String one_pswd=	pswd_one.getText().toString();
			String two_pswd=pswd_two.getText().toString();
			
				// Emptiness is checked, the first field before the second, then that both match, so
				// at most one toast shows per click. When both are filled and equal, LoginActivity opens.
				if(TextUtils.isEmpty(one_pswd)){
					ShowToast("新密码不可为空");
				}else if(TextUtils.isEmpty(two_pswd)){
					ShowToast("二次确认密码不可为空");
				}else if(!one_pswd.equals(two_pswd)){
					ShowToast("两次输入的密码不一致");
				}else{
			// This activity is not finished, so it stays on the back stack below LoginActivity.
			startActivity(new Intent(PwsdUpdateActivity.this,LoginActivity.class));
				}
			}
		});
		
	}
	/**
	 * Created on the first ShowToast call and reused after that; the runOnUiThread wrapper lets
	 * any thread call ShowToast.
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
