/*
 * Displays single-choice homework questions, one page per question, with the recorded answer
 * marked. The question list and starting index come from the intent. initPages builds each page:
 * it parses the option list out of the question's content string into radio buttons labelled A, B,
 * C and so on, then checks, colours and explains the option that matches the answer. The pages go
 * to ViewPages. "number" broadcasts, such as the one onStart sends, carry the current index to the
 * receiver, which passes it to the handler; the handler warns at the last question.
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

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class TeacherHomeworkDanxuanActivity extends Activity {
	List<ShiTiContentMessage> list_shiti;
	String[] beans;
	private Button submit_homework,exam_msg_back;
	private String numberView,exam_id;
	private TextView exam_msg_title;
	private FinalDb db;
	private List<HomeworkTable> hw_msg;
	private Dialog submitDialog;
	private String msg_title;
	private LinearLayout timu_huida;
	private View viewSubmit;
	private RadioGroup group;
	private Button submit_no,submit_ok,btn_line;
	private TextView submit_msg;
	List<HomeworkTable> home_check;
	private LinearLayout layout;
	ListView list_show;
	
	LinearLayout pageLinearLayout;
	ViewPages viewPages;
	List<View> viewPagerViews;
	RadioGroup radioGroup;
	RadioButton radioButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_homework_danxuan);
		pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
		find();
		initData();
		initPages();
	}

	private void find() {
		
		db = FinalDb.create(this, "mivovel.db");
		exam_msg_title = (TextView) findViewById(R.id.exam_msg_title);
		exam_msg_back = (Button) findViewById(R.id.exam_msg_back);
		submit_homework = (Button) findViewById(R.id.submit_homework);
		
		exam_msg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {finish();}});
			
		
		}
	private void initData() {
		Intent intent = getIntent();
		list_shiti = (List<ShiTiContentMessage>) intent
				.getSerializableExtra("msg_list");
		numberView = intent.getStringExtra("numberView");
		exam_id = intent.getStringExtra("exam_id");
		msg_title = intent.getStringExtra("msg_title");
		// msg_title needs at least 5 characters, or substring throws. The first five are dropped;
		// for example, a 7-character title keeps its last 2, followed by "的作业".
		exam_msg_title.setText(msg_title.substring(5, msg_title.length())
				+ "的作业");

	}
	
	private void initPages() {
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < list_shiti.size(); i++) {
			View show_view = inflater.inflate(R.layout.homework_body, null);
			// Reassigned on every pass, so after the loop this field holds the last page's
			// container.
			timu_huida=(LinearLayout) show_view.findViewById(R.id.timu_huida);
			TextView huida_msg=(TextView) show_view.findViewById(R.id.huida_msg);
			TextView msg=(TextView) show_view.findViewById(R.id.home_msg);

			RadioGroup radioGroup1=(RadioGroup) show_view.findViewById(R.id.radioGroup1);
			
			String contentMsg = list_shiti.get(i).getContent();
			// Content of 3 characters or fewer, such as "[]", adds no options, but the page still
			// shows its numbered title.
			if(contentMsg.length()>3){
				// Example: ["x","y"] loses its quotes to become [x,y], drops its first and last
				// characters to become x,y, and splits into two options, "x" and "y".
				String yinhaono = contentMsg.replaceAll("\"", "");
				beans = yinhaono.substring(1,
						yinhaono.length() - 1)
						.split(",");
				// The option count is beans.length, and the answer's index must be below it. For
				// example, answer "E" with four options reads beans[4] and throws.
				for (int i1 = 0; i1 < beans.length; i1++) {	
					radioButton = new RadioButton(this);
					radioButton
							.setButtonDrawable(R.drawable.select_radio);
					radioButton.setPadding(10, 20, 10, 20);
				// The first four options get their letter labels here, later ones theirs from
				// HomeworkCheck (E to G).
				if(i1==0){
					radioButton.setText("   A、"+beans[i1]);
				}else if(i1==1){
					radioButton.setText("   B、"+beans[i1]);
				}else if(i1==2){
					radioButton.setText("   C、"+beans[i1]);
				}else if(i1==3){
					radioButton.setText("   D、"+beans[i1]);
				}else{
					radioButton.setText("   "+HomeworkCheck(i1+"")+"、"+beans[i1]);
				}
					radioButton.setTextColor(Color.parseColor("#000000"));
					// Qanswer must be a letter A–G. Any other value maps to "" and Integer.valueOf
					// throws. Options are matched by text, so every option equal to the answer's
					// text is checked.
					if (beans[i1]
							.equals(beans[Integer.valueOf(HomeworkNumber(list_shiti
									.get(i).getQanswer()))])) {
						radioButton.setChecked(true);
						radioButton.setTextColor(Color
								.parseColor("#00a0ec"));
						huida_msg.setText(list_shiti
								.get(i).getQparse());
					}
					radioGroup1.addView(radioButton);}
			}
			
			msg.setText((i+1)+"、"+list_shiti.get(i).getTitle());
	
			viewPagerViews.add(show_view);
		}

		// numberView must be a decimal integer string, or Integer.valueOf throws a
		// NumberFormatException. The pages go to ViewPages in question order.
		viewPages = new ViewPages(this, pageLinearLayout, viewPagerViews,
				Integer.valueOf(numberView));

	}
	/**
	 * Holds the current question index as a string. The receiver and the handler set it, and
	 * onStop copies it into numberView.
	 */
	String count = "0";
	private static final int INTERVAL = 2000;

	

	
	/**
	 * The receiver is registered before the broadcast is sent, so the broadcast of the starting
	 * numberView reaches it. That lets the last-question check run for the first page too. Only
	 * senders holding the app's own permission reach it; onStop unregisters it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("广播启动了");
		IntentFilter filter = new IntentFilter();
		filter.addAction("number");// 只有持有相同的action的接受者才能接收此广播，不然接收不到

		registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);
		// 发送广播
		Intent intent = new Intent();
		intent.putExtra("count", numberView);
		intent.setAction("number");// action与接收器相同
		sendBroadcast(intent);
	}

	// 界面不可见时注销广播
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
		// onStart 再发的是离开时所在的页，不是最初那一页
		numberView = count;
	}

	private long mExitTime;

	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			Bundle bundle = intent.getExtras();
			count = bundle.getString("count");
			// Each broadcast must carry a "count" extra. The value "zero" is turned into "0" so
			// the handler's Integer.valueOf can parse it.
			if (count.equals("zero")) {
				count = "0";
			}
			System.out.println("====count====" + count);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("count", count);
			msg.setData(b);
			 handler.sendMessage(msg);
		}
	};

	// 从广播中更新处理数据
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			count = b.getString("count");
			// Example: with 5 questions, count "4" is the last index and shows the toast; "3" or
			// "5" shows nothing.
			if (Integer.valueOf(count) == list_shiti.size() - 1) {
				Toast.makeText(TeacherHomeworkDanxuanActivity.this, "已经是最后一个题目了", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	/**
	 * Maps "0"–"6" to A–G, and anything else to "". HomeworkNumber below inverts this.
	 */
	private String HomeworkCheck(String trim) {
		return trim.equals("0") ? "A" : trim.equals("1") ? "B" : trim
				.equals("2") ? "C" : trim.equals("3") ? "D" : trim
				.equals("4") ? "E" : trim.equals("5") ? "F" : trim.equals("6") ? "G"
				: "";
	}

	private String HomeworkNumber(String trim) {
		return trim.equals("A") ? "0" : trim.equals("B") ? "1" : trim
				.equals("C") ? "2" : trim.equals("D") ? "3" : trim
				.equals("E") ? "4" : trim.equals("F") ? "5" : trim.equals("G") ? "6"
				: "";
	}

	/**
	 * Maps "0" and "1" to the two judgement words, and anything else to an empty string.
	 */
	private String HomeworkPanDuanCheck(String num) {
		return num.equals("0") ? "正确" : num.equals("1") ? "错误" : "";
	}

}
