/*
 * Runs one homework. Each question becomes a page with lettered radio options, answers are kept in
 * HomeworkTable rows, and the answered rows are uploaded on submit. onCreate calls find, initData
 * and initPages in that order, since initData needs the database and title view from find and
 * initPages needs the question list from initData. onStart registers a receiver and broadcasts the
 * starting page index; the receiver passes each index through handler, which hooks the current
 * page's radio group so that a choice advances the pager and saves or updates that question's
 * answer. The submit button counts unanswered questions against the total stored in CheckHomeTable
 * and snapshots the answer rows that submitOk later posts.
 */
package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.HomeworkSubMsg;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.bean.json.SubmitHomeworkJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckHomeTable;
import com.mivovel.table.CheckUserTable;
import com.mivovel.table.HomeworkTable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeworkMsgActivity extends Activity {

	private TextView exam_msg_title;
	private Button exam_msg_back;
	private LinearLayout layout;
	LinearLayout pageLinearLayout;
	ListView list_show;
	ViewPages viewPages;

	List<View> viewPagerViews;
	RadioButton radioButton;
	private RadioGroup group;
	private Button btn_line;
	private View viewSubmit;
	private Button submit_homework;
	private long mExitTime;
	private static final int INTERVAL = 2000;
	String[] beans;
	/**
	 * Current page index as a decimal string, starting at 0; the receiver and handler overwrite
	 * it, and the answer listener reads it when a choice is made, not when the listener was
	 * attached.
	 */
	String count = "0";
	private String msg_title;
	private String numberView;
	List<ShiTiContentMessage> list_shiti;
	RadioGroup radioGroup;

	private FinalDb db;

	private Dialog submitDialog;
	private TextView submit_msg;
	private Button submit_ok;
	private Button submit_no;
	private String exam_id;
	/**
	 * Set only when the submit button is pressed; submitOk reads it, so the upload holds the
	 * answer rows as they were when the dialog opened.
	 */
	List<HomeworkTable> home_check;
	private List<HomeworkTable> hw_msg;
	private LinearLayout timu_huida;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_msg);
		pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
		find();
		initData();
		initPages();
	}

	/*********************
	 * 别名： 方法名：find() 功能：找到所有的id 参数：无 返回值类型：void
	 *********************/
	private void find() {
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
		submit_homework.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unanswered count is the stored total minus this subject's answer rows: a
				// total of 10 with 7 rows reports 3 left, and a difference of 0 gives the finished
				// message.
				List<CheckHomeTable> hw_msg = db.findAll(CheckHomeTable.class);
				// Single quotes in exam_id are doubled so the id stays inside the SQL string
				// literal.
				home_check = db.findAllByWhere(HomeworkTable.class, "kemu_id='"
						+ String.valueOf(exam_id).replace("'", "''") + "'");
				submitDialog.show();
				if ((Integer.valueOf(hw_msg.get(0).getTotal())
						- home_check.size()) == 0) {
					submit_msg.setText("此次作业试题已经全部答完");
				} else {
					submit_msg.setText("你当前还有"
							+ (Integer.valueOf(hw_msg.get(0).getTotal()) - home_check
									.size()) + "道题没有做");
				}
			}
		});
		viewSubmit = View.inflate(this, R.layout.submit_show, null);
		submitDialog = new Dialog(this, R.style.loadingDialog);
		// The dialog view is built once here and reused for every submit; ViewSubmit must run
		// before the two listeners below, since it sets the buttons they attach to.
		submitDialog.setContentView(viewSubmit);
		Window dialogWindow = submitDialog.getWindow();
		dialogWindow.setGravity(Gravity.FILL);
		ViewSubmit(viewSubmit);
		submit_ok.setOnClickListener(new submitOk());
		submit_no.setOnClickListener(new submitNo());
	}

	/*********************
	 * 别名： 方法名：ViewSubmit(View viewSubmit) 功能： 参数：@param viewSubmit 返回值类型：void
	 *********************/
	private void ViewSubmit(View viewSubmit) {
		submit_msg = (TextView) viewSubmit.findViewById(R.id.submit_msg);
		submit_ok = (Button) viewSubmit.findViewById(R.id.submit_ok);
		submit_no = (Button) viewSubmit.findViewById(R.id.submit_no);
	}

	/**
	 * 别名： 方法名：initData() 功能：初始化数据 参数：无 返回值类型：void
	 */

	@SuppressWarnings("unchecked")
	private void initData() {
		Intent intent = getIntent();
		list_shiti = (List<ShiTiContentMessage>) intent
				.getSerializableExtra("msg_list");
		numberView = intent.getStringExtra("numberView");
		exam_id = intent.getStringExtra("exam_id");
		// 记下这套题的总题数，提交时据此算没做的题
		CheckHomeTable homeTable = new CheckHomeTable();
		// Deleting first keeps a single CheckHomeTable row, whose total is the question count as
		// text; for example, 12 questions store 12.
		homeTable.setTotal(String.valueOf(list_shiti.size()));
		db.deleteAll(CheckHomeTable.class);
		db.save(homeTable);
		msg_title = intent.getStringExtra("msg_title");
		// The first five characters of msg_title are dropped; a title shorter than five characters
		// makes substring throw StringIndexOutOfBoundsException.
		exam_msg_title.setText(msg_title.substring(5, msg_title.length()) + "的作业");
	}

	/**
	 * 别名： 方法名：initPages() 功能：页面初始化 参数：无 返回值类型：void
	 */
	private void initPages() {
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// One inflated page per question, added in list order, so page index i shows question i.
		for (int i = 0; i < list_shiti.size(); i++) {
			View view = inflater.inflate(R.layout.homework_body, null);
			timu_huida = (LinearLayout) view.findViewById(R.id.timu_huida);
			// The answer-analysis panel starts hidden and is shown only for questions that already
			// have a saved answer.
			timu_huida.setVisibility(View.GONE);
			TextView huida_msg = (TextView) view.findViewById(R.id.huida_msg);
			TextView msg = (TextView) view.findViewById(R.id.home_msg);
			final RadioGroup radioGroup1 = (RadioGroup) view
					.findViewById(R.id.radioGroup1);
			String contentMsg = list_shiti.get(i).getContent();
			// Options are parsed by removing all double quotes, cutting the first and last
			// characters and splitting on commas: ["x","y"] becomes [x,y], then x,y, then beans
			// {x, y}. Content of three characters or fewer gets no options.
			if (contentMsg.length() > 3) {
				String yinhaono = contentMsg.replaceAll("\"", "");
				String zhongkuohao = yinhaono.substring(1, yinhaono.length() - 1);
				// beans is a shared field; the answer listener reparses it for the page being
				// answered.
				beans = zhongkuohao.split(",");
				for (int a = 0; a < beans.length; a++) {
					radioButton = new RadioButton(this);
					radioButton.setButtonDrawable(R.drawable.select_radio);
					radioButton.setPadding(10, 20, 10, 20);
					// The first four options get an A to D label; any later option gets the next
					// letter (E, F, ...).
					if (a == 0) {
						radioButton.setText("   A、" + beans[a]);
					} else if (a == 1) {
						radioButton.setText("   B、" + beans[a]);
					} else if (a == 2) {
						radioButton.setText("   C、" + beans[a]);
					} else if (a == 3) {
						radioButton.setText("   D、" + beans[a]);
					} else {
						radioButton.setText("   " + (char) ('A' + a) + "、" + beans[a]);
					}
					radioButton.setTextColor(Color.parseColor("#000000"));
					// The saved-answer lookup runs once per option; any row for this question id
					// marks the question answered, which makes the option unclickable and shows
					// the analysis.
					hw_msg = db.findAllByWhere(HomeworkTable.class, "qid='"
							+ String.valueOf(list_shiti.get(i).getId()).replace("'", "''") + "'");
					if (hw_msg != null && hw_msg.size() > 0) {
						radioButton.setClickable(false);
						timu_huida.setVisibility(View.VISIBLE);
						huida_msg.setText(list_shiti.get(i).getQparse());
						if (hw_msg.get(0).getStu_answer() != null) {
							// When the saved answer equals the key, the correct option is checked
							// in blue; otherwise the student's option is checked with the
							// wrong-answer drawable in red. Options are matched by text through
							// beans: a key of B decodes to 1 and marks each option whose text
							// equals beans[1].
							if (hw_msg.get(0).getStu_answer()
									.equals(list_shiti.get(i).getQanswer())) {
								// HomeworkNumber maps A to G onto 0 to 6 and anything else to an
								// empty string, which Integer.valueOf rejects with
								// NumberFormatException.
								if (beans[a]
										.equals(beans[Integer
												.valueOf(HomeworkNumber(list_shiti
														.get(i).getQanswer()))])) {
									radioButton
											.setButtonDrawable(R.drawable.select_radio);
									radioButton.setChecked(true);
									radioButton.setTextColor(Color
											.parseColor("#00a0ec"));
								}
							} else if (!hw_msg
									.get(0)
									.getStu_answer()
									.equals(list_shiti.get(i).getQanswer())) {
								if (beans[a].equals(beans[Integer
										.valueOf(HomeworkNumber(hw_msg.get(0)
												.getStu_answer()))])) {
									radioButton
											.setButtonDrawable(R.drawable.select_radio_cuo);
									radioButton.setChecked(true);
									radioButton.setTextColor(Color
											.parseColor("#ff0000"));
								}
							}
							// In both cases the option equal to the key's text is then also set
							// checked with blue text.
							if (beans[a]
									.equals(beans[Integer
											.valueOf(HomeworkNumber(list_shiti
													.get(i).getQanswer()))])) {
								radioButton.setChecked(true);
								radioButton.setTextColor(Color
										.parseColor("#00a0ec"));
							}
						}
					}
					radioGroup1.addView(radioButton);
				}
			}
			// Question headings are numbered from 1.
			msg.setText((i + 1) + "、" + list_shiti.get(i).getTitle());
			viewPagerViews.add(view);
		}
		// numberView, the starting page index from the extra, must be a decimal string or
		// Integer.valueOf throws NumberFormatException.
		viewPages = new ViewPages(this, pageLinearLayout, viewPagerViews,
				Integer.valueOf(numberView));
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("广播启动了");
		IntentFilter filter = new IntentFilter();
		filter.addAction("number");
		// The receiver is registered before the broadcast is sent so this screen receives its own
		// starting page index; only senders holding the app's own permission reach it.
		registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);
		Intent intent1 = new Intent();
		// The broadcast carries the page index to show, under the same count key that the receiver
		// reads.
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

	/**
	 * 接收广播的Receiver，从Intent中取得信息。
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A count sent as the text zero is normalised to 0; a broadcast without count makes
			// the equals call throw NullPointerException.
			Bundle bundle = intent.getExtras();
			count = bundle.getString("count");
			if (count.equals("zero")) {
				count = "0";
			}
			System.out.println("====count====" + count);
			// The index is handed to handler as a Message so the page work runs in handleMessage
			// rather than inside onReceive.
			Message message = new Message();
			Bundle b = new Bundle();
			// 存放数据
			b.putString("count", count);
			message.setData(b);
			handler.sendMessage(message);
		}
	};
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			count = b.getString("count");
			// Reaching index size - 1 shows the last-question toast, for example index 9 of 10
			// questions.
			if (Integer.valueOf(count) == (list_shiti.size() - 1)) {
				Toast.makeText(HomeworkMsgActivity.this, "已经是最后一个题目了", Toast.LENGTH_LONG).show();
			}
			// Only the current page's group gets the listener; setOnCheckedChangeListener replaces
			// any earlier one on that group.
			radioGroup = (RadioGroup) viewPagerViews.get(
					Integer.valueOf(count)).findViewById(R.id.radioGroup1);
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							int index = Integer.valueOf(count);
							// The pager moves to the next page before the choice is saved.
							viewPages.setCurrentItem(index + 1);
							RadioButton radioButton = (RadioButton) findViewById(radioGroup
									.getCheckedRadioButtonId());
							String yinhaono = list_shiti
									.get(Integer.valueOf(count)).getContent()
									.replaceAll("\"", "");
							String zhongkuohao = yinhaono.substring(1,
									yinhaono.length() - 1);
							beans = zhongkuohao.split(",");

							for (int i = 0; i < beans.length; i++) {
								System.out.println("是：" + beans[i]);
								System.out.println("==ra="
										+ radioButton.getText().toString());
								System.out.println(
										"截取之后的结果是："
												+ radioButton
														.getText()
														.toString()
														.substring(
																5,
																radioButton
																		.getText()
																		.toString()
																		.length()));
								// Skipping five characters removes the label prefix of three
								// spaces, a letter and 、, so the option text can be compared with
								// each bean: for text "   B、y" and beans {x, y} the match is at i
								// = 1, stored as B by HomeworkCheck.
								if (radioButton
										.getText()
										.toString()
										.substring(
												5,
												radioButton.getText().toString()
														.length()).equals(beans[i])) {
									radioButton.setTextColor(Color
											.parseColor("#00a0ec"));
									System.out.println("你选择的是：" + i + "对应的字母是："
											+ HomeworkCheck(i + ""));
									HomeworkTable homeworkTable = new HomeworkTable();
									// 这道题已存过答案就改那一行，不再多存一行
									List<HomeworkTable> saved = db.findAllByWhere(HomeworkTable.class, "qid=?",
											String.valueOf(list_shiti.get(Integer.valueOf(count)).getId()));
									if (saved.size() > 0) {
										homeworkTable = saved.get(0);
									}
									// The kemu_id tag is what the submit button's query filters
									// on, so the row counts toward this homework.
									homeworkTable.setKemu_id(exam_id);
									homeworkTable.setQid(list_shiti.get(
											Integer.valueOf(count)).getId());
									homeworkTable
											.setStu_answer(HomeworkCheck(i + ""));
									// Each question keeps one row tagged with exam_id and the
									// question id (a later choice updates it); these rows are what
									// the unanswered count, the answered markers and the submission
									// read.
									if (saved.size() > 0) {
										db.update(homeworkTable);
									} else {
										db.save(homeworkTable);
									}
								}
							}
						}
					});
		}
	};

	class submitNo implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Closing the dialog leaves the screen and the stored answers unchanged.
			submitDialog.dismiss();
		}
	}

	class submitOk implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			new AsyncTask<String, Void, String>() {
				@Override
				protected String doInBackground(String... params) {
					// The header comes from the first stored CheckUserTable row, with area_type
					// school, paper_type operation and type do_homework; one HomeworkSubMsg per
					// snapshot row then carries its question id and letter answer.
					List<CheckUserTable> user_msg = db
							.findAll(CheckUserTable.class);
					List<SubmitHomeworkJsonMessage> subJson = new ArrayList<SubmitHomeworkJsonMessage>();
					SubmitHomeworkJsonMessage submitHomeworkJsonMessage = new SubmitHomeworkJsonMessage();
					submitHomeworkJsonMessage.setServer_node(user_msg.get(0)
							.getServer_node());
					submitHomeworkJsonMessage.setDb_node(user_msg.get(0)
							.getDb_node());
					submitHomeworkJsonMessage.setDrivername("android");
					submitHomeworkJsonMessage.setUser_id(user_msg.get(0)
							.getUser_id());
					submitHomeworkJsonMessage.setId(exam_id);
					submitHomeworkJsonMessage.setClass_id(user_msg.get(0)
							.getClass_id());
					submitHomeworkJsonMessage.setArea_type("school");
					submitHomeworkJsonMessage.setPaper_type("operation");
					submitHomeworkJsonMessage.setType("do_homework");
					subJson.add(submitHomeworkJsonMessage);
					/*---------------试题信息--------------*/
					List<HomeworkSubMsg> list_sub = new ArrayList<HomeworkSubMsg>();
					for (int i = 0; i < home_check.size(); i++) {
						HomeworkSubMsg homeworkSubMsg = new HomeworkSubMsg();
						homeworkSubMsg.setQid(home_check.get(i).getQid());
						homeworkSubMsg.setStu_answer(home_check.get(i)
								.getStu_answer());
						list_sub.add(homeworkSubMsg);
					}
					return AppData.SubmitHomeworkPost("http://192.168.1.136:86/api/json", "1", "teach",
							subJson, list_sub);

				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// The outcome is reported only by toast: rst ok means success, any other value
					// means failure, and a parse exception is printed.
					submitDialog.dismiss();
					System.out.println("=====作业提交 ====" + result);
					try {
						ResultMsg resultMsg = JsonService.ResultJson(result);
						if (resultMsg.getRst().equals("ok")) {
							Toast.makeText(HomeworkMsgActivity.this, "作业提交成功", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(HomeworkMsgActivity.this, "作业提交失败", Toast.LENGTH_LONG)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
			// The screen closes right after the upload starts, the dialog closed first so its window
			// does not leak; the result toast appears later from onPostExecute.
			submitDialog.dismiss();
			finish();
		}
	}

	// 答案编码
	private String HomeworkCheck(String num) {
		// 判断输入的字符串是什么
		return num.equals("0") ? "A" : num.equals("1") ? "B" : num
				.equals("2") ? "C" : num.equals("3") ? "D" : num.equals("4") ? "E" : num
				.equals("5") ? "F" : num.equals("6") ? "G" : "";
	}

	// 答案解码
	private String HomeworkNumber(String num) {
		// 判断输入的字符串是什么
		return num.equals("A") ? "0" : num.equals("B") ? "1" : num.equals("C") ? "2"
				: num.equals("D") ? "3" : num.equals("E") ? "4" : num.equals("F") ? "5"
						: num.equals("G") ? "6" : "";
	}

	// 判断编码
	private String HomeworkPanDuanCheck(String num) {
		// 判断输入的字符串是什么
		return num.equals("0") ? "正确" : num.equals("1") ? "错误" : "";

	}

}
