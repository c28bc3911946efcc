/*
 * Wraps the homework tab view inside MainActivity. The constructor binds views, reads the first
 * stored user row, shows the assign button only for role IDs "3" or "4", and posts a subject
 * request whose action depends on the role. A reply with code 0 is parsed into list_msg and bound
 * to the list through Homework_v3Adapter. Tapping a row opens ZuoYeListActivity with that subject;
 * tapping the button opens MeBuZhiZuoYeActivity. FindId must run before InitData, which uses db
 * and the button.
 */
package com.mivovel;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mivovel.adapter.Homework_v3Adapter;
import com.mivovel.bean.HomeworkKeMuMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.loading.LoadDialog;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.view.MyListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ViewHomework{
	public View view;	
	public MainActivity mainActivity;
	//图片异步加载
	private ImageLoader imageLoader;
	ImageButton bzzy_image_button;
	private FinalDb db;
	private MyListView homework_show;
	private List<HomeworkKeMuMessage> list_msg = new ArrayList<HomeworkKeMuMessage>();
	private List<CheckUserTable_v3> userTable_v3s;
	LoadDialog loadDialog;
	
	public ViewHomework(MainActivity mainActivity,View view){
		this.mainActivity = mainActivity;
		this.view = view;
		FindId();
		InitData();	
		Listenter();
	}
	private void FindId(){
		db = FinalDb.create(mainActivity, "mivovel.db");
		// The loader is the library's shared singleton, and the same instance is handed to the
		// list adapter in SuccessChuLi.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mainActivity));
		
		homework_show = (MyListView)view.findViewById(R.id.homework_show);
		bzzy_image_button = (ImageButton)view.findViewById(R.id.bzzy_image_button);
	}
	private void InitData(){
		loadDialog = new LoadDialog(mainActivity);
		loadDialog.setMessage("正在加载....");
		
		// At least one user row must be stored, because an empty result makes get(0) throw.
		// Putting the literal first in each equals check keeps a null role ID from throwing.
		userTable_v3s = db.findAll(CheckUserTable_v3.class);
		if("3".equals(userTable_v3s.get(0).getRoleId()) || "4".equals(userTable_v3s.get(0).getRoleId())){
			bzzy_image_button.setVisibility(View.VISIBLE);
		}else{
			bzzy_image_button.setVisibility(View.INVISIBLE);
		}
		getDataFromServer();
	}
	
	//从服务器获取数据
	public void getDataFromServer(){
		AjaxParams params = null;
		String path = "https://api.school.example/index.php";
		// When userTable_v3s is null, no request is sent and the list stays empty.
		if(userTable_v3s!=null){
			FinalHttp fh = new FinalHttp();	
			params = new AjaxParams();
			params.put("driverName", "android");
			params.put("token", userTable_v3s.get(0).getToken());
			// The random value is the current epoch time in milliseconds, so each request carries
			// a different value.
			params.put("random", new StringBuilder().append(new Date().getTime()).toString());
			params.put("uid", userTable_v3s.get(0).getUID());
			// Role IDs "5" or "6" request the getSsubject action; every other role requests
			// getTsubject.
			if("5".equals(userTable_v3s.get(0).getRoleId()) || "6".equals(userTable_v3s.get(0).getRoleId())){
				params.put("action", "getSsubject");
			}else {
				params.put("action", "getTsubject");
			}
			
			fh.post(path, params, new AjaxCallBack<String>() {
				 // 必须定义返回的数据类型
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
							System.out.println("return=================:"+t);
							
							//返回成功数据
							ResultMsg msg = JsonService.ResultJson_v3(t);
							// Code 0 binds the list and code 10000 shows an error toast. Any other
							// code is ignored.
							if(msg.getCode()==0){
								SuccessChuLi(t);
							}else if(msg.getCode()==10000){
								Toast.makeText(mainActivity, "服务器数据数据异常", Toast.LENGTH_LONG).show();
							}
						}
				});
		}
	}
	
	//数据成功执行的处理方法
		public void SuccessChuLi(String t){
			// Replaces list_msg, which the row click handler reads, and binds a fresh adapter on
			// every successful reply.
			list_msg = JsonService.getSubjectListJson(t);
			Homework_v3Adapter v3Adapter = new Homework_v3Adapter(mainActivity, list_msg, imageLoader);
			homework_show.setAdapter(v3Adapter);
		}
	
	private void Listenter(){
		bzzy_image_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only reachable by users whose role made the button visible in InitData.
				Intent intent = new Intent(mainActivity, MeBuZhiZuoYeActivity.class);
				mainActivity.startActivity(intent);
			}
		});
		
		homework_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				Intent intent = new Intent(mainActivity, ZuoYeListActivity.class);
				System.out.println("=======pos====="+position);
				// Positions run one ahead of list_msg: position 1 opens list_msg[0], and position
				// 0 would index -1. putExtra requires HomeworkKeMuMessage to be Serializable.
				intent.putExtra("kemu", list_msg.get(position-1));
				mainActivity.startActivity(intent);
			}
		});
	}
}
