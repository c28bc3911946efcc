/*
 * Shows the items of one homework subject. The subject arrives as a serialized extra and names the
 * title bar. Its id goes with the stored user's credentials into a background post. The reply is
 * parsed by JsonService, each item's title, id and add time are copied into list_show, and
 * KeMuListAdapter binds them to the pull-to-refresh list. onCreate must call FindId before
 * InitData, because the request and its result use the database, the image loader and the views
 * that FindId sets up; Listenter then wires the back button, item taps and refresh.
 */
package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mivovel.adapter.KeMuListAdapter;
import com.mivovel.bean.HomeworkKeMuMessage;
import com.mivovel.bean.KeMuListMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.json.KeMuListJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.loading.LoadDialog;
import com.mivovel.table.CheckUserTable;
import com.mivovel.table.HomeworkTable;
import com.mivovel.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeworkKeMuListActivity extends Activity {
	private TextView exam_msg_title;
	private Button exam_msg_back;
	private FinalDb db;
	private ImageLoader imageLoader;
	private MyListView homework_kemu_list_show;
	private HomeworkKeMuMessage homeworkKemu;
	/**
	 * Filled only by the request's onPostExecute; items are appended, and nothing here clears the
	 * list.
	 */
	private List<KeMuListMessage> list_show = new ArrayList<KeMuListMessage>();
	private Dialog kemu_Dialog;
	private LoadDialog loadDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_ke_mu_list);
		// The loading dialog is shown before the views are found and stays up until the request's
		// onPostExecute closes it.
		loadDialog = new LoadDialog(this);
		loadDialog.Show();
		loadDialog.setMessage("正在加载....");
		FindId();
		InitData();
		Listenter();
	}

	/*********************
	 * 别名： 方法名：FindId() 功能： 参数：无 返回值类型：void
	 *********************/
	private void FindId() {
		exam_msg_title = (TextView) findViewById(R.id.exam_msg_title);
		exam_msg_back = (Button) findViewById(R.id.exam_msg_back);
		// Opens the same mivovel.db that HomeworkMsgActivity uses for the stored user and answer
		// tables.
		db = FinalDb.create(this, "mivovel.db");
		List<HomeworkTable> home_check = db.findAll(HomeworkTable.class);
		for (int i = 0; i < home_check.size(); i++) {
			db.findAllByWhere(
					HomeworkTable.class, "qid='1'");
		}
		imageLoader = ImageLoader.getInstance();
		// The loader is initialised with the default configuration here, before InitData hands it
		// to KeMuListAdapter.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		homework_kemu_list_show = (MyListView) findViewById(R.id.homework_kemu_list_show);
	}

	/*********************
	 * 别名： 方法名：InitData() 功能：页面初始化数据 参数：无 返回值类型：void
	 *********************/
	private void InitData() {
		homeworkKemu = (HomeworkKeMuMessage) getIntent().getSerializableExtra(
				"kemu_msg");
		// The kemu_msg extra is required: without it homeworkKemu is null and this call throws
		// NullPointerException.
		exam_msg_title.setText(homeworkKemu.getName());
		System.out.println("===getId===="+homeworkKemu.getId());
		new AsyncTask<String, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadDialog.Show();
			}

			@Override
			protected String doInBackground(String... params) {
				List<CheckUserTable> user_msg = db
						.findAll(CheckUserTable.class);
				List<KeMuListJsonMessage> timuJson = new ArrayList<KeMuListJsonMessage>();
				KeMuListJsonMessage timuJsonMessage = new KeMuListJsonMessage();
				// Credentials come from the first stored CheckUserTable row; with no row, get(0)
				// throws IndexOutOfBoundsException on the worker thread.
				timuJsonMessage.setUser_id(user_msg.get(0).getUser_id());
				timuJsonMessage.setRole_id(user_msg.get(0).getRole_id());
				timuJsonMessage.setToken(user_msg.get(0).getApi_token());
				timuJsonMessage.setServer_node(user_msg.get(0)
						.getServer_node());
				timuJsonMessage.setDb_node(user_msg.get(0).getDb_node());
				timuJsonMessage.setDrivername("android");
				timuJsonMessage.setId(homeworkKemu.getId());
				// The request names the subject by its id and asks for type operation_list; the
				// single-element list is what AppData.KeMuListPost sends.
				timuJsonMessage.setType("operation_list");
				timuJson.add(timuJsonMessage);
				return AppData.KeMuListPost("http://192.168.1.136:86/api/json", "1", "teach",
						timuJson);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Closing the dialog before parsing means it goes away on every outcome, including
				// a reply that fails to parse.
				loadDialog.Close();
				System.out.println("=====作业科目 ===="+result);
				try {
					ResultMsg resultMsg = JsonService.ResultJson(result);
					if (resultMsg.getRst().equals("ok")) {
						List<KeMuListMessage> list_kemu_show = JsonService
								.KeMuListJson(result);
						// A reply with rst ok but no items shows the empty toast instead of
						// setting an adapter.
						if (list_kemu_show.size() != 0) {
							for (int i = 0; i < list_kemu_show.size(); i++) {
								KeMuListMessage message = new KeMuListMessage();
								System.out.println("====id======"+list_kemu_show.get(i).getId());
								message.setTitle(list_kemu_show.get(i).getTitle());
								message.setId(list_kemu_show.get(i).getId());
								message.setAdd_time(list_kemu_show.get(i).getAdd_time());
								list_show.add(message);
								
							}
							// The adapter is built after every copy has been added, so it receives
							// the full list at once.
							KeMuListAdapter msgAdapter = new KeMuListAdapter(
									HomeworkKeMuListActivity.this, list_show,
									imageLoader);
							homework_kemu_list_show.setAdapter(msgAdapter);
						} else {
							Toast.makeText(HomeworkKeMuListActivity.this, "空空的，什么都么有", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(HomeworkKeMuListActivity.this, "获取信息失败", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/*********************
	 * 别名： 方法名：Listenter() 功能：监听器 参数：无 返回值类型：void
	 *********************/
	private void Listenter() {
		exam_msg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homework_kemu_list_show
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(HomeworkKeMuListActivity.this,ZuoYeListActivity.class);
				// ZuoYeListActivity 读 kemu（科目），打开该科目的作业列表
				intent.putExtra("kemu", homeworkKemu);
				startActivity(intent);
			}
		});
		// 设置listView的刷新下拉效果
				homework_kemu_list_show.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refreshing only waits about a second on a worker thread; onPostExecute
						// then ends the list's refresh state on the UI thread.
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								homework_kemu_list_show.onRefreshComplete();
							}
						}.execute();
					}
				});
	}
}
