/*
 * Runs the notice page inside MainActivity. It hides entries according to the stored user's role
 * and opens a list screen when an entry is tapped. It polls the server for new in-site messages
 * and shows the count on a badge. The constructor fetches once and then starts a Handler loop that
 * fetches again and reschedules itself every 30 seconds.
 */
package com.mivovel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivovel.bean.MainMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ViewNotice {
	public MainActivity mainActivity;
	public View view ;
	LinearLayout tongzhi_layout;//班级通知
	LinearLayout gonggao_layout;
	LinearLayout guizhang_layout;//规章制度
	LinearLayout zhanneixin_layout;
	Button zhanneixin_num;
	private Button person_contact; //联系人
	private ListView notice_show;
	private FinalDb db;
	private String count;
	private List<CheckUserTable_v3> userTable_v3s;
	private List<MainMessage>list_msg = new ArrayList<MainMessage>();
	/**
	 * initData must run before the first fetch, since getDataFromServer reads the token and UID
	 * from userTable_v3s.
	 */
	public ViewNotice(MainActivity mainActivity,View view){
		this.mainActivity = mainActivity;
		this.view = view;
		findId();
		initData();
		setListrener();
		getDataFromServer();
		handler.sendEmptyMessage(0);
	}
	private void findId() {
		tongzhi_layout = (LinearLayout) view.findViewById(R.id.tongzhi_layout);
		gonggao_layout = (LinearLayout) view.findViewById(R.id.gonggao_layout);
		guizhang_layout = (LinearLayout) view.findViewById(R.id.guizhang_layout);
		zhanneixin_layout = (LinearLayout) view.findViewById(R.id.zhanneixin_layout);
		zhanneixin_num = (Button)view.findViewById(R.id.zhanneixin_num);
		person_contact = (Button)view.findViewById(R.id.person_contact);
		
	}
	private void initData() {
		db = FinalDb.create(mainActivity, "mivovel.db");
		userTable_v3s = db.findAll(CheckUserTable_v3.class);
		if(userTable_v3s != null){
			// Only the first user row's role ID is checked: "5" or "6" hides the gonggao entry,
			// and "9" hides the notice, rules and in-site message entries.
			if("5".equals(userTable_v3s.get(0).getRoleId())||"6".equals(userTable_v3s.get(0).getRoleId())){ 
				gonggao_layout.setVisibility(View.GONE);
			}
		}
		if(userTable_v3s != null){
			if("9".equals(userTable_v3s.get(0).getRoleId())){ 
				tongzhi_layout.setVisibility(View.GONE);
				zhanneixin_layout.setVisibility(View.GONE);
				guizhang_layout.setVisibility(View.GONE);
			}
		}
	}
	

	
	// 每30秒查询一次新消息
	Handler handler = new Handler(){
		// With no looper argument, the Handler is tied to the thread that builds ViewNotice. Each
		// message fetches once and then queues the next one 30*1000 = 30000 ms later, so a single
		// message keeps the loop running.
		@Override
		public void handleMessage(Message msg) {
			getDataFromServer();
			sendEmptyMessageDelayed(0, 30*1000);
		}
	
	};
	private void setListrener() {
		tongzhi_layout.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,NoticeListActivity.class);
				// All three entries open NoticeListActivity, and only this "type" extra tells them
				// apart.
				intent.putExtra("type", "tongzhi");
				mainActivity.startActivity(intent);
			}
		});
		gonggao_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,NoticeListActivity.class);
				intent.putExtra("type", "gongGao");
				mainActivity.startActivity(intent);
			}
		});
		guizhang_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,NoticeListActivity.class);
				intent.putExtra("type", "guiZhuang");
				mainActivity.startActivity(intent);
			}
		});
		zhanneixin_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,EmailListActivity.class);
				mainActivity.startActivity(intent);
			}
		});
		//跳转联系人
		person_contact.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mainActivity,ContactListActivity.class);
				mainActivity.startActivity(intent);
			}
		});
	}
	
	
	//查询是否有新站内信
	public void getDataFromServer() {
		// With no user rows loaded, no request is sent and the badge stays as it is.
		if(userTable_v3s!=null){	
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("action", "hasNewMessage");
			params.put("token", userTable_v3s.get(0).getToken());
			params.put("uid", userTable_v3s.get(0).getUID());
			// Posts action hasNewMessage with the stored token and UID. A failed request and a
			// non-zero code both leave the badge unchanged.
			fh.post("http://api.school-app.example/index.php", params,new AjaxCallBack<String>() {
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
				@Override
				public void onStart() {
					super.onStart();
				}
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					System.out.println("=====================:"+t);
					ResultMsg rs = JsonService.ResultJson_v3(t);
					if(rs.getCode()==0)
					{
						SuccessChuLi(t);					
					}else{
						rs.getCode();
					}
				}

			});
		}
	}
	/**
	 * Shows the parsed new-message count on the badge, so a count of 3 shows "3" and a count of 0
	 * hides the badge.
	 */
	public void SuccessChuLi(String t){
		int count = JsonService.getNewEmailJson(t);
		if(count!=0&&!"".equals(count)){
			zhanneixin_num.setText(count+"");
			zhanneixin_num.setVisibility(View.VISIBLE);
		}else{
			zhanneixin_num.setVisibility(View.GONE);
		}
		System.out.println("1111111111111111111111111"+count);
	}
}
