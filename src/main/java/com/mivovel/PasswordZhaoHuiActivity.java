/*
 * Password-recovery chooser with two buttons: one opens the email path (PwsdEmailActivity), the
 * other the mobile path (PwsdMoblieActivity). findId must run before setListrener, since
 * setListrener attaches listeners to the buttons that findId binds.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PasswordZhaoHuiActivity extends Activity {
	private Button email_pswd,mobile_pswd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_zhao_hui);
		
		findId();
		initData();
		setListrener();
	}
	private void findId() {
		email_pswd = (Button) findViewById(R.id.email_pswd);
		mobile_pswd = (Button) findViewById(R.id.mobile_pswd);
	}
	private void initData() {
		
	}

	private void setListrener() {
		email_pswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity is not finished, so pressing Back on the email screen returns
				// here.
				startActivity(new Intent(PasswordZhaoHuiActivity.this,PwsdEmailActivity.class));	
			}
		});
		mobile_pswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PasswordZhaoHuiActivity.this,PwsdMoblieActivity.class));
			}
		});
	}
	
}
