/*
 * Lists the homework for the subject passed as the "kemu" extra, with pull-to-refresh and
 * load-more. Each request is posted with the stored user's token, and role ids 5 or 6 choose a
 * different action. A successful page is parsed into list_msg and handed to the handler, which
 * either replaces or appends to the adapter's list depending on sign. Page 1 is requested from
 * init and again from every onResume.
 */
package com.mivovel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.mivovel.adapter.ZuoYeListAdapter;
import com.mivovel.bean.HomeworkKeMuMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ZuoYeListMessage;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.OnRefreshListener;
import com.mivovel.util.RefreshListView;
import com.mivovel.util.UiHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ZuoYeListActivity extends BaseActivity {
	HomeworkKeMuMessage message;

	@ViewInject(id = R.id.moive_msg_back)
	Button moive_msg_back;

	@ViewInject(id = R.id.zuoye_list_title)
	TextView zuoye_list_title;
	

	RefreshListView zuoYe_list_show;
	ZuoYeListAdapter zuoYeListAdapter;
	/**
	 * Backing list of the adapter; it changes only inside the handler, so the screen updates on
	 * the main thread.
	 */
	private List list_msg_tj = new ArrayList();
	/**
	 * Holds only the most recently parsed page, replaced on each success; its last item supplies
	 * lastId for the next page.
	 */
	List<ZuoYeListMessage> list_msg = new ArrayList<ZuoYeListMessage>();
	FinalHttp fh = null;
	private Handler mHandler;
	private FinalDb db;
	private List<CheckUserTable_v3> userTable_v3s;
	/**
	 * Static, so it is shared by all instances and kept for the process's life; each load-more
	 * increments it, and refresh does not reset it.
	 */
	private static int refreshCnt = 1;
	private Handler handler;
	String id, title;
	int sign;//1代表刷新,2代表加载更多
	private int start = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuoye_list);
		initHandler();
		init();
		setListrener();
	}

	private void init() {
		fh = new FinalHttp();
		db = FinalDb.create(ZuoYeListActivity.this, "mivovel.db");
		userTable_v3s = db.findAll(CheckUserTable_v3.class);
		// The "kemu" extra must be a HomeworkKeMuMessage; its name becomes the title and its id is
		// sent as KCH.
		message = (HomeworkKeMuMessage) this.getIntent().getSerializableExtra("kemu");
		zuoye_list_title.setText(message.getName());
		zuoYe_list_show = (RefreshListView) findViewById(R.id.notice_list_show);
		zuoYeListAdapter = new ZuoYeListAdapter(this, list_msg_tj);
		zuoYe_list_show.setAdapter(zuoYeListAdapter);
		getDataFromServer(1);
		zuoYe_list_show.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				sign=1;
				getDataFromServer(1);
			}

			@Override
			public void onLoadMoring() {
				// E.g. the first load-more moves refreshCnt from 1 to 2 and requests page 2.
				start=++refreshCnt;
				sign=2;
				getDataFromServer(start);
			}

		});
	}
	private void setListrener() {
		moive_msg_back.setOnClickListener(UiHelp.finish(this));
	}
	
	private void initHandler() {
		// Created on the main thread without a looper argument, so messages run on the UI thread.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Case 0 replaces: with 20 items shown and a new 10-item page, 10 remain.
					list_msg_tj.clear();
					System.out.println(list_msg.size()+"-----------------------");
					list_msg_tj.addAll(list_msg);
					zuoYeListAdapter.notifyDataSetChanged();
					zuoYe_list_show.onRefreshFinish();
					break;
				case 1:
					list_msg_tj.addAll(list_msg);
					zuoYeListAdapter.notifyDataSetChanged();
					zuoYe_list_show.onRefreshFinish();
					break;
				}
			};
		};
	}
	/**
	 * The page number is not itself sent; it decides the dialog, the early return and whether
	 * lastId is added, with mcount asking for 10 items.
	 */
	public void getDataFromServer(final int page) {
		String path = "http://api.school-app.example/index.php";
		// the first page always replaces the list instead of appending to it
		if (page == 1) {
			sign = 1;
		}
		
		// A null user list skips the request; an empty one makes get(0) throw.
		if (userTable_v3s != null) {
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("mcount", "10");
			params.put("KCH", message.getId());
			params.put("daytype", "today");
			params.put("driverName", "android");
			if ("5".equals(userTable_v3s.get(0).getRoleId())
					|| "6".equals(userTable_v3s.get(0).getRoleId())) {
				params.put("action", "getOperationYxList");
			} else {
				params.put("action", "getOperationUser");
			}

			params.put("token", userTable_v3s.get(0).getToken());
			params.put("uid", userTable_v3s.get(0).getUID());
			params.put("random",
					String.valueOf(new Date().getTime()));
			
			if (page>1) {
				// If the previous page parsed to nothing, load-more stops here and shows a toast.
				if (list_msg.size() ==0) {
					zuoYe_list_show.onRefreshFinish();
					showToast("暂无更多信息");
					return;
				}
				params.put("lastId",
						list_msg.get(list_msg.size() - 1).getZuoYe_id());
			}
			fh.post(path, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					if (page==1) {
						loadDialog.Close();
					}
					zuoYe_list_show.onRefreshFinish();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onStart() {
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
						showToast("服务器数据数据异常");
					}
					// On code 0 the handler ends the refresh state instead, after updating the
					// list.
					if (msg.getCode() != 0) {
						zuoYe_list_show.onRefreshFinish();
					}
					if (page == 1) {
						loadDialog.Close();
					}
				}
			});
		}
		
	}

	public void SuccessChuLi(String t) {
		// Replaces list_msg with the parsed page; sign, set before the request, picks replace (0)
		// or append (1).
		list_msg = JsonService.getZuoYeListJson(t);
		if (sign== 1) {
			handler.sendEmptyMessage(0);
		}else {
			handler.sendEmptyMessage(1);
		}
	}
	@Override
	protected void onResume() {
		// Runs on every return to the screen, including right after onCreate, so the list is
		// reloaded from page 1.
		getDataFromServer(1);
		super.onResume();
	}
}
