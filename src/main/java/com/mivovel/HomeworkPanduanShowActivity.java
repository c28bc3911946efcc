/*
 * Shows a set of homework questions one per page, each with its options as radio rows, and stores
 * the chosen option for each question in the local HomeworkTable. onCreate builds one inflated
 * page per question from the list passed in the intent, marks any option that matches a saved
 * answer, and hands the pages to ViewPages at the starting index the caller gave. The page index
 * arrives through "number" broadcasts into the shared count field, and the receiver forwards it to
 * handler. A row click in ChoiceShiTiAdapter clears the other rows, redraws, and posts the option
 * text to handlerHW. handlerHW uses count to find the question and updates that question's saved
 * row or inserts a new one. The receiver is registered in onStart and unregistered in onStop, so
 * it only runs while the screen is started.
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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.ADataMsg;
import com.mivovel.bean.DanXuanMessage;
import com.mivovel.bean.PersonMsg;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.table.HomeworkTable;
import com.mivovel.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeworkPanduanShowActivity extends Activity {

	/**
	 * Page container built at the end of initPages, starting at the page index parsed from
	 * numberView.
	 */
	ViewPages viewPages;

	LinearLayout pageLinearLayout;

	/**
	 * Page index as a numeric string, taken first from the intent and later from count in onStop;
	 * initPages parses it with Integer.valueOf, so a non-numeric value throws there.
	 */
	private String numberView;

	private LinearLayout layout;

	private RadioGroup group;

	private ListView show;

	private List<PersonMsg> list_person_msg = new ArrayList<>();

	private List<ADataMsg> list_show = new ArrayList<>();

	private FinalDb db;

	List<HomeworkTable> home_check;

	/**
	 * Option texts of the most recently parsed question; initPages and handlerHW both overwrite
	 * it, so it holds the current question's options only right after one of them fills it.
	 */
	String[] beans;

	// 用于答案显示的UI
	private LinearLayout timu_huida;

	List<View> viewPagerViews;

	RadioGroup radioGroup;

	private Button btn_line;

	List<DanXuanMessage> list_danxuan;
	private Dialog submitDialog;
	private View viewSubmit;
	private Button submit_homework;
	private TextView submit_msg;
	private Button submit_no;
	private Button submit_ok;
	private ListView show_shiti;
	// 获取页面传值

	List<ShiTiContentMessage> list_shiti;

	/**
	 * Index of the page now shown, as a string; the receiver and handler write it, and handlerHW
	 * reads it to pick the question a click belongs to. It stays "0" until the first broadcast
	 * arrives.
	 */
	String count = "0";

	/**
	 * The value "zero" is turned into "0" so the later Integer.valueOf calls in both handlers can
	 * parse it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();

			count = bundle.getString("count");

			// 获取页数传值

			if (count.equals("zero")) {

				count = "0";

			}
			System.out.println("====count====" + count);
			// The index is passed on as a message instead of being checked here, so the last-page
			// check and toast run in handler's handleMessage.
			Message message = new Message();

			Bundle b = new Bundle();

			b.putString("count", count);

			message.setData(b);

			handler.sendMessage(message);

		}

	};

	/**
	 * Shows a toast once count reaches the last question's index; for example, with 5 questions
	 * that happens when count becomes "4".
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Bundle b = msg.getData();

			count = b.getString("count");

			if (Integer.valueOf(count).intValue() == (list_shiti.size() - 1)) {

				Toast.makeText(HomeworkPanduanShowActivity.this, "已经是最后一个题目了", Toast.LENGTH_LONG)

				.show();

			}

		}

	};

	/**
	 * Recovers the option text by dropping the first five characters of choice_msg, the three
	 * spaces, letter and separator added in initPages, so "   B、x" yields "x". That text is
	 * matched against the current question's options before anything is stored.
	 */
	public Handler handlerHW = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			Bundle b = msg.getData();

			String choice_msg = b.getString("choice_msg");

			// Same parsing as initPages: quotes are removed, the first and last characters are
			// cut, and the rest is split on commas.
			String yinhaono = list_shiti.get(Integer.valueOf(count)).getContent()
					.replaceAll("\"", "");

			String zhongkuohao = yinhaono
					.substring(1, yinhaono.length() - 1);

			beans = zhongkuohao.split(",");

			// 这道题已存的答案：有就改那一行，别的题的答案不动
			hw_msg = db.findAllByWhere(HomeworkTable.class, "qid=?",
					String.valueOf(list_shiti.get(Integer.valueOf(count)).getId()));

			for (int i = 0; i < beans.length; i++) {

				if (choice_msg.substring(5, choice_msg.length()).equals(
						beans[i])) {

					HomeworkTable homeworkTable = new HomeworkTable();

					if (hw_msg.size() > 0) {

						homeworkTable = hw_msg.get(0);

					}

					// The row is tagged with the exam id from the intent and the question id, and
					// initPages looks it up again by that qid.
					homeworkTable.setKemu_id(exam_id);

					homeworkTable.setQid(list_shiti.get(Integer.valueOf(count))

					.getId());

					// The stored answer is the chosen option's text, which the saved-answer mark
					// on the page compares with.
					homeworkTable.setStu_answer(beans[i]);

					if (hw_msg.size() > 0) {

						db.update(homeworkTable);

					} else {

						db.save(homeworkTable);

					}

				}

			}

		}

	};

	@Override
	protected void onStart() {

		super.onStart();

		System.out.println("广播启动了");

		IntentFilter filter = new IntentFilter();

		// The same action is listened for and sent below, so this activity's own receiver also
		// gets the startup broadcast and sets count from it.
		filter.addAction("number");

		// 只收持有本应用权限的发送方的广播，onStop 里注销
		registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);

		// Announces the page index to every receiver of "number"; because this runs on each
		// onStart, returning to the screen re-sends the index kept in onStop.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The call order matters. findID creates db and the title view that initData uses, and
		// initData fills list_shiti and numberView, which initPages needs.
		setContentView(R.layout.activity_homework_danxuan);
		// 布局
		pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
		findID();
		initData();

		initPages();

	}

	private TextView exam_msg_title;

	private Button exam_msg_back;

	private String msg_title;

	private String exam_id;

	private void findID() {
		// Opens the same local database file that LoginActivity opens.
		db = FinalDb.create(this, "mivovel.db");
		exam_msg_title = (TextView) findViewById(R.id.exam_msg_title);
		exam_msg_back = (Button) findViewById(R.id.exam_msg_back);
		submit_homework = (Button) findViewById(R.id.submit_homework);
		exam_msg_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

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
		// The first five characters of msg_title are dropped before it is shown; a title shorter
		// than five characters throws here.
		exam_msg_title.setText(msg_title.substring(5, msg_title.length()) + "的作业");
		
	}

	// 每道题生成一个页面，加入viewPagerViews后交给ViewPages显示
	private void initPages() {

		viewPagerViews = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(this);

		for (int i = 0; i < list_shiti.size(); i++) {

			View show_view = inflater.inflate(R.layout.homework_danxuan_view,
					null);

			timu_huida = (LinearLayout) show_view.findViewById(R.id.timu_huida);

			timu_huida.setVisibility(View.GONE);

			TextView view = (TextView) show_view.findViewById(R.id.huida_msg);

			TextView hw_title = (TextView) show_view.findViewById(R.id.hw_title);

			ListViewForScrollView danxuan_show = (ListViewForScrollView) show_view
					.findViewById(R.id.show_danxuan);

			hw_title.setText((i + 1) + "、" + list_shiti.get(i).getTitle());

			String contentMsg = list_shiti.get(i).getContent();

			// Each page gets its own option list; content of three characters or fewer is
			// treated as carrying no options and leaves it empty.
			list_danxuan = new ArrayList<DanXuanMessage>();

			// Worked example: content ["yes","no"] becomes [yes,no] once quotes are removed, then
			// yes,no after the outer characters are cut, then two options.
			if (contentMsg.length() > 3) {

				String yinhaono = contentMsg.replaceAll("\"", "");

				String zhongkuohao = yinhaono.substring(1,
						yinhaono.length() - 1);

				beans = zhongkuohao.split(",");

				for (int a = 0; a < beans.length; a++) {

					DanXuanMessage danXuanMessage = new DanXuanMessage();

					// The first four options get an A–D label; a fifth or later option gets the
					// next letter.
					if (a == 0) {

						danXuanMessage.setWx_msg("   A、" + beans[a]);

					} else if (a == 1) {

						danXuanMessage.setWx_msg("   B、" + beans[a]);

					} else if (a == 2) {

						danXuanMessage.setWx_msg("   C、" + beans[a]);

					} else if (a == 3) {

						danXuanMessage.setWx_msg("   D、" + beans[a]);

					} else {

						danXuanMessage.setWx_msg("   " + (char) ('A' + a) + "、" + beans[a]);

					}

					// 查询该题已保存的答案

					hw_msg = db

					.findAllByWhere(HomeworkTable.class,

					"qid='"
							+ list_shiti.get(i)
									.getId() + "'");

					// Rows whose text equals the saved answer get "true". When a saved answer
					// exists, the other rows are left unset here; when none exists, every row gets
					// "false".
					if (hw_msg != null && hw_msg.size() > 0) {

						String msgResult = hw_msg.get(0).getStu_answer();
						
						if (beans[a].equals(msgResult)) {
							
							System.out.println("进来了");

							danXuanMessage.setWx_state("true");

						}

					} else {

						danXuanMessage.setWx_state("false");

					}

					list_danxuan.add(danXuanMessage);

				}

			}

			// Each page gets its own adapter over its own list, so click state on one page does
			// not touch another page.
			ChoiceShiTiAdapter choiceShiTiAdapter = new ChoiceShiTiAdapter(this,
					list_danxuan);

			danxuan_show.setAdapter(choiceShiTiAdapter);

			viewPagerViews.add(show_view);

		}

		// Pages are added in question order, so page i shows list_shiti entry i; handlerHW depends
		// on this when it indexes by count.
		viewPages = new ViewPages(this, pageLinearLayout,

		viewPagerViews, Integer.valueOf(numberView));

	}

	private List<HomeworkTable> hw_msg;

	private final static int INTERVAL = 2000;

	private long mExitTime;

	/**
	 * Maps the index strings "0" through "6" to the letters A through G; any other input gives an
	 * empty string.
	 */
	private String HomeworkCheck(String i) {

		return i.equals("0") ? "A" : i.equals("1") ? "B" : i.equals("2") ? "C"

		: i.equals("3") ? "D"

		: i.equals("4") ? "E" :

		i.equals("5") ? "F" :

		i.equals("6") ? "G" :

		"";

	}

	/**
	 * Reverse mapping that covers only A through F; G and anything else give an empty string.
	 */
	private String HomeworkNumber(String i) {

		return i.equals("A") ? "0" : i.equals("B") ? "1" : i.equals("C") ? "2"

		: i.equals("D") ? "3"

		: i.equals("E") ? "4" :

		i.equals("F") ? "5" :

		"";

	}

	/**
	 * Maps "0" and "1" to the two true/false answer labels; any other input gives an empty string.
	 */
	private String HomeworkPanDuanCheck(String i) {

		return i.equals("0") ? "正确" :

		i.equals("1") ? "错误" :

		"";

	}

	public class ChoiceShiTiAdapter extends BaseAdapter {

		List<DanXuanMessage> list_danxuan;

		/**
		 * Checked state per row, keyed by the row position as a string; a row that has never been
		 * drawn has no entry.
		 */
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();

		String zhongkuohao;

		public ChoiceShiTiAdapter(Context mContext,
				List<DanXuanMessage> list_danxuan) {

			this.list_danxuan = list_danxuan;

		}

		@Override
		public int getCount() {

			return list_danxuan.size();

		}

		@Override
		public Object getItem(int position) {

			return list_danxuan.get(position);

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(HomeworkPanduanShowActivity.this);

			final ViewHolder holder;

			// A recycled row reuses its holder, but the text and listener are set again below on
			// every call, so a reused row always matches the current position.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_exam_xuanze,
						null);

				holder = new ViewHolder();

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			final RadioButton radio = (RadioButton) convertView

			.findViewById(R.id.choice_daan);

			holder.rb_state = radio;

			holder.rb_state.setText(list_danxuan.get(position).getWx_msg());

			System.out.println("你的是字--===========："

			+ list_danxuan.get(position).getWx_state());

			holder.rb_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					System.out.println("此时点击的是："

					+ holder.rb_state.getText());

					// Every entry is reset before the clicked position is set, so any earlier
					// selection is cleared; the saved answer no longer overrides the click.
					for (String key : states.keySet()) {

						states.put(key, false);

					}

					for (DanXuanMessage m : list_danxuan) {

						m.setWx_state(null);

					}

					// The clicked position keeps the RadioButton's state after the click, and a
					// clicked radio button is checked.
					states.put(String.valueOf(position), radio.isChecked());

					notifyDataSetChanged();

					Message message = new Message();

					Bundle b = new Bundle();

					b.putString("choice_msg", holder.rb_state.getText()

					.toString());

					message.setData(b);

					// The label is still part of the text sent here; handlerHW strips it before
					// saving the option for the question at count.
					handlerHW.sendMessage(message);

				}

			});

			boolean res = false;

			// A missing entry is stored as false, so every drawn row gains a key, and those keys
			// are the ones the click handler resets.
			if (states.get(String.valueOf(position)) == null

			|| states.get(String.valueOf(position)) == false) {

				res = false;

				states.put(String.valueOf(position), false);

			} else {

				res = true;

			}

			// Selected rows are drawn in blue text and all others in black.
			if (res) {

				holder.rb_state.setTextColor(Color.parseColor("#00a0ec"));

			} else {

				holder.rb_state.setTextColor(Color.parseColor("#000000"));

			}

			holder.rb_state.setChecked(res);

			// This runs after setChecked(res), so a saved answer from the database overrides the
			// click state for that row until the first click clears it.
			if (list_danxuan.get(position).getWx_state() != null) {

				if (list_danxuan.get(position).getWx_state()

				.equals("false")) {

					holder.rb_state.setChecked(false);

				} else {

					System.out.println("输配气进来了");

					holder.rb_state.setChecked(true);

				}

			}

			return convertView;

		}

		class ViewHolder {

			TextView tvName;

			RadioButton rb_state;

		}

	}

}
