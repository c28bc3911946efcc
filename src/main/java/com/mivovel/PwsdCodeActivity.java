/*
 * Code-entry step of password recovery: pressing code_ok opens PwsdUpdateActivity, the
 * new-password screen.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class PwsdCodeActivity extends Activity {
	private Button code_ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwsd_code);
		
		findId();
		initData();
		setListener();
	}
	private void findId() {
		code_ok = (Button) findViewById(R.id.code_ok);
		code_msg = (EditText) findViewById(R.id.code_msg);
		// The phone input type brings up a dial-pad style keyboard for the code.
		code_msg.setInputType(InputType.TYPE_CLASS_PHONE);
	}
	private void initData() {
		
	}
	/**
	 * Declared below findId but assigned inside it; where a field is declared has no effect on the
	 * methods that use it.
	 */
	private EditText code_msg;
	private void setListener() {
		code_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PwsdCodeActivity.this,PwsdUpdateActivity.class));
	
			}
		});
		
	}
	
}
