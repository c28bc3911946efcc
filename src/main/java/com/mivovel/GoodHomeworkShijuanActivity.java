/*
 * Only displays its layout resource as the content view; it has no other behaviour.
 */
package com.mivovel;

import android.app.Activity;
import android.os.Bundle;

public class GoodHomeworkShijuanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_homework_shijuan);
	}
}
