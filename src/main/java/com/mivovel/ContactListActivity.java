/*
 * Shows the current user's contacts. It reads the first CheckUserTable_v3 row from the local
 * mivovel.db, posts action getContactList with that row's token and uid, and fills the list from
 * the reply. BaseActivity's loadDialog is shown for the length of the request, and a non-zero
 * result code only shows a toast.
 */
package com.mivovel;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.mivovel.adapter.ContactAdapter;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 联系人列表：从服务器取当前用户的联系人，可打电话、发短信
 */
public class ContactListActivity extends BaseActivity {
	@ViewInject(id = R.id.new_msg_back)
	Button new_msg_back;
	@ViewInject(id = R.id.contact_list_show)
	ListView contact_list_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_list);
		new_msg_back.setOnClickListener(UiHelp.finish(this));
		// Needs at least one stored row; only the first row's token and UID are sent.
		CheckUserTable_v3 user = FinalDb.create(this, "mivovel.db").findAll(CheckUserTable_v3.class).get(0);
		AjaxParams params = new AjaxParams();
		params.put("action", "getContactList");
		params.put("token", user.getToken());
		params.put("uid", user.getUID());
		// The post is asynchronous, so the list stays empty until a callback runs.
		new FinalHttp().post("http://api.homework-app.example/index.php", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				loadDialog.Show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadDialog.Close();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadDialog.Close();
				// The same reply text is parsed twice: once for the result code, then again for
				// the contact entries.
				if (JsonService.ResultJson_v3(t).getCode() == 0) {
					contact_list_show.setAdapter(new ContactAdapter(ContactListActivity.this, JsonService.getContactJson(t)));
				} else {
					showToast("服务器数据数据异常");
				}
			}
		});
	}
}
