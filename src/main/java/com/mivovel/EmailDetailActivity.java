/*
 * Shows one in-app message received as the "emailMessage" Serializable extra: sender nickname,
 * formatted time, title and HTML content. The back button finishes the screen.
 */
package com.mivovel;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.mivovel.bean.EmailMessage;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 站内信详情：发信人、时间、标题、内容
 */
public class EmailDetailActivity extends FinalActivity {
	@ViewInject(id = R.id.new_msg_back)
	Button new_msg_back;
	@ViewInject(id = R.id.name_view)
	TextView name_view;
	@ViewInject(id = R.id.date)
	TextView date;
	@ViewInject(id = R.id.title_text)
	TextView title_text;
	@ViewInject(id = R.id.content)
	TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_list_detail);
		new_msg_back.setOnClickListener(UiHelp.finish(this));
		// The caller must put an EmailMessage under this key; without it email is null and the
		// setText calls below throw.
		EmailMessage email = (EmailMessage) getIntent().getSerializableExtra("emailMessage");
		name_view.setText(email.getNickname());
		date.setText(Util.long2Date(email.getAddTime()));
		title_text.setText(email.getTitle());
		// Html.fromHtml turns the markup into styled text, so tags are rendered rather than shown
		// literally.
		content.setText(Html.fromHtml(email.getContent()));
	}
}
