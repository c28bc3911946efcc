/*
 * Shows a mailbox screen with two tabs, inbox and sent, that share one pull-to-refresh list. Tab
 * clicks, pull-to-refresh, load-more and onResume all call getDataFromServer, which posts a
 * request with the stored token and uid. A successful response goes to SuccessChuLi, which parses
 * the page into list_msg and sends the handler a code that picks which tab's list to fill and
 * whether to replace or append. The handler copies list_msg into list_msg_js (inbox, catalog 2) or
 * list_msg_fs (sent, catalog 1) and swaps in the matching adapter. The fields curCatalog, sign and
 * start carry the current tab, the replace-or-append mode and the page between these calls.
 */
package com.mivovel;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.adapter.EmailAdapter;
import com.mivovel.adapter.EmailSendAdapter;
import com.mivovel.bean.EmailMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.OnRefreshListener;
import com.mivovel.util.RefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class EmailListActivity extends BaseActivity {

	private RefreshListView email_list_show;
	private Button new_msg_back;
	EmailAdapter emailAdapter;
	EmailSendAdapter emailSendAdapter;
	/**
	 * Selected tab: 2 is the inbox (action getMessages) and 1 is the sent box (action
	 * mySendMessages). The screen starts on the inbox.
	 */
	int curCatalog = 2;
	/**
	 * Holds only the most recently parsed page, not the whole list. Its last item supplies lastId
	 * for the next load-more request.
	 */
	private List<EmailMessage> list_msg = new ArrayList<EmailMessage>();
	/**
	 * Backing lists given to the two adapters. The handler clears and refills them in place, so
	 * the adapters see changes after notifyDataSetChanged.
	 */
	private List<EmailMessage> list_msg_js = new ArrayList<EmailMessage>();
	private List<EmailMessage> list_msg_fs = new ArrayList<EmailMessage>();
	private Handler handler;
	private Toast mToast;
	private FinalDb db;
	private List<CheckUserTable_v3> userTable_v3s;
	@ViewInject(id = R.id.shoujianxiang_view)
	TextView shoujianxiang_view;
	@ViewInject(id = R.id.fajianxiang_view)
	TextView fajianxiang_view;
	@ViewInject(id = R.id.title_show)
	TextView title_show;
	
	/**
	 * 1 means the next result replaces the tab's list (first page), and 2 means it is appended
	 * (load more). SuccessChuLi reads it.
	 */
	int sign;
	// 刷新次数
	private static int refreshCnt = 1;
	private int start = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_list);
		// findId runs first because initData needs db and the list view it sets. The handler is
		// built before initData starts the first request, so it exists when SuccessChuLi posts to
		// it.
		findId();
		initHandler();
		initData();
		setListrener();
	}

	private void findId() {
		email_list_show = (RefreshListView) findViewById(R.id.email_list_show);
		
		new_msg_back = (Button) findViewById(R.id.new_msg_back);
		// switchClickListener is set by a field initializer, so it already exists when onCreate
		// reaches this line.
		shoujianxiang_view.setOnClickListener(switchClickListener);
		fajianxiang_view.setOnClickListener(switchClickListener);	
		db = FinalDb.create(this, "mivovel.db");
	}

	/**
	 * 切换布局的监听器
	 */
	private View.OnClickListener switchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Switching tabs resets to page 1 in replace mode, so the new tab's list is rebuilt
			// rather than appended to.
			case R.id.shoujianxiang_view:
				footerSwtich(shoujianxiang_view);
				curCatalog = 2;
				start = 1;
				sign = 1;
				break;
			case R.id.fajianxiang_view:
				footerSwtich(fajianxiang_view);
				start = 1;
				sign = 1;
				curCatalog = 1;
				break;
		}
		getDataFromServer(start, curCatalog);
	}
};

/**
 * 获取本地保存的值
 */
private void initData() {
	// Stored login rows; the first row's token and uid go with every request.
	userTable_v3s = db.findAll(CheckUserTable_v3.class);
	footerSwtich(shoujianxiang_view);
	// The first load is inbox page 1 with sign still 0. For a non-empty result SuccessChuLi
	// therefore sends the append code 1, and for an empty result it sends no message.
	getDataFromServer(1, 2);
	emailAdapter = new EmailAdapter(this, list_msg_js);
	emailSendAdapter = new EmailSendAdapter(this, list_msg_fs);
	email_list_show.setAdapter(emailAdapter);
	email_list_show.setOnRefreshListener(new OnRefreshListener() {
		@Override
		public void onRefresh() {
			sign = 1;
			getDataFromServer(1, curCatalog);
		}

		@Override
		public void onLoadMoring() {
			// Load more increments a static counter that this class never resets. Starting from 1,
			// the first load-more sends page 2, so getDataFromServer always takes its lastId
			// branch here.
			start = ++refreshCnt;
			sign = 2;
			getDataFromServer(start, curCatalog);
		}
	});
}

	/**
	 * Colours the given tab red and disables it, so the current tab can't be clicked again. The
	 * other tab goes back to enabled grey.
	 */
	private void footerSwtich(TextView textView) {
		if (textView == shoujianxiang_view) {
			shoujianxiang_view.setEnabled(false);
			shoujianxiang_view.setTextColor(Color.parseColor("#FF0000"));
		} else {
			shoujianxiang_view.setEnabled(true);
			shoujianxiang_view.setTextColor(Color.parseColor("#626262"));
		}

		if (textView == fajianxiang_view) {
			fajianxiang_view.setEnabled(false);
			fajianxiang_view.setTextColor(Color.parseColor("#FF0000"));
		} else {
			fajianxiang_view.setEnabled(true);
			fajianxiang_view.setTextColor(Color.parseColor("#626262"));

		}

	}

private void initHandler() {
	// The handler is created in onCreate on the main thread, so messages from the HTTP callback
	// are handled there and can touch views. Codes: 0 replaces the inbox list, 1 appends to it, 2
	// replaces the sent list, 3 appends to it.
	handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载第一页 如果有的话
			case 0:
				list_msg_js.clear();
				System.out.println(list_msg.size()
						+ "-----------------------");
				list_msg_js.addAll(list_msg);
				// Setting the adapter again is what switches the list back to the inbox after the
				// sent tab was shown.
				email_list_show.setAdapter(emailAdapter);
				emailAdapter.notifyDataSetChanged();
				email_list_show.onRefreshFinish();
				break;
				// 第二页
			case 1:
				list_msg_js.addAll(list_msg);
				emailAdapter.notifyDataSetChanged();
				email_list_show.onRefreshFinish();
				break;
				// 此时获取的是发件箱的信息
			case 2:
				list_msg_fs.clear();
				System.out.println(list_msg.size()
						+ "-----------------------");
				list_msg_fs.addAll(list_msg);
				email_list_show.setAdapter(emailSendAdapter);
				emailSendAdapter.notifyDataSetChanged();
				email_list_show.onRefreshFinish();
				break;
			case 3:
				list_msg_fs.addAll(list_msg);
				emailSendAdapter.notifyDataSetChanged();
				email_list_show.onRefreshFinish();
				break;
			}
		}
	};
}

/**
 * 获取数据
 * 
 * @param page
 * @param type
 */
public void getDataFromServer(final int page, final int type) {
	if (userTable_v3s != null) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("action", type == 1 ? "mySendMessages" : "getMessages");
		params.put("driverName", "android");
		params.put("random", new Date().getTime() + "");
		// Uses the first stored login row.
		params.put("token", userTable_v3s.get(0).getToken());
		params.put("uid", userTable_v3s.get(0).getUID());
		params.put("mcount", "10");
		// Pages after the first are requested by the id of the last item of the previously fetched
		// page, not by page number.
		if (page > 1) {
			// 最后一条的Id用来标识页码
			if (list_msg.size() > 0) {
				params.put("lastId",
						list_msg.get(list_msg.size() - 1).getId());
			} else {
				// With no previous page there is no lastId, so the request is skipped and the
				// load-more indicator is stopped.
				email_list_show.onRefreshFinish();
				showToast("暂无更多信息");
				return;
			}
		}
		fh.post("http://api.homework-app.example/index.php", params,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						loadDialog.Close();
						email_list_show.onRefreshFinish();

						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						loadDialog.Show();
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println("结果：" + t);
						ResultMsg msg = JsonService.ResultJson_v3(t);
						// Code 0 is success and 10000 shows an error toast. Any other code closes
						// the dialog and finishes the refresh.
						if (msg.getCode() == 0) {
							SuccessChuLi(t, type);
						} else if (msg.getCode() == 10000) {
							ShowToast("服务器数据数据异常");
						}
						// On code 0 the refresh is finished instead by SuccessChuLi's empty branch
						// or by the handler.
						if (msg.getCode() != 0) {
							email_list_show.onRefreshFinish();
						}
						loadDialog.Close();
					}

				});
	}
}

/**
 * 消息处理函数
 * 
 * @param t
 * @param type
 */
public void SuccessChuLi(String t, int type) {
	list_msg = JsonService.getEmailJson(t);
	// An empty result on page 1 (tab switch or pull-to-refresh) empties that tab's list; an empty
	// later page leaves the visible list unchanged.
	if (list_msg.size() == 0) {
		if (sign == 1) {
			handler.sendEmptyMessage(type == 1 ? 2 : 0);
		}
		email_list_show.onRefreshFinish();
		showToast("暂无更多数据");
	} else {
		// Example: a sent-box load more has type 1 and sign 2, so code 3 appends the page to
		// list_msg_fs.
		if (type == 2) {
			if (sign == 1) {
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
		if (type == 1) {
			if (sign == 1) {
				handler.sendEmptyMessage(2);
			} else {
				handler.sendEmptyMessage(3);
			}
		}
	}
}

/**
 * 事件的监听
 */
private void setListrener() {
	new_msg_back.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
}

/**
 * Reuses one Toast, so a new message replaces the shown text instead of queuing. The work is
 * posted to the UI thread because this is called from the HTTP callback.
 */
public void ShowToast(final String string) {
	runOnUiThread(new Runnable() {
		@Override
		public void run() {
			if (mToast == null) {
				mToast = Toast.makeText(getApplicationContext(),
						string, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(string);
			}
			mToast.show();
		}
	});
}

@Override
protected void onResume() {
	// Coming back to the screen reloads the inbox's first page in replace mode; the sent tab is
	// not reloaded.
	sign = 1;
	// 如果是收件箱
	if (curCatalog == 2) {
		getDataFromServer(1, curCatalog);
	}
	super.onResume();
}

}
