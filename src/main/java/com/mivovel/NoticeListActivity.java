/*
 * A paged list of notices, announcements or regulations, chosen by the "type" extra.
 * getDataFromServer posts requests for 10 items, passing the id of the last item in the previous
 * batch as lastId for later pages. SuccessChuLi stores the parsed batch in list_msg and messages
 * the handler. Using sign, the handler either replaces or appends to list_msg_tj, the list bound
 * to the adapter. The add button opens a type-specific editor, and result codes 28 to 30 reload
 * the first page.
 */
package com.mivovel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.adapter.NoticeAdapter;
import com.mivovel.bean.NoticeMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.Contact;
import com.mivovel.util.OnRefreshListener;
import com.mivovel.util.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NoticeListActivity extends BaseActivity {
	private RefreshListView notice_list_show;
	private Button new_msg_back;
	NoticeAdapter noticAdapter;
	/**
	 * list_msg holds only the latest batch. list_msg_tj is the adapter's list, which accumulates
	 * across load-more calls.
	 */
	private List<NoticeMessage> list_msg = new ArrayList<NoticeMessage>();
	private List<NoticeMessage> list_msg_tj = new ArrayList<NoticeMessage>();
	/**
	 * Static, so it keeps counting across instances and is never reset by pull-to-refresh. It
	 * starts at 1 and is incremented before use, so every load-more passes a page of 2 or more.
	 */
	private static int refreshCnt = 1;
	private Handler handler;
	private int start = 1;
	private FinalDb db;
	private List<CheckUserTable_v3> userTable_v3s;
	private Toast mToast;
	@ViewInject(id = R.id.bzzy_image_button)
	ImageButton bzzy_image_button;
	/**
	 * Starts at 0, so the initial load goes to handler case 1 (append), which is harmless because
	 * list_msg_tj is still empty.
	 */
	int sign;
	String type;
	@ViewInject(id = R.id.title_show)
	TextView title_show;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);

		findId();
		initHandler();
		initData();
		setListrener();
	}

	private void findId() {
		type = getIntent().getStringExtra("type");
		notice_list_show = (RefreshListView) findViewById(R.id.notice_list_show);
		new_msg_back = (Button) findViewById(R.id.new_msg_back);
		db = FinalDb.create(this, "mivovel.db");
	}

	private void initHandler() {
		// Created on the main thread, so handleMessage runs there and may touch the adapter and
		// list view.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Clearing first makes a refresh replace the shown items instead of appending
					// duplicates.
					list_msg_tj.clear();
					System.out.println(list_msg.size()
							+ "-----------------------");
					list_msg_tj.addAll(list_msg);
					noticAdapter.notifyDataSetChanged();
					notice_list_show.onRefreshFinish();
					break;

				case 1:
					list_msg_tj.addAll(list_msg);
					noticAdapter.notifyDataSetChanged();
					notice_list_show.onRefreshFinish();
					break;

				}
			}

		};
	}

	private void initData() {
		userTable_v3s = db.findAll(CheckUserTable_v3.class);
		title_show.setText("通知");
		if ("gongGao".equals(type)) {
			title_show.setText("公告");
		}
		if ("guiZhuang".equals(type)) {
			title_show.setText("规章制度");
		}
		role_addNotice();
		getDataFromServer(1, type);
		// The handler uses noticAdapter, which is assigned here right after the first request is
		// sent.
		noticAdapter = new NoticeAdapter(this, list_msg_tj, type);
		notice_list_show.setAdapter(noticAdapter);
		notice_list_show.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				sign = 1;
				getDataFromServer(1, type);

			}

			@Override
			public void onLoadMoring() {
				refreshCnt++;
				// The first load-more moves refreshCnt from 1 to 2.
				start = refreshCnt;
				sign = 2;
				getDataFromServer(start, type);
			}
		});
	}

	public void role_addNotice() {
		if (null != userTable_v3s) {
			// The add button is hidden unless the first user's role id equals one of the two
			// Contact roles. INVISIBLE keeps its layout space.
			if (Contact.ROLE_YUANXIAOGUANLIYUAN != Integer.parseInt(userTable_v3s.get(0).getRoleId())
					&& Contact.ROLE_JIAOYUJU != Integer.parseInt(userTable_v3s.get(0).getRoleId())) {
				bzzy_image_button.setVisibility(View.INVISIBLE);
			}

		}

	}

	public void getDataFromServer(final int page, String type) {
		String path = "http://api.notice-app.example/index.php";
		if (null != userTable_v3s) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", userTable_v3s.get(0).getToken());
			params.put("driverName", "android");
			params.put("action", "getNoticeList");
			params.put("uid", userTable_v3s.get(0).getUID());
			params.put("mcount", "10");

			if ("gongGao".equals(type)) {
				params.put("action", "getEduNoticeList");
			}
			if ("guiZhuang".equals(type)) {
				params.put("action", "getRegulationsList");
			}
			// Later pages use the last item of the previous batch as the cursor. If that batch was
			// empty, the method stops with a "no more" toast and sends no request.
			if (page > 1) {
				if (list_msg.size() == 0) {
					notice_list_show.onRefreshFinish();
					showToast("暂无更多信息");
					return;
				}
				params.put("lastId", list_msg.get(list_msg.size() - 1).getId());
			}

			fh.post(path, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					loadDialog.Close();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onStart() {
					// Only first-page loads show the dialog, and onSuccess closes it only for
					// them. onFailure closes it for every page.
					if (page == 1) {
						loadDialog.Show();
					}

					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println("结果：" + t);
					ResultMsg msg = JsonService.ResultJson_v3(t);
					if (msg.getCode() == 0) {
						SuccessChuLi(t);
					} else if (msg.getCode() == 10000) {
						ShowToast("服务器数据数据异常");
					}
					if (page == 1) {
						loadDialog.Close();
					}
				}
			});
		}

	}

	public void SuccessChuLi(String t) {

		// Replaces list_msg with just this batch. The next lastId cursor therefore comes from the
		// batch, not from the whole shown list.
		list_msg = JsonService.getTongZhiJson(t, type);
		if (sign == 1) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	private void setListrener() {
		new_msg_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bzzy_image_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("gongGao".equals(type)) {
					Intent intent = new Intent(NoticeListActivity.this,
							MeGongGaoAddActivity.class);
					startActivityForResult(intent, 29);
				}else if("guiZhuang".equals(type)){
					Intent intent = new Intent(NoticeListActivity.this,
							MeGuiZhangAddActivity.class);
					startActivityForResult(intent, 30);
				}else {
					Intent intent = new Intent(NoticeListActivity.this,
							MeNoticeAddActivity.class);
					startActivityForResult(intent, 28);
				}
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so the editors must return 28, 29 or 30. Each
		// one reloads page 1 with sign 1, replacing the list.
		switch (resultCode) {
		case 28:
			sign = 1;
			getDataFromServer(1, type);
			break;
		case 29:
			sign = 1;
			getDataFromServer(1, type);
			break;
		case 30:
			sign = 1;
			getDataFromServer(1, type);
			break;

		default:
			break;
		}
	}

	/**
	 * The same single reused toast approach as in the entry screen, safe to call from any thread.
	 */
	public void ShowToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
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
}
