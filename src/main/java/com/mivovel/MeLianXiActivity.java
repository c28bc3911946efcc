/*
 * Shows a static contact page whose only control is the back arrow, which is wired through
 * UiHelp.finish.
 */
package com.mivovel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovel.util.UiHelp;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeLianXiActivity extends FinalActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	
	/**
	 * Created on the first ShowToast call and reused after that.
	 */
	Toast mToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_lianxi);
		
		
		findId();
		initData();
		setListener();
		
		

		
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	private void findId() {
		

	}

	private void initData() {

		

	}

	private void setListener() {
		


		image_back.setOnClickListener(UiHelp.finish(this));
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	
	/**
	 * Toast
	 */
	public void ShowToast(final String string) {
		// Runs on the UI thread, so callers on any thread can use it; an existing Toast only has
		// its text replaced before it is shown again.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), string,Toast.LENGTH_SHORT);
				} else {
					mToast.setText(string);
				}
				
				mToast.show();
			}
		});
	}

	
	
}
