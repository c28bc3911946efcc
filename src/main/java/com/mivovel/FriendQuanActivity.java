/*
 * Sets its layout as the content view and inflates its options menu resource, returning true so
 * the menu is displayed.
 */
package com.mivovel;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class FriendQuanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_quan);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.friend_quan, menu);
		return true;
	}

}
