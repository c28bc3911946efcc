/*
 * Shows read-only true/false questions from the launching Intent, one page per question, with the
 * option equal to the stored answer pre-checked and coloured. onCreate binds the views, reads the
 * question list, start page and title from the Intent, builds a page per question and passes them
 * to ViewPages at numberView. Page indices arrive as "number" broadcasts: the receiver forwards
 * each one to the handler, which stores it in count and shows a toast when it equals the last
 * index. onResume registers the receiver and rebroadcasts numberView; onPause unregisters it and
 * saves count into numberView.
 */
package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.table.HomeworkTable;
import com.mivovel.table.SubjectTable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class TeacherHomeworkPanDuanActivity extends Activity{
	private FinalDb db;
	private TextView exam_msg_title;
	private Button exam_msg_back;
	private String msg_title;
	//定义存放读取的练习题的集合
	List<ShiTiContentMessage> list_shiti;
	private String numberView;
	private String exam_id;
	private RadioGroup group;
	
	private LinearLayout layout;
	private List<HomeworkTable> hw_msg;
	private SubjectTable subjectTable;
	
	//题目的选项
	String[] beans;
	RadioButton radioButton;
	List<HomeworkTable> home_check;
	RadioGroup radioGroup;
	//创建ViewPager
	ViewPages viewPages;
	//游戏Layout
	LinearLayout pageLinearLayout;
	//创建ViewPager的标识View对象集合
	List<View> viewPagerViews;
	ListView list_show;
	private LinearLayout timu_huida;
	
	private static final int INTERVAL = 2000;
	private long mExitTime;
	
	//提交作业
	private Button submit_homework;
	private Button submit_ok,submit_no;
	private Dialog submitDialog;
	private TextView submit_msg;
	private View viewSubmit;
	//重复监听切换广播和界面的效果
	String count = "0";
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();	
		count = bundle.getString("count");
		if(count.equals("zero")){
			count = "0";
		}
		Message message = new Message();
		Bundle b = new Bundle();
		b.putString("count", count);
		message.setData(b);	
		handler.sendMessage(message);
		}
	};
	
	public Handler handler = new Handler() { 		 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			count = b.getString("count");					
			// count must parse as an integer. With five questions, the toast appears when count is
			// "4". An empty list gives a target of -1, which never matches.
			if(Integer.valueOf(count)==list_shiti.size()-1){
				Toast.makeText(TeacherHomeworkPanDuanActivity.this, "已经是最后一个题目了", Toast.LENGTH_LONG).show();
			}
		}
	};		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_homework_pan_duan);
		pageLinearLayout = (LinearLayout)findViewById(R.id.page_linearLayout);
		find();
		initData();
		initPages();
	}
	private void find(){
		db = FinalDb.create(this, "mivovel.db");
		exam_msg_title = (TextView)findViewById(R.id.exam_msg_title);
		exam_msg_back = (Button)findViewById(R.id.exam_msg_back);
		submit_homework = (Button)findViewById(R.id.submit_homework);
		exam_msg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@SuppressWarnings("unchecked")
	private void initData(){
		Intent intent = getIntent();
		list_shiti = (List<ShiTiContentMessage>) intent.getSerializableExtra("msg_list");
		numberView = intent.getStringExtra("numberView");
		exam_id = intent.getStringExtra("exam_id");
		msg_title = intent.getStringExtra("msg_title");
		// Same rule as the multiple-choice screen: the first five characters are dropped, and a
		// title shorter than that makes substring throw.
		exam_msg_title.setText(msg_title.substring(5, msg_title.length())+"的作业");
	}
	//初始化Pages
	private void initPages() {
		//初始化ViewPager的集合
		viewPagerViews = new ArrayList<View>();
        
		// 赋值布局-》》赋值数据-》》添加到viewpager里面
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < list_shiti.size(); i++) {
			View show_view = inflater.inflate(R.layout.homework_body,null);
			timu_huida = (LinearLayout)show_view.findViewById(R.id.timu_huida);
			TextView huida_msg = (TextView)show_view.findViewById(R.id.huida_msg);
			TextView msg = (TextView) show_view.findViewById(R.id.home_msg);
			RadioGroup radioGroup1 = (RadioGroup)show_view.findViewById(R.id.radioGroup1);
			String contentMsg = list_shiti.get(i).getContent();
			// Content of three characters or fewer, such as `[]`, adds no options and leaves the
			// explanation text unset.
			if(contentMsg.length()>3){
				String yinhaono = contentMsg.replaceAll("\"", "");
				beans = yinhaono.substring(1, yinhaono.length() - 1).split(",");
				for(int a=0;a<beans.length;a++){
			   	     radioButton = new RadioButton(this); 
			     	 radioButton.setButtonDrawable(R.drawable.select_radio);
			     	 radioButton.setPadding(10, 20, 10, 20);
			     	 
			     	 // Only indices 0 and 1 get text, with "   A、" and "   B、" prefixes. Any
			     	 // further option is added with no text.
			     	 if(a==0){
			     		 radioButton.setText("   A、"+beans[a]);
			     	 }else if(a==1){
			     		 radioButton.setText("   B、"+beans[a]); 
			     	 }
			     	radioButton.setTextColor(Color.parseColor("#000000"));
			     	huida_msg.setText(list_shiti.get(i).getQparse());
			     	//标出正确答案
			     	if(beans[a].equals(list_shiti.get(i).getQanswer())){
			     		radioButton.setChecked(true); 
			     		radioButton.setTextColor(Color.parseColor("#00a0ec"));
			     	}
			     	radioGroup1.addView(radioButton);
				}
			}
			msg.setText((i+1)+"、"+list_shiti.get(i).getTitle());
			viewPagerViews.add(show_view);
		    }
		viewPages = new ViewPages(TeacherHomeworkPanDuanActivity.this,pageLinearLayout,viewPagerViews,Integer.valueOf(numberView));
		// Sends the initial count "0" through the handler. A one-question list therefore shows the
		// last-question toast as soon as the screen opens.
		Message message = new Message();
		Bundle b = new Bundle();
		b.putString("count", count);
		message.setData(b);	
		handler.sendMessage(message);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 广播的过滤，接受所有此主题的消息，否则无法接受到发送过来的消息
		System.out.println("广播启动了");
		// Registered on every onResume (and unregistered in onPause), only for senders holding the
		// app's own permission. numberView is then broadcast to it, which updates count and repeats
		// the last-question check.
		IntentFilter filter = new IntentFilter();
		filter.addAction("number");
		registerReceiver(receiver,filter,ViewPages.BROADCAST_PERMISSION,null);
		
		Intent intent = new Intent();
		intent.putExtra("count", numberView);
		intent.setAction("number");
		sendBroadcast(intent);
	}
	// 界面暂停时注销广播，与 onResume 的注册成对
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		// onResume 再发的是离开时所在的页，不是最初那一页
		numberView = count;
	}
}
