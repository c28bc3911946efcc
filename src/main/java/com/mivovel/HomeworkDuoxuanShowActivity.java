/*
 * Shows a homework's questions one per page, each with lettered radio options parsed from the
 * question content, and stores the student's chosen letter for each question in the local FinalDb
 * database. onCreate sets up the views, reads the question list and starting page from the intent,
 * then builds every page, marking an option whose index matches a stored answer. The pages go to
 * ViewPages with that start index, and "number" broadcasts keep count, the current page index, in
 * step. A click in ChoiceShiTiAdapter posts the option text to handlerHW, which uses count to pick
 * the question and replaces its saved row.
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

public class HomeworkDuoxuanShowActivity extends Activity {
	private Button submit_homework;
	private Button exam_msg_back;
	private TextView exam_msg_title;
	private String msg_title;
	private String exam_id;
	private FinalDb db;
	private Dialog submitDialog;
	private View viewSubmit;
	private TextView submit_msg;
	private Button submit_ok;
	private Button submit_no;

	/**
	 * Page index the pager opens on, as a string; it is taken from the intent and overwritten with
	 * count in onStop.
	 */
	private String numberView;
	List<View> viewPagerViews;
	ViewPages viewPages;
	LinearLayout pageLinearLayout;
	private List<PersonMsg> list_person_msg = new ArrayList<PersonMsg>();
	/**
	 * Current question index as a decimal string, set from "number" broadcasts; handlerHW parses
	 * it to choose which question a click answers, so it must stay a valid index into list_shiti.
	 */
	String count = "0";
	private RadioGroup group;
	private LinearLayout layout;
	List<ShiTiContentMessage> list_shiti;
	private List<HomeworkTable> hw_msg;
	RadioGroup radioGroup;
	private ListView show;
	private List<ADataMsg> list_show = new ArrayList<ADataMsg>();
	/**
	 * Option texts of the question parsed last; initPages and handlerHW each overwrite it.
	 */
	String[] beans;
	private Button btn_line;
	List<DanXuanMessage> list_danxuan;
	List<HomeworkTable> home_check;
	private LinearLayout timu_huida;
	private ListView show_shiti;

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("广播启动了");
		// Registers for "number" broadcasts from senders holding the app's own permission, then
		// sends one carrying numberView, so count starts at the page the activity opened on (after
		// a stop, the page it left).
		IntentFilter filter = new IntentFilter();
		filter.addAction("number");
		this.registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);
		Intent intent = new Intent();
		intent.putExtra("count", numberView);
		intent.setAction("number");
		sendBroadcast(intent);
	}

	// 界面不可见时注销广播，与 onStart 的注册成对
	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(receiver);
		// onStart 再发的是离开时所在的页，不是最初那一页
		numberView = count;
	}

	/**
	 * Takes the page index from the broadcast's "count" extra, mapping the word "zero" to "0", and
	 * forwards it to handler in a Message.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			count = bundle.getString("count");
			if (count.equals("zero")) {
				count = "0";
			}
			System.out.println("====count====" + count);

			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("count", count);
			msg.setData(b);
			handler.sendMessage(msg);
		};
	};
	/**
	 * Runs for each page change relayed by receiver, storing the index again before the
	 * last-question check.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			count = b.getString("count");

			// With five questions, count "4" equals size 5 minus 1, so the toast appears on the
			// fifth page; a non-numeric count makes Integer.valueOf throw.
			if (Integer.valueOf(count) == (list_shiti.size() - 1)) {
				Toast.makeText(HomeworkDuoxuanShowActivity.this, "已经是最后一个题目了", Toast.LENGTH_LONG)
						.show();
			}

		}
	};
	/**
	 * Handles an option click, where "choice_msg" is the clicked row's full label text, such as "
	 * B、y".
	 */
	public Handler handlerHW = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String choice_msg = msg.getData().getString("choice_msg");
			// The options are re-parsed from the current question's content the same way initPages
			// does, so beans[i] lines up with the letter initPages gave option i.
			String yinhaono = list_shiti.get(Integer.valueOf(count))
					.getContent().replaceAll("\"", "");
			String zhongkuohao = yinhaono.substring(1, yinhaono.length() - 1);
			beans = zhongkuohao.split(",");
			if (choice_msg != null) {
				// 改答时先删去本题已存的答案
				db.deleteByWhere(HomeworkTable.class, "qid=?",
						String.valueOf(list_shiti.get(Integer.valueOf(count)).getId()));
				// Compares the clicked text minus its five-character label prefix with each
				// option; with no match the question is left with no saved answer, since the
				// delete has already run.
				for (int i = 0; i < beans.length; i++) {

					System.out.println("截取之后的结果是："
							+ choice_msg.substring(5, choice_msg.length())
							+ "测绘测数据是：" + beans[i]);
					if (choice_msg.substring(5, choice_msg.length()).equals(
							beans[i])) {
						System.out.println("你选择的是：" + i + "对应的字母是："
								+ HomeworkCheck(String.valueOf(i)));
						// The click's row replaces the question's earlier one, which initPages
						// reads back.
						HomeworkTable home_save = new HomeworkTable();
						home_save.setKemu_id(exam_id);
						home_save.setQid(list_shiti.get(Integer.valueOf(count))
								.getId());
						home_save.setStu_answer(HomeworkCheck(String
								.valueOf(i)));
						db.save(home_save);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findID must run first, because initData writes into exam_msg_title and initPages needs
		// db and list_shiti.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_danxuan);
		pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
		findID();
		initData();
		initPages();
	}

	// 初始化控件
	private void findID() {
		db = FinalDb.create(this, "mivovel.db");
		exam_msg_title = (TextView) findViewById(R.id.exam_msg_title);
		exam_msg_back = (Button) findViewById(R.id.exam_msg_back);
		submit_homework = (Button) findViewById(R.id.submit_homework);
		exam_msg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 初始化数据
	private void initData() {
		Intent muIntent = getIntent();
		list_shiti = (List<ShiTiContentMessage>) muIntent
				.getSerializableExtra("msg_list");
		numberView = muIntent.getStringExtra("numberView");
		exam_id = muIntent.getStringExtra("exam_id");
		msg_title = muIntent.getStringExtra("msg_title");
		// The first five characters of msg_title are dropped, so the extra must hold at least five
		// characters or substring throws.
		exam_msg_title.setText(msg_title.substring(5, msg_title.length()) + "的作业");
	}

	private void initPages() {
		viewPagerViews = new ArrayList<View>();
		LayoutInflater minflater = LayoutInflater.from(this);
		// 为每道题目初始化页面的View
		for (int i = 0; i < list_shiti.size(); i++) {
			View my_view = minflater.inflate(R.layout.homework_danxuan_view,
					null);
			timu_huida = (LinearLayout) my_view.findViewById(R.id.timu_huida);
			timu_huida.setVisibility(View.GONE);
			TextView huida_msg = (TextView) my_view.findViewById(R.id.huida_msg);
			TextView view_title = (TextView) my_view.findViewById(R.id.hw_title);
			ListViewForScrollView list_show = (ListViewForScrollView) my_view
					.findViewById(R.id.show_danxuan);
			view_title.setText((i + 1) + "、" + list_shiti.get(i).getTitle());
			String contentMsg = list_shiti.get(i).getContent();
			// Content of three characters or fewer gets an empty option list.
			list_danxuan = new ArrayList<DanXuanMessage>();
			if (contentMsg.length() > 3) {
				// For content ["x","y"], removing quotes gives [x,y], cutting the first and last
				// characters gives x,y, and the split yields the options x and y.
				String yinhaono = contentMsg.replaceAll("\"", "");
				String zhongkuohao = yinhaono.substring(1,
						yinhaono.length() - 1);
				beans = zhongkuohao.split(",");
				for (int a = 0; a < beans.length; a++) {
					DanXuanMessage muMessage = new DanXuanMessage();
					// Letter labels cover indices 0 to 3 here, later ones come from HomeworkCheck
					// (E to G). The five-character prefix they add is what handlerHW strips off.
					if (a == 0) {
						muMessage.setWx_msg("   A、" + beans[a]);
					} else if (a == 1) {
						muMessage.setWx_msg("   B、" + beans[a]);
					} else if (a == 2) {
						muMessage.setWx_msg("   C、" + beans[a]);
					} else if (a == 3) {
						muMessage.setWx_msg("   D、" + beans[a]);
					} else {
						muMessage.setWx_msg("   " + HomeworkCheck(String.valueOf(a)) + "、" + beans[a]);
					}
					// The saved answer is looked up again for each option, and only the first
					// stored row is read.
					hw_msg = db.findAllByWhere(HomeworkTable.class,
							"qid='"
									+ list_shiti.get(i).getId()
									+ "'");
					// With no stored row, every option of this question starts unchecked.
					if (hw_msg == null || hw_msg.size() <= 0) {
						muMessage.setWx_state("false");
					} else {
						String msg_result = hw_msg.get(0).getStu_answer();
						// The stored letter must be one of A to G, since HomeworkNumber turns
						// anything else into an empty string, which Integer.valueOf rejects. A
						// stored row naming another option leaves this option's Wx_state null.
						if (Integer.valueOf(HomeworkNumber(msg_result)) == a) {
							if (beans[Integer
									.valueOf(HomeworkNumber(msg_result))]
									.equals(beans[a])) {
								System.out.println("进来了");
								muMessage.setWx_state("true");
							}
						}
					}
					list_danxuan.add(muMessage);
				}
			}
			ChoiceShiTiAdapter choiceShiTiAdapter = new ChoiceShiTiAdapter(
					HomeworkDuoxuanShowActivity.this, list_danxuan);
			list_show.setAdapter(choiceShiTiAdapter);
			viewPagerViews.add(my_view);
		}
		// numberView must be a numeric string; it becomes the first page index.
		viewPages = new ViewPages(this, pageLinearLayout, viewPagerViews,
				Integer.valueOf(numberView));
	}

	/**
	 * Lists one question's options as radio buttons; states maps a position string to whether that
	 * option was clicked, and each page's adapter has its own map.
	 */
	public class ChoiceShiTiAdapter extends BaseAdapter {
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();
		String zhongkuohao;
		List<DanXuanMessage> list_danxuan;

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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			LayoutInflater mLayoutInflater = LayoutInflater
					.from(HomeworkDuoxuanShowActivity.this);
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_exam_xuanze, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// The button is looked up on every call, recycled or not, and the click listener is
			// replaced each time so it captures the current position.
			RadioButton rb_state = (RadioButton) convertView
					.findViewById(R.id.choice_daan);
			holder.rb_state = rb_state;
			final RadioButton radio = rb_state;
			final ViewHolder viewHolder = holder;
			holder.rb_state.setText(list_danxuan.get(position).getWx_msg());
			System.out.println("你的是字--===========："
					+ list_danxuan.get(position).getWx_state());
			radio.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					System.out.println("此时点击的是：" + viewHolder.rb_state.getText());
					// Clearing every recorded state before marking the clicked one keeps at most
					// one option selected; notifyDataSetChanged then redraws the rows from states.
					for (String key : states.keySet()) {
						states.put(key, false);

					}

					states.put(String.valueOf(position), radio.isChecked());
					ChoiceShiTiAdapter.this.notifyDataSetChanged();

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("choice_msg", viewHolder.rb_state.getText()
							.toString());
					msg.setData(b);
					handlerHW.sendMessage(msg);

				}
			});

			boolean res = false;
			// An unseen position is recorded as false so the reset loop in the click listener
			// covers it.
			if (states.get(String.valueOf(position)) == null
					|| states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);

			} else
				res = true;

			// The clicked option's text shows blue, the rest black.
			if (res) {
				holder.rb_state.setTextColor(Color.parseColor("#00a0ec"));
			} else {
				holder.rb_state.setTextColor(Color.parseColor("#000000"));
			}
			holder.rb_state.setChecked(res);

			// Until an option of this page is clicked, a non-null Wx_state from the saved answer
			// overrides the checked state taken from states; a null one leaves that state as it is.
			if (list_danxuan.get(position).getWx_state() != null && !states.containsValue(true)) {
				if (list_danxuan.get(position).getWx_state().equals("false")) {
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

	private static final int INTERVAL = 2000;
	private long mExitTime;

	/**
	 * Maps an option index "0" to "6" to the letters A to G, and any other string to an empty
	 * string; handlerHW stores this letter, and initPages uses it as the label from index 4 on.
	 */
	private String HomeworkCheck(String result_msg) {

		if (result_msg.equals("0")) {
			result_msg = "A";
		} else if (result_msg.equals("1")) {
			result_msg = "B";
		} else if (result_msg.equals("2")) {
			result_msg = "C";
		} else if (result_msg.equals("3")) {
			result_msg = "D";
		} else if (result_msg.equals("4")) {
			result_msg = "E";
		} else if (result_msg.equals("5")) {
			result_msg = "F";
		} else if (result_msg.equals("6")) {
			result_msg = "G";
		} else {
			result_msg = "";
		}

		return result_msg;
	}

	/**
	 * Maps A to G back to "0" to "6"; any other input gives an empty string.
	 */
	private String HomeworkNumber(String result_msg) {

		if (result_msg.equals("A")) {
			result_msg = "0";
		} else if (result_msg.equals("B")) {
			result_msg = "1";
		} else if (result_msg.equals("C")) {
			result_msg = "2";
		} else if (result_msg.equals("D")) {
			result_msg = "3";
		} else if (result_msg.equals("E")) {
			result_msg = "4";
		} else if (result_msg.equals("F")) {
			result_msg = "5";
		} else if (result_msg.equals("G")) {
			result_msg = "6";
		} else {
			result_msg = "";
		}

		return result_msg;
	}
}
