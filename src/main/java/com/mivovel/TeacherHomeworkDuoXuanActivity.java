/*
 * Shows a read-only set of multiple-choice questions passed in through the launching Intent, one
 * page per question, with each option drawn as a checkbox. onCreate binds the views, reads the
 * Intent extras (question list, start page, title, exam id), then builds one page per question and
 * hands every page to ViewPages, which starts at numberView. The receiver and handler keep count
 * in step with broadcasts on the "number" action. onStart registers the receiver and rebroadcasts
 * numberView; onStop unregisters it and copies count into numberView, so the next onStart sends
 * the latest count instead of the original start page.
 */
package com.mivovel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivovel.bean.DuoXuanMessage;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.table.HomeworkTable;
import com.mivovel.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class TeacherHomeworkDuoXuanActivity extends Activity{
	private static final int INTERVAL = 2000;
	private long mExitTime;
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
	
	//题目的选项
	String[] beans;
	
	RadioGroup radioGroup;
	ListViewForScrollView list_show;
	
	String duoxuanResult = "";
	//创建ViewPager
	ViewPages viewPages;
	//游戏Layout
	LinearLayout pageLinearLayout;
	//创建ViewPager的标识View对象集合
	List<View> viewPagerViews;
	//定义List
	private List<DuoXuanMessage> list_duoxuan;
	private LinearLayout timu_huida;
	
	private int xiabiaoNum;
	DuoXuanAdapter duoXuanAdapter;
	
	//重复监听切换广播和界面的效果
	String count = "0";
	private int selectedPosition=-1;
	/**
	 * Expects a "count" string extra, and the word "zero" becomes "0". Only the app's own senders
	 * reach it (see onStart). The value is then passed through handler, which stores it again.
	 */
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
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. Its only work is to copy the forwarded count back into the field.
	 */
	public Handler handler = new Handler() { 		 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			count = b.getString("count");
		}
	};		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// find must run before initData, because initData writes into exam_msg_title. initPages
		// needs list_shiti and numberView from initData, and pageLinearLayout from the line below.
		setContentView(R.layout.activity_teacher_homework_duo_xuan);
		pageLinearLayout = (LinearLayout)findViewById(R.id.page_linearLayout);
		find();
		initData();
		initPages();
	}
	private void find(){
		db = FinalDb.create(this, "mivovel.db");
		exam_msg_title = (TextView)findViewById(R.id.exam_msg_title);
		exam_msg_back = (Button)findViewById(R.id.exam_msg_back);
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
		// The "msg_list" extra must be present, because initPages calls size() on it without a
		// null check.
		list_shiti = (List<ShiTiContentMessage>) intent.getSerializableExtra("msg_list");
		numberView = intent.getStringExtra("numberView");
		exam_id = intent.getStringExtra("exam_id");
		msg_title = intent.getStringExtra("msg_title");
		// Drops the first five characters of the title, so "abcdeMath" shows as "Math的作业". A title
		// shorter than five characters makes substring throw, and a missing title throws on the
		// call itself.
		exam_msg_title.setText(msg_title.substring(5, msg_title.length())+"的作业");
		System.out.println("=====pos=="+numberView);
	}
	//初始化Pages
	private void initPages() {
		//初始化ViewPager的集合
		viewPagerViews = new ArrayList<View>();
		
		// 赋值布局-》》赋值数据-》》添加到viewpager里面
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < list_shiti.size(); i++) {
			String contentMsg = list_shiti.get(i).getContent();
			// Content `["x","y","z"]` becomes `[x,y,z]` here. The next line strips the first and
			// last characters and splits the rest into {x, y, z}. An option that itself contains a
			// comma splits into two options. Content shorter than two characters after quote
			// removal makes substring throw.
			String yinhaono = contentMsg.replaceAll("\"", "");
			beans = yinhaono.substring(1, yinhaono.length() - 1).split(",");
			View show_view = inflater.inflate(R.layout.homework_duoxuan, null);
			// Reassigned for every question, so after the loop this field refers only to the last
			// page's view.
			timu_huida = (LinearLayout)show_view.findViewById(R.id.timu_huida);
			TextView huida_msg = (TextView)show_view.findViewById(R.id.huida_msg);
			
			TextView msg = (TextView) show_view.findViewById(R.id.home_msg);
			String answerResult = list_shiti.get(i).getQanswer();
			huida_msg.setText(list_shiti.get(i).getQparse());
			xiabiaoNum = answerResult.length();
			list_duoxuan = new ArrayList<DuoXuanMessage>();
			// Every option starts with flag false and state "0". getView renders that as an
			// unchecked, non-clickable box, so the page is display-only.
			for (int b = 0; b < beans.length; b++) {
				DuoXuanMessage duoXuanMessage = new DuoXuanMessage();
				duoXuanMessage.setWx_msg(beans[b]);
				duoXuanMessage.setFlag(false);
				duoXuanMessage.setWx_state("0");
				list_duoxuan.add(duoXuanMessage);
			}
			ListViewForScrollView duoxuan_show = (ListViewForScrollView)show_view.findViewById(R.id.show_duoxuan);
			// Each page gets its own adapter over its own option list. The field keeps only the
			// last one.
			duoXuanAdapter = new DuoXuanAdapter(list_duoxuan);
			duoxuan_show.setAdapter(duoXuanAdapter);
			// Questions are numbered from 1, so index 2 shows as "3、" followed by the title.
			msg.setText((i+1)+"、"+list_shiti.get(i).getTitle());
			viewPagerViews.add(show_view);
		}
		// numberView must be a decimal string such as "0". A null or non-numeric value makes
		// Integer.valueOf throw before any page is shown.
		viewPages = new ViewPages(TeacherHomeworkDuoXuanActivity.this,pageLinearLayout,viewPagerViews,Integer.valueOf(numberView));
	}
	/**
	 * Binds one checkbox row to each DuoXuanMessage of a single question.
	 */
	private class DuoXuanAdapter extends BaseAdapter{
		List<DuoXuanMessage> list_show;
		/**
		 * Shared across getView calls and reassigned on every call, so it is valid only inside one
		 * getView.
		 */
		ViewHolder holder = null;		
		public DuoXuanAdapter(List<DuoXuanMessage> list_show) {
			super();
			this.list_show = list_show;
		}

		@Override
		public int getCount() {
			return list_show.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the DuoXuanMessage at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its ViewHolder from the tag, which avoids inflating and
			// looking up the CheckBox again.
			if (convertView == null) {
				convertView = LayoutInflater.from(TeacherHomeworkDuoXuanActivity.this).inflate(R.layout.item_duoxuan, null);
				holder = new ViewHolder();
				holder.orderName = (CheckBox) convertView.findViewById(R.id.duoxuan_choice);		
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final DuoXuanMessage duoXuanMessage = list_show.get(position);
			holder.orderName.setText(duoXuanMessage.getWx_msg());
			System.out.println("此时的数据是："+duoXuanMessage.getWx_state());
			   // State "1" checks the box and any other non-null state unchecks it. A null state
			   // leaves whatever checked state the recycled view already had.
			   if(duoXuanMessage.getWx_state()!=null){
				   if(duoXuanMessage.getWx_state().equals("1")){
					   holder.orderName.setChecked(true);
				   }else{
					   holder.orderName.setChecked(false);  
				   }
			   } 
			   // Flag false makes the row non-clickable. Flag true sets nothing, so the clickable
			   // state comes from the layout or the recycled view.
			   if(duoXuanMessage.getFlag()==false){
				   holder.orderName.setClickable(false);
			   }
			
			return convertView;
		}
		class ViewHolder {
			CheckBox orderName;
			TextView yunfei;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// 广播的过滤，接受所有此主题的消息，否则无法接受到发送过来的消息
		System.out.println("广播启动了");
		// Registered on every onStart and unregistered in onStop; only senders holding the app's
		// own permission reach it. The broadcast below carries numberView to this receiver, so
		// numberView must be non-null, since the receiver calls equals on it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("number");
		registerReceiver(receiver,filter,ViewPages.BROADCAST_PERMISSION,null);
		
		Intent intent1 = new Intent();
		intent1.putExtra("count", numberView);
		intent1.setAction("number");
		sendBroadcast(intent1);
	}
	
	// 界面不可见时注销广播
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
		// onStart 再发的是离开时所在的页，不是最初那一页
		numberView = count;
	}
	
	// 课目答案解析
	private String HomeworkCheck(String num) {
		// Maps "0" to "A" through "6" to "G", so "2" gives "C". Any other string, including "7",
		// gives "".
		return num.equals("0") ? "A" : num.equals("1") ? "B" : num.equals("2") ? "C"
				: num.equals("3") ? "D" : num.equals("4") ? "E" : num.equals("5") ? "F"
						: num.equals("6") ? "G" : "";
	}
	// 课目答案解析
	private String HomeworkPanDuanCheck(String num) {
		// Maps "0" to "正确" and "1" to "错误"; anything else gives "".
		return num.equals("0") ? "正确" : num.equals("1") ? "错误" : "";
	}

	private String HomeworkNumber(String letter) {
		// Reverse mapping that covers only "A" through "F", so "B" gives "1". Any other input, "G"
		// included, gives "".
		return letter.equals("A") ? "0" : letter.equals("B") ? "1" : letter.equals("C") ? "2"
				: letter.equals("D") ? "3" : letter.equals("E") ? "4" : letter.equals("F") ? "5" : "";
	}

	// 按字符升序排序
	private String ZiMuPaiXu(String letters) {
		// Compares chars by UTF-16 value, so uppercase letters sort before lowercase. Tracing
		// "CAB": i=0 swaps C and A to give "ACB", then i=1 swaps C and B to give "ABC". An empty
		// string returns "".
		char[] asc = letters.toCharArray();
		for (int i = 0; i < asc.length; i++) {
			for (int j = i + 1; j < asc.length; j++) {
				if (asc[i] > asc[j]) {
					char t = asc[i];
					asc[i] = asc[j];
					asc[j] = t;
				}
			}
		}
		return String.valueOf(asc);
	}
}
