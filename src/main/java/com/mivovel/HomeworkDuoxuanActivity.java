/*
 * Shows a paged set of multiple-choice questions passed in through the launching Intent, and
 * stores the student's chosen options in a local database table keyed by question id. onCreate
 * builds one page per question, parses its options from the content string and reads any saved
 * answer. A question with a saved answer gets its options locked and its explanation shown. The
 * current page index travels as a string through a broadcast and a Handler into the shared count
 * field, which the checkbox listener uses to pick the question it saves to; saved answers are
 * sorted option letters A to G.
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
import android.widget.CompoundButton;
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

public class HomeworkDuoxuanActivity extends Activity{
	LinearLayout pageLinearLayout;
	private FinalDb db;
	private TextView exam_msg_title;
	private String exam_id, msg_title;
	private Button exam_msg_back;
	List<ShiTiContentMessage> list_shiti;
	private LinearLayout timu_huida;
	private LinearLayout layout;
	private RadioGroup group;
	private String numberView;
	private long mExitTime;
	private static final int INTERVAL = 2000;

	String duoxuanResult = "";
	private List<DuoXuanMessage> list_duoxuan;
	/**
	 * Holds the rows for whichever question was queried last, both while pages are built and
	 * inside the checkbox listener.
	 */
	private List<HomeworkTable> hw_msg;

	ListViewForScrollView list_show;

	DuoXuanAdapter duoXuanAdapter;

	ViewPages viewPages;
	List<View> viewPagerViews;
	private int selectedPosition = -1;
	RadioGroup radioGroup;

	/**
	 * Option texts of the question parsed last; overwritten by initPages and again by each
	 * checkbox change.
	 */
	String[] beans;
	/**
	 * Index of the page on screen, as a decimal string; set by the receiver and the Handler and
	 * parsed by the checkbox listener to choose the question. Starts at "0".
	 */
	String count = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_msg);
		pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
		// find must run first: initData writes into exam_msg_title and initPages queries db, both
		// of which are set there.
		find();
		initData();
		initPages();
	}

	private void find() {
		db = FinalDb.create(HomeworkDuoxuanActivity.this, "mivovel.db");
		exam_msg_title = (TextView) findViewById(R.id.exam_msg_title);
		exam_msg_back = (Button) findViewById(R.id.exam_msg_back);
		exam_msg_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeworkDuoxuanActivity.this.finish();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		list_shiti = (List<ShiTiContentMessage>) intent
				.getSerializableExtra("msg_list");
		numberView = intent.getStringExtra("numberView");
		exam_id = intent.getStringExtra("exam_id");
		msg_title = intent.getStringExtra("msg_title");
		// Drops the first five characters of the title, so a title shorter than five characters
		// makes substring throw; a seven-character title keeps its last two characters before the
		// suffix.
		exam_msg_title.setText(msg_title.substring(5, msg_title.length())
				+ "的作业");
		System.out.println("=====pos==" + numberView);
	}

	private void initPages() {
		// 定义ViewPage滑动数组
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < list_shiti.size(); i++) {
			String contentMsg = list_shiti.get(i).getContent();

			// Options come from the content string with every double quote removed, the first and
			// last characters dropped and the rest split on commas, e.g. ["x","y"] becomes [x,y],
			// then x,y, then {x, y}.
			String yinhaono = contentMsg.replaceAll("\"", "");
			String zhongkuohao = yinhaono.substring(1, yinhaono.length() - 1);

			beans = zhongkuohao.split(",");

			View show_view = inflater.inflate(R.layout.homework_duoxuan, null);
			timu_huida = (LinearLayout) show_view.findViewById(R.id.timu_huida);

			timu_huida.setVisibility(View.GONE);

			TextView huida_msg = (TextView) show_view
					.findViewById(R.id.huida_msg);

			TextView msg = (TextView) show_view.findViewById(R.id.home_msg);

			// Any row for this question id means it was answered before; sqlLiteral quotes the id
			// before it enters the where clause.
			hw_msg = db.findAllByWhere(HomeworkTable.class,
					"qid=" + sqlLiteral(list_shiti.get(i).getId()));
			list_duoxuan = new ArrayList<DuoXuanMessage>();
			for (int a = 0; a < beans.length; a++) {

				DuoXuanMessage duoXuanMessage = new DuoXuanMessage();

				duoXuanMessage.setWx_msg(beans[a]);

				if (hw_msg != null && hw_msg.size() > 0) {
					// flag false makes the adapter set the checkbox unclickable.
					duoXuanMessage.setFlag(false);
					timu_huida.setVisibility(View.VISIBLE);
					huida_msg.setText(list_shiti.get(i).getQparse());

					String msgResult = hw_msg.get(0).getStu_answer();
					// The stored answer is letters from A to G, where A means index 0. With
					// several letters, an option whose letter is among them is checked. Any
					// other letter gives "", which Integer.valueOf rejects.
					if (msgResult.length() == 1) {
						if (Integer.valueOf(HomeworkNumber(msgResult)) == a) {
							if (beans[Integer.valueOf(HomeworkNumber(msgResult))]
									.equals(beans[a])) {
								duoXuanMessage.setWx_state("1");
							}
						} else {
							duoXuanMessage.setWx_state("0");
						}
					} else if (msgResult.length() >= 2) {
						String zimu = msgResult.contains(HomeworkCheck(a + "")) ? HomeworkCheck(a + "")
								: msgResult.substring(0, 1);
						if (Integer.valueOf(HomeworkNumber(zimu)) == a) {

							if (beans[Integer.valueOf(HomeworkNumber(zimu))]
									.equals(beans[a])) {
								duoXuanMessage.setWx_state("1");
							}
						} else {
							duoXuanMessage.setWx_state("0");
						}
					}
				} else {
					// For an unanswered question wx_state stays null, so the adapter leaves the
					// checkbox as it is, and the box stays clickable.
					duoXuanMessage.setFlag(true);
				}
				list_duoxuan.add(duoXuanMessage);
			}

			ListViewForScrollView duoxuan_show = (ListViewForScrollView) show_view
					.findViewById(R.id.show_duoxuan);

			duoXuanAdapter = new DuoXuanAdapter(list_duoxuan);

			duoxuan_show.setAdapter(duoXuanAdapter);

			msg.setText((i + 1) + "、" + list_shiti.get(i).getTitle());

			viewPagerViews.add(show_view);
		}
		// numberView must parse as an integer; it is the page shown first.
		viewPages = new ViewPages(HomeworkDuoxuanActivity.this,
				pageLinearLayout, viewPagerViews, Integer.valueOf(numberView));
	}

	// 广播启动
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("广播启动了");
		IntentFilter filter = new IntentFilter();
		filter.addAction("number");
		// The receiver is registered before the broadcast below is sent, so this activity receives
		// its own numberView as the current page index. Only senders holding the app's own
		// permission reach it.
		registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);

		// 发送广播
		Intent intent = new Intent();
		intent.putExtra("count", numberView);
		intent.setAction("number");
		sendBroadcast(intent);

	}

	// 界面不可见时注销广播，与 onStart 的注册成对
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
		// onStart 再发的是离开时所在的页，不是最初那一页
		numberView = count;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			count = bundle.getString("count");
			// "zero" is taken as another spelling of page 0.
			if (count.equals("zero")) {
				count = "0";
			}
			Message message = new Message();
			Bundle b = new Bundle();
			// 往Bundle中存放数据
			b.putString("count", count);
			message.setData(b);
			// The value goes through the Handler too, which writes the same count on the main
			// thread, where the Handler was created.
			handler.sendMessage(message);
		}
	};

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			// 获取捆绑中的数据
			count = b.getString("count");
		}

	};

	/**
	 * Adapter over one page's options, one CheckBox per option labelled with its text.
	 */
	private class DuoXuanAdapter extends BaseAdapter {
		ViewHolder holder = null;
		List<DuoXuanMessage> list_show;

		public DuoXuanAdapter(List<DuoXuanMessage> list_show) {
			this.list_show = list_show;
		}

		@Override
		public int getCount() {
			return list_show.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the DuoXuanMessage.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused through the tag.
			if (convertView == null) {
				// 获得ViewHoder对象
				convertView = LayoutInflater.from(HomeworkDuoxuanActivity.this)
						.inflate(R.layout.item_duoxuan, null);
				holder = new ViewHolder();
				holder.orderName = (CheckBox) convertView
						.findViewById(R.id.duoxuan_choice);

				convertView.setTag(holder);
			} else {
				// 获得ViewHoder对象
				holder = (ViewHolder) convertView.getTag();
			}

			DuoXuanMessage duoXuanMessage = list_show.get(position);

			holder.orderName.setText(duoXuanMessage.getWx_msg());
			System.out.println("此时的数据是：" + duoXuanMessage.getWx_state());
			// A null state, as on unanswered questions, leaves the box unchanged; "1" checks it
			// and any other value unchecks it.
			if (duoXuanMessage.getWx_state() != null) {

				if (duoXuanMessage.getWx_state().equals("1")) {
					holder.orderName.setChecked(true);
				} else {
					holder.orderName.setChecked(false);

				}

			}

			// Only answered questions have flag false, so only their boxes are locked.
			if (!duoXuanMessage.getFlag()) {
				holder.orderName.setClickable(false);
			}

			holder.orderName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The question comes from count, the page index last reported through
							// the broadcast, not from the page this adapter belongs to, so saving
							// relies on count matching the page on screen.
							String yinhaono = list_shiti.get(Integer.valueOf(count))
									.getContent().replaceAll("\"", "");
							String zhongkuohao = yinhaono.substring(1,
									yinhaono.length() - 1);

							beans = zhongkuohao.split(",");

							CheckBox checkBox = (CheckBox) buttonView;
							
							System.out.println("CheckBox的值是：" + checkBox.getText());

							hw_msg = db
									.findAllByWhere(HomeworkTable.class, "qid="
											+ sqlLiteral(list_shiti.get(Integer.valueOf(count))
													.getId()));
							// The first change saves a row for this question. Later checks add the
							// option's letter to it and unchecks remove it, letters kept sorted; the
							// row goes when no letter is left.
							if (hw_msg.size() == 0) {
								System.out.println("CheckBox的值是：" + checkBox.getText());
								for (int i = 0; i < beans.length; i++) {
									System.out.println("是："+beans[i]);
									// Options are matched by text, so the saved letter is the
									// index of the option whose text equals the checkbox label.
									if (checkBox.getText().equals(beans[i])) {
										System.out.println("你选择的是："+ i +"对应的字母是："+HomeworkCheck(i+""));
										HomeworkTable homeworkTable = new HomeworkTable();
										homeworkTable.setKemu_id(exam_id);
										homeworkTable.setQid(list_shiti.get(
												Integer.valueOf(count)).getId());
										homeworkTable.setStu_answer(HomeworkCheck(i
												+ ""));
										db.save(homeworkTable);
									}
								}
							} else {
								for (int i = 0; i < beans.length; i++) {
									if (checkBox.getText().equals(beans[i])) {
										HomeworkTable homeworkTable = hw_msg.get(0);
										String zimu = HomeworkCheck(i + "");
										// Checking appends the letter and sorts, e.g. stored "C"
										// plus A gives "CA", sorted to "AC"; unchecking removes
										// every occurrence of the letter, e.g. "AC" without C
										// gives "A".
										homeworkTable.setStu_answer(isChecked ? ZiMuPaiXu(homeworkTable.getStu_answer() + zimu)
												: homeworkTable.getStu_answer().replace(zimu, ""));
										// 全都取消勾选就删掉这一行，这题仍算没答
										if ("".equals(homeworkTable.getStu_answer())) {
											db.deleteByWhere(HomeworkTable.class, "qid=?", homeworkTable.getQid());
										} else {
											db.update(homeworkTable);
										}
									}
								}
							}
						}
					});

			return convertView;

		}

		class ViewHolder {
			TextView yunfei;
			CheckBox orderName;
		}
	}
	

	/**
	 * Maps the index strings "0" to "6" to the letters A to G; any other string, "7" included,
	 * gives an empty string.
	 */
	private String HomeworkCheck(String num) {
		if (num.equals("0")) {
			return "A";
		} else if (num.equals("1")) {
			return "B";
		} else if (num.equals("2")) {
			return "C";
		} else if (num.equals("3")) {
			return "D";
		} else if (num.equals("4")) {
			return "E";
		} else if (num.equals("5")) {
			return "F";
		} else if (num.equals("6")) {
			return "G";
		}
		return "";
	}

	/**
	 * Wraps the value in single quotes and doubles each single quote inside it, e.g. it's becomes
	 * 'it''s'; null becomes the text 'null' through String.valueOf.
	 */
	private static String sqlLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Maps "0" and "1" to the two judgement labels and anything else to an empty string.
	 */
	private String HomeworkPanDuanCheck(String num) {
		if (num.equals("0")) {
			return "正确";
		} else if (num.equals("1")) {
			return "错误";
		}
		return "";
	}

	/**
	 * Inverse of HomeworkCheck: A to G give "0" to "6", and any other input, lowercase letters
	 * included, gives an empty string.
	 */
	private String HomeworkNumber(String num) {
		if (num.equals("A")) {
			return "0";
		} else if (num.equals("B")) {
			return "1";
		} else if (num.equals("C")) {
			return "2";
		} else if (num.equals("D")) {
			return "3";
		} else if (num.equals("E")) {
			return "4";
		} else if (num.equals("F")) {
			return "5";
		} else if (num.equals("G")) {
			return "6";
		}
		return "";
	}

    /** 
     * 字符串的排序
     */  
  private String ZiMuPaiXu(String str) {  
    // Sorts the characters in ascending char order by swapping each later smaller one forward,
    // e.g. "CAB" becomes "ABC".
    char[] ch = str.toCharArray();  
    for (int i = 0; i < ch.length; i++) {  
     for (int j = i + 1; j < ch.length; j++) {  
      if (ch[i] > ch[j]) {  
       char temp = ch[i];  
       ch[i] = ch[j];  
       ch[j] = temp;  
      }  
     }  
    }   
    return String.valueOf(ch);  
   } 

}
