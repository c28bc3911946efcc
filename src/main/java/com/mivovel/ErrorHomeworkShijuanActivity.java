/*
 * Sets this screen's layout as the content view and fills the options menu from its menu resource,
 * returning true so the menu is shown.
 */
package com.mivovel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class ErrorHomeworkShijuanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_homework_shijuan);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.error_homework_shijuan, menu);
		return true;
	}

}
