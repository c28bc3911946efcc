/*
 * Offers three buttons that each open another screen. The first opens the homework subject list
 * and passes on the "kemu_msg" object this screen was started with; the other two open paper
 * screens and pass no extras.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivovel.bean.HomeworkKeMuMessage;

public class HomeworkChoiceActivity extends Activity{
	private Button choice_my_hw;
	private Button choice_my_good;
	private Button choice_my_error;
	private TextView exam_msg_title;
	private HomeworkKeMuMessage homeworkKemu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_choice);
		// FindId must run before Listenter, which attaches listeners to the buttons it looks up.
		FindId();
		InitData();
		Listenter();
	}

	private void FindId() {
		choice_my_hw=(Button) findViewById(R.id.choice_my_hw);
		choice_my_good=(Button) findViewById(R.id.choice_my_good);
		choice_my_error=(Button) findViewById(R.id.choice_my_error);
	}

	private void InitData() {
		Intent intent=getIntent();
		// Forwarded unchanged by the first button; if the launching Intent lacks this extra, the
		// field is null and null is what gets passed on.
		homeworkKemu=(HomeworkKeMuMessage) intent.getSerializableExtra("kemu_msg");
	}

	private void Listenter() {
		choice_my_hw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeworkChoiceActivity.this,HomeworkKeMuListActivity.class);
				intent.putExtra("kemu_msg", homeworkKemu);
				startActivity(intent);
			}
		});
		choice_my_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeworkChoiceActivity.this,GoodHomeworkShijuanActivity.class);
				startActivity(intent);
			}
		});
		choice_my_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomeworkChoiceActivity.this,ErrorHomeworkShijuanActivity.class);
				startActivity(intent);
			}
		});
	}

}
