/*
 * Runs the "me" profile page inside MainActivity. The constructor finds the widgets, fills them
 * from the first stored user row, wires the click handlers and registers a broadcast receiver. The
 * list of bound children is fetched off the UI thread, then shown or hidden according to the
 * reply. An "UpdateImageService" broadcast makes the receiver fetch that list again and reload the
 * name and avatar. The handlers share user_msg, bangDingMessages and one reused Toast, and FindId
 * must run before InitData because it creates the db and fb objects that InitData uses.
 */
package com.mivovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.adapter.MeHaiziAdapter;
import com.mivovel.bean.BangDingMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.json.MeUpdateGeRenXinXiJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.Contact;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class ViewMe {
	public MainActivity mainActivity;
	public View view;
	private Button exit_me;
	ImageButton add_bangding_image;//添加绑定
	TextView me_nicheng,zhihuibi_view,ziyuanbi_view,dengji_view;
	ImageView message_image;//头像
	private FinalDb db;
	private ListView haizi_list;
	private Toast mToast;
	FinalBitmap fb;
	private LinearLayout me_grxx_linearLayout;
	private LinearLayout me_hzxx_linearLayout;
	private LinearLayout me_qb_linearLayout;//钱包
	List<BangDingMessage> bangDingMessages = null;
	MyReceiver receiver =  null;//MainActivity 销毁时注销
	private LinearLayout me_sz_linearLayout;
	CheckUserTable_v3 user_msg = null;
	/**
	 * The order matters: FindId sets every widget plus db and fb, InitData reads them and starts
	 * the first fetch, Listenter attaches handlers to those widgets, and UServive registers the
	 * receiver last.
	 */
	public ViewMe(MainActivity mainActivity,View view){
		this.mainActivity = mainActivity;
		this.view = view;
		FindId();
		InitData();
		Listenter();
		UServive();
	}
	
	private void FindId() {
		exit_me = (Button) view.findViewById(R.id.exit_me);
		me_nicheng = (TextView) view.findViewById(R.id.me_nicheng);
		zhihuibi_view = (TextView) view.findViewById(R.id.zhihuibi_view);
		ziyuanbi_view = (TextView) view.findViewById(R.id.ziyuanbi_view);
		dengji_view = (TextView) view.findViewById(R.id.dengji_view);
		message_image = (ImageView) view.findViewById(R.id.message_image);
		me_grxx_linearLayout = (LinearLayout) view.findViewById(R.id.me_grxx_linearLayout);
		me_hzxx_linearLayout = (LinearLayout) view.findViewById(R.id.me_hzxx_linearLayout);
		me_qb_linearLayout = (LinearLayout) view.findViewById(R.id.me_qb_linearLayout);
		me_sz_linearLayout = (LinearLayout) view.findViewById(R.id.me_sz_linearLayout);
		haizi_list = (ListView) view.findViewById(R.id.haizi_list);
		add_bangding_image = (ImageButton) view.findViewById(R.id.add_bangding_image);
		//数据库系统
		db = FinalDb.create(mainActivity, "mivovel.db");
		fb = FinalBitmap.create(mainActivity);
	}
	private void InitData() {
		// Uses only the first CheckUserTable_v3 row, so a user row must already be stored; on an
		// empty table get(0) throws and the page is never built.
		user_msg=  db.findAll(CheckUserTable_v3.class).get(0);
		me_nicheng.setText(user_msg.getNickname());
		zhihuibi_view.setText(user_msg.getMoney());
		ziyuanbi_view.setText(user_msg.getCredit());
		dengji_view.setText(user_msg.getLevel());
		// 默认头像
		Bitmap defaultUserBitmap = BitmapFactory.decodeResource(
				mainActivity.getResources(), R.drawable.tuxiang_default);
		// 用afinal获取网络图片
		fb.display(message_image,
				user_msg.getAvatar() + "?t=" + new Date().getTime(),defaultUserBitmap,defaultUserBitmap);
		Integer.parseInt(user_msg.getRoleId());
		// 打开主页时取已绑定的孩子列表
		getHaiZiMessage();
		
	}
	/**
	 * Builds the check_parents_binding request for the current UID in doInBackground and handles
	 * the reply in onPostExecute on the UI thread. It is called both at startup and from
	 * MyReceiver, so each call starts a new AsyncTask and replaces the adapter.
	 */
	public void getHaiZiMessage(){
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... arg0) {
				// The server call takes a list of messages, so the single query is wrapped in a
				// one-element list.
				List<MeUpdateGeRenXinXiJsonMessage> geRenXinXiJsonMessages = new ArrayList<MeUpdateGeRenXinXiJsonMessage>();
				MeUpdateGeRenXinXiJsonMessage geRenXinXiJsonMessage = new MeUpdateGeRenXinXiJsonMessage();
				geRenXinXiJsonMessage.setUser_id(user_msg.getUID());
				geRenXinXiJsonMessage
						.setType("check_parents_binding");
				geRenXinXiJsonMessages.add(geRenXinXiJsonMessage);
				return AppData.MeUpdateGeRenXinXiPost(
						"http://192.168.1.136:86/api/json", "1", "auth",
						geRenXinXiJsonMessages);
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					System.out.println("检测家长与学生的绑定关系接口:check_parents_binding" + result);
					ResultMsg resultMsg = JsonService.ResultJson(result);
					// A rst value containing "ok" counts as success; any other value shows the
					// server's msg text instead.
					if (resultMsg.getRst().contains("ok")) {
						// This field is what the item-click handler indexes, and it stays null
						// until the first successful reply.
						bangDingMessages = JsonService.getJiaZhangBangDingJson(result);
						// An empty binding list hides the ListView entirely instead of showing an
						// empty list.
						if(bangDingMessages.size() != 0){
							MeHaiziAdapter haiziAdapter = new MeHaiziAdapter(mainActivity,bangDingMessages); 
							haizi_list.setAdapter(haiziAdapter);
							haizi_list.setVisibility(View.VISIBLE);
						}else{
							haizi_list.setVisibility(View.GONE);
						}
					} else {
						ShowToast(resultMsg.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowToast("数据异常");
				}
			}
		}.execute();
	}
	private void Listenter() {
		// 退出系统
		exit_me.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the logout flag before opening LoginActivity, and finishing MainActivity
				// keeps Back from returning to this page.
				mainActivity.saveMessage("zhuXiao", Contact.ZHUXIAO);
				Intent intent = new Intent(mainActivity, LoginActivity.class);
				mainActivity.startActivity(intent);
				mainActivity.finish();
			}
		});
		
		//点击个人信息
		me_grxx_linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mainActivity,MeGeRenXinXiActivity.class);
				mainActivity.startActivity(intent);
			}
		});		
		me_hzxx_linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		//点击孩子列表
		haizi_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position lines up with bangDingMessages because that same list was passed to
				// the adapter; for example, tapping row 0 names the first bound child.
				ShowToast("您选中的孩子是:"+bangDingMessages.get(position).getUser_name());
			}
		});
		
		//点击钱包
		me_qb_linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		//设置
		me_sz_linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mainActivity,MeSheZhiActivity.class);
				mainActivity.startActivity(intent);
			}
		});
		//添加绑定
		add_bangding_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mainActivity,MeBangDingActivity.class);
				// Request code 26 is how MainActivity's onActivityResult can tell the result of
				// the binding screen.
				mainActivity.startActivityForResult(intent,26);
			}
		});
	}
	/**
	 * Only broadcasts with the "UpdateImageService" action from senders holding
	 * ViewPages.BROADCAST_PERMISSION reach the receiver.
	 */
	public void UServive(){
		receiver = new MyReceiver();
		IntentFilter filter=new IntentFilter();
	 	filter.addAction("UpdateImageService");
	 	mainActivity.registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);	
	}

	/**
	 * Posting to the UI thread lets this be called from any thread. It keeps one Toast and swaps
	 * its text, so quick repeated calls update the toast already shown instead of queueing new
	 * ones.
	 */
	public void ShowToast(final String string) {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(mainActivity.getApplicationContext(), string,
							Toast.LENGTH_SHORT);
				} else {
					mToast.setText(string);
				}
				mToast.show();
			}
		});
	}

	/**
	 * This reloads from CheckUserTable, not the v3 table used at startup, and puts its username in
	 * the nickname field. The "?t=" timestamp gives each avatar load a new URL, so the image is
	 * fetched again rather than taken from the bitmap cache.
	 */
	public class MyReceiver extends BroadcastReceiver{  
	     @Override  
	      public void onReceive(Context context, Intent intent) {  
	            intent.getExtras().getInt("update");
	            //重新初始化界面
	            getHaiZiMessage();
	            CheckUserTable user_msg=  db.findAll(CheckUserTable.class).get(0);
	            me_nicheng.setText(user_msg.getUsername());
	            //重新加载用户图像
	            Bitmap defaultUserBitmap = BitmapFactory.decodeResource(
	            		mainActivity.getResources(), R.drawable.tuxiang_default);
	            // 用afinal获取网络图片
	            fb.display(message_image, user_msg.getAvatar()+"?t="+ new Date().getTime(),defaultUserBitmap,defaultUserBitmap);
	      }  
	 } 
}
