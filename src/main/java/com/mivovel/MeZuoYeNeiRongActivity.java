/*
 * An entry screen that collects one line of text and hands it back to whoever started it. On
 * creation it reads the first stored user row and asks for the soft keyboard after a delay. On
 * save, checkIsSubmit validates the text and shows a reused toast on failure. Valid text is
 * returned under the extra "name" with result code 27, and the screen closes.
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

import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeZuoYeNeiRongActivity extends FinalActivity{
	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	@ViewInject(id = R.id.save_button)
	Button save_button;
	@ViewInject(id = R.id.name_text)
	EditText name_text;
	private FinalDb db;
	String nameString;
	CheckUserTable_v3 user_msg=null;
	private Toast mToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuoye_neirong);
		
		findId();
		initData();
		setListener();
	}

	private void findId() {
		db=FinalDb.create(this, "mivovel.db");
	}

	private void initData() {
		// Takes the first user row. checkIsSubmit refuses to submit while this field is null.
		user_msg=db.findAll(CheckUserTable_v3.class).get(0);
		jianPan(name_text);
	}

	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(this));
		save_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					nameString = name_text.getText().toString();
					if(checkIsSubmit(nameString)){   
				        Intent data=new Intent();
				        data.putExtra("name", nameString);
				        // The caller gets the text in onActivityResult with resultCode 27 and
				        // reads it from the extra "name".
				        setResult(27, data);
				        finish();
				        System.out.println("提交服务器");
					}
				}
			});	
	}
	/**
	 * The empty-text check runs first, so empty input shows that message even when user_msg is
	 * also null. The method returns true only when both checks pass.
	 */
	public boolean checkIsSubmit(String text){
		boolean flag=false;
		if (Util.isEmpty(text)) {
			ShowToast("内容不能为空");
		}else if (null==user_msg) {
			ShowToast("用户信息异常!请重新登陆");
		}else {
			flag=true;
		}
		return flag;
	}
	public void ShowToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A single Toast is kept and its text replaced, so rapid messages update one toast
				// instead of queueing several. Posting through runOnUiThread lets callers on any
				// thread use it.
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
	// 延时弹出软键盘
	public void jianPan(final EditText edt){
		// The task runs once, 500 ms later, on the Timer's own thread. By then the EditText is
		// laid out and attached when showSoftInput is requested.
		Timer timer = new Timer();     
	      timer.schedule(new TimerTask() {     
	            @Override
	            public void run() {     
	                InputMethodManager inputManager =    
	                        (InputMethodManager)edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
	                 inputManager.showSoftInput(edt, 0);    
	            }     
	       },500);      
	}
}
