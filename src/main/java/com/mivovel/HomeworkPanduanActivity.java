/*
 * Shows a set of questions passed in by intent as pages, saves each chosen answer in the local
 * FinalDb database, and uploads the saved answers on submit. onCreate runs find, initData and
 * initPages in that order: find opens the database and wires the buttons and the submit dialog,
 * initData stores the question total, and initPages builds one page per question, marking
 * questions already answered. The current page index travels as a string through the "number"
 * broadcast, the receiver and the handler, which keep it in count and attach the answer listener
 * to that page's radio group. Submitting counts the unanswered questions, then a background task
 * posts the rows saved for this exam.
 */
package com.mivovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mivovel.table.SubjectTable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeworkPanduanActivity extends Activity {
	 private long mExitTime;  
     private FinalDb db;
     private static final int INTERVAL=2000;
     ListView list_show;
     private List<HomeworkTable> hw_msg;
     List<HomeworkTable> home_check; //做题的集合
     private Button exam_msg_back;
     private Button submit_homework;
     private TextView exam_msg_title;
     RadioGroup radioGroup;
     /**
      * Index of the current page as a decimal string; the receiver and handler set it and
      * Integer.valueOf reads it back, so it must stay numeric.
      */
     String count="0";
     RadioButton radioButton;
     private String msg_title; 
     LinearLayout pageLinearLayout;
     ViewPages viewPages;
     /**
      * Option texts of whichever question was parsed last; initPages and the answer listener both
      * overwrite it.
      */
     String[] beans;
     private String exam_id;
     private SubjectTable subjectTable;
     private String numberView;
     private Dialog submitDialog;
     private View viewSubmit;
     private TextView submit_msg;
     private Button submit_ok,submit_no;
     private RadioGroup group;
     private LinearLayout timu_huida;
     List<ShiTiContentMessage> list_shiti;
     private LinearLayout layout;
     List<View> viewPagerViews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_panduan);
		pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
		// find must run first: initData writes to the database find opens and sets the title view
		// find looks up, and initPages reads the list that initData loads.
		find();
		initData();
		initPages();
	}
    private void find(){
    	db=FinalDb.create(this,"mivovel.db");
    	exam_msg_title =(TextView)findViewById(R.id.exam_msg_title);
    	exam_msg_back=(Button)findViewById(R.id.exam_msg_back);
    	submit_homework=(Button)findViewById(R.id.submit_homework);
    	   exam_msg_back.setOnClickListener(new View.OnClickListener() {
	     		 @Override
	     		 public void onClick(View v) {
	     			finish();
	     		 }
	      });
    	   submit_homework.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The total comes from the single row initData saved; with no row, get(0)
					// throws.
					List<CheckHomeTable> hw_msg=db.findAll(CheckHomeTable.class); //该套试题的总题目
					// Answered rows for this exam are kept in home_check, which submitOk later
					// uploads, so this button has to be pressed before the dialog's OK.
					home_check=db.findAllByWhere(HomeworkTable.class, "kemu_id="+DatabaseUtils.sqlEscapeString(String.valueOf(exam_id))); //观察还有没有做的题目
					submitDialog.show();
				    // Example: a total of 10 with 7 saved rows shows that 3 questions are still
				    // undone.
				    if(Integer.valueOf(hw_msg.get(0).getTotal())-home_check.size()==0){
				    	submit_msg.setText("此次作业试题已经全部答完");
				    }else{
				    	submit_msg.setText("你当前还有"+(Integer.valueOf(hw_msg.get(0).getTotal())-home_check.size())+"道题没有做");
				    }
				}
			});
    	    //提交窗体
    	   viewSubmit = View.inflate(this, R.layout.submit_show,null);
		   submitDialog = new Dialog(this, R.style.loadingDialog);
		   submitDialog.setContentView(viewSubmit);
		   submitDialog.getWindow().setGravity(Gravity.FILL);
		   // ViewSubmit has to run before the two listeners are set, since it assigns submit_ok
		   // and submit_no.
		   ViewSubmit(viewSubmit);
		   submit_ok.setOnClickListener(new submitOk());
		   submit_no.setOnClickListener(new submitNo());
    }
    private void ViewSubmit(View submit) {
		 submit_msg=(TextView)submit.findViewById(R.id.submit_msg);
		 submit_ok=(Button)submit.findViewById(R.id.submit_ok);
		 submit_no=(Button)submit.findViewById(R.id.submit_no);
	}
	private void initData(){
    	Intent intent=getIntent();
    	// initData and initPages both call size() on this list, so the extra has to be present.
    	list_shiti=(List<ShiTiContentMessage>) intent.getSerializableExtra("msg_list");
    	numberView=intent.getStringExtra("numberView");
		exam_id = intent.getStringExtra("exam_id");
		// 记下这套题的总题数，提交时据此算没做的题
		CheckHomeTable homeTable = new CheckHomeTable();
		homeTable.setTotal(String.valueOf(list_shiti.size()));
		// Clearing first leaves exactly one row, which the submit button reads with get(0).
		db.deleteAll(CheckHomeTable.class);
		db.save(homeTable);
        msg_title=intent.getStringExtra("msg_title");
		// The first five characters of the title are dropped, so a title shorter than five
		// characters throws.
		exam_msg_title.setText(msg_title.substring(5,msg_title.length())+"的作业");
    }
    private void initPages() {
		viewPagerViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < list_shiti.size(); i++) {
			View show_view = inflater.inflate(R.layout.homework_body, null);
			timu_huida=(LinearLayout) show_view.findViewById(R.id.timu_huida);
			// The explanation panel stays hidden unless a saved answer is found for this question.
			timu_huida.setVisibility(View.GONE);
		     TextView huida_msg=(TextView) show_view.findViewById(R.id.huida_msg);
		     TextView msg = (TextView) show_view.findViewById(R.id.home_msg);
	         RadioGroup radioGroup1=(RadioGroup)show_view.findViewById(R.id.radioGroup1);
			String contentMsg = list_shiti.get(i).getContent();
			// Example: content ["x","y"] loses its quotes to give [x,y], then its first and last
			// characters to give x,y, which splits into x and y. Content of three characters or
			// fewer gets no options.
			if (contentMsg.length() > 3) {
				String yinhaono = contentMsg.replaceAll("\"", "");
				String zhongkuohao = yinhaono.substring(1,
						yinhaono.length() - 1);
				beans = zhongkuohao.split(",");
				for (int j = 0; j < beans.length; j++) {
					radioButton = new RadioButton(this);
					radioButton
							.setButtonDrawable(R.drawable.select_radio);
					radioButton.setPadding(10, 20, 10, 20);
					// Only the first two options get labels, "   A、" and "   B、", each five
					// characters ahead of the option text; the answer listener strips exactly
					// those five.
					if (j == 0) {
						radioButton.setText("   A、" + beans[j]);
					} else if (j == 1) {
						radioButton.setText("   B、" + beans[j]);
					}
					radioButton.setTextColor(Color.parseColor("#000000"));
					// The same qid is queried once per option, so every option of a question sees
					// the same saved row.
					hw_msg=db.findAllByWhere(HomeworkTable.class, "qid="+DatabaseUtils.sqlEscapeString(String.valueOf(list_shiti.get(i).getId())));
					if(hw_msg!=null&&hw_msg.size()>0){
						// An answered question is locked and its explanation shown.
						radioButton.setClickable(false);
						timu_huida.setVisibility(View.VISIBLE);
						huida_msg.setText(list_shiti.get(i).getQparse());
						// For a wrong saved answer, the student's option is checked with the
						// wrong-answer mark in red; the correct option of any answered question is
						// then checked in blue.
						if(hw_msg.get(0).getStu_answer()!=null&&!hw_msg.get(0).getStu_answer().equals(list_shiti.get(i).getQanswer())){
				         if(beans[j].equals(hw_msg.get(0).getStu_answer())){
				        	 radioButton
								.setButtonDrawable(R.drawable.select_radio_cuo);
				        	 radioButton.setChecked(true);
				        	 radioButton.setTextColor(Color.parseColor("#ff0000"));
				          }
						}
						if(beans[j].equals(list_shiti.get(i).getQanswer())){
							radioButton.setChecked(true);
							radioButton.setTextColor(Color.parseColor("#00a0ec"));
						}
					}
					// No change listener is on this group yet, so these pre-checked buttons save
					// nothing; the handler attaches the listener later.
					radioGroup1.addView(radioButton);
				}
			}
			msg.setText((1+i)+"、"+list_shiti.get(i).getTitle());
			viewPagerViews.add(show_view);
		}
		// ViewPages opens at the page index numberView, which must parse as an integer.
		viewPages = new ViewPages(this, pageLinearLayout, viewPagerViews,
				Integer.valueOf(numberView));
		Message message = new Message();
		Bundle b= new Bundle();	
		b.putString("count", count);
		message.setData(b);
		// Sends the current count, "0" on first creation, so the handler attaches the answer
		// listener to the first page.
		handler.sendMessage(message);
	}

    @Override
    protected void onResume() {
    	super.onResume();
        System.out.println("广播启动了");
		 IntentFilter filter = new IntentFilter();
		 filter.addAction("number");
		 // 只收持有本应用权限的发送方的广播，onPause 里注销
		 registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);
		 Intent intent1 = new Intent();
		 intent1.putExtra("count", numberView);
		 intent1.setAction("number");
		 // The receiver registered above listens for this action, so resuming sends the handler to
		 // page numberView again.
		 sendBroadcast(intent1);
    }
    // 界面暂停时注销广播，与 onResume 的注册成对
    @Override
    protected void onPause() {
    	super.onPause();
    	unregisterReceiver(receiver);
    	// onResume 再发的是离开时所在的页，不是最初那一页
    	numberView=count;
    }
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// "zero" is turned into "0" because the handler parses count as an integer.
			count=bundle.getString("count");
			if(count.equals("zero")){
			count="0";
			}
			System.out.println("=========="+count);
			 Message message = new Message();
			 Bundle b= new Bundle();	
			 b.putString("count", count);
			 message.setData(b);
			 handler.sendMessage(message);
		}	
	};
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
		    count=b.getString("count");
		    // Example: with 5 questions, count "4" is the last page and shows the toast.
		    if(Integer.valueOf(count)==list_shiti.size()-1){
		    	Toast.makeText(HomeworkPanduanActivity.this, "已经是最后一个题目了", Toast.LENGTH_LONG).show();
		    }
		    // The listener goes only on the group of page count; the radioGroup field keeps that
		    // group, and the listener reads its checked id.
		    radioGroup=(RadioGroup) viewPagerViews.get(Integer.valueOf(count)).findViewById(R.id.radioGroup1);
		    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int index=Integer.valueOf(count);
					// The pager moves on before the answer is saved; with count "2" it shows page
					// index 3.
					viewPages.setCurrentItem(++index);
		            RadioButton radioButton=(RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
					// The current question's options are parsed the same way as in initPages, so
					// the stripped label text can match one of them.
					String yinhaono = list_shiti.get(Integer.valueOf(count)).getContent().replaceAll("\"", "");
					String zhongkuohao = yinhaono.substring(1,yinhaono.length() - 1);
					beans = zhongkuohao.split(",");
				     for(int i=0;i<beans.length;i++){
				    	 System.out.println("是："+beans[i]);
				    	 // the label is prefixed with "   A、" (5 characters)
				    	 if(radioButton.getText().toString().substring(5, radioButton.getText().toString().length()).equals(beans[i])){
				    		 	// The chosen option's text is stored, the form that the answer key and
				    		 	// the saved-answer marks compare with. A question keeps one row: a
				    		 	// later choice updates it.
				    		 	System.out.println("你选择的是："+i+"对应的字母是："+HomeworkPanDuanCheck(i+"")+"测试的id:"+list_shiti.get(Integer.valueOf(count)).getId());
							    HomeworkTable homeworkTable=new HomeworkTable();
							    List<HomeworkTable> saved=db.findAllByWhere(HomeworkTable.class, "qid=?", String.valueOf(list_shiti.get(Integer.valueOf(count)).getId()));
							    if(saved.size()>0){
							    	homeworkTable=saved.get(0);
							    }
							    homeworkTable.setKemu_id(exam_id);
					     		homeworkTable.setQid(list_shiti.get(Integer.valueOf(count)).getId());
					     		homeworkTable.setStu_answer(beans[i]);
					     		if(saved.size()>0){
					     			db.update(homeworkTable);
					     		}else{
					     			db.save(homeworkTable);
					     		}
							}	
				     }
						}
					});	
									
		}
		};
		/**
		 * Maps "0" to "6" onto "A" to "G"; any other string gives "".
		 */
		private  String HomeworkCheck(String num){
			String choose="";
			if(num.equals("0")){
				choose="A";
			}else if(num.equals("1")){
				choose="B";
			}else if(num.equals("2")){
				choose="C";
			}else if(num.equals("3")){
				choose="D";
			}else if(num.equals("4")){
				choose="E";
			}else if(num.equals("5")){
				choose="F";
			}else if(num.equals("6")){
				choose="G";
			}
			return choose;
		}
		/**
		 * Maps "A" to "F" onto the one-based "1" to "6", so HomeworkCheck("2") gives "C" and
		 * HomeworkNumber("C") gives "3"; "G" and any other string give "".
		 */
		private String HomeworkNumber(String num){
			String number="";
			if(num.equals("A")){
				number="1";
			}else if(num.equals("B")){
				number="2";
			}else if(num.equals("C")){
				number="3";
			}else if(num.equals("D")){
				number="4";
			}else if(num.equals("E")){
				number="5";
			}else if(num.equals("F")){
				number="6";
			}
			return number;
		}
		/**
		 * Maps option index "0" to 正确 and "1" to 错误, otherwise ""; the answer listener uses it
		 * only in its log line.
		 */
		private String HomeworkPanDuanCheck(String num){
			String choose="";
			if(num.equals("0")){
				choose="正确";
			}else if(num.equals("1")){
				choose="错误";
			}
			return choose;
		}
		/**
		 * Cancel closes the dialog and keeps every saved answer.
		 */
		class submitNo implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				   submitDialog.dismiss();
			}
			
		}
		class submitOk implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				//开始提交作业
				new AsyncTask<String, Void, String>() {

					@Override
					protected String doInBackground(String... params) {
						// The first CheckUserTable row supplies the user, class and node fields;
						// with no row, get(0) throws on the background thread.
						List<CheckUserTable> user_msg=db.findAll(CheckUserTable.class);		
						List<SubmitHomeworkJsonMessage> subJson=new ArrayList<SubmitHomeworkJsonMessage>();
						SubmitHomeworkJsonMessage submitHomeworkJsonMessage=new SubmitHomeworkJsonMessage();
						submitHomeworkJsonMessage.setServer_node(user_msg.get(0).getServer_node());
						submitHomeworkJsonMessage.setDb_node(user_msg.get(0).getDb_node());
						submitHomeworkJsonMessage.setDrivername("android");
						submitHomeworkJsonMessage.setUser_id(user_msg.get(0).getUser_id());
						submitHomeworkJsonMessage.setId(exam_id);
						submitHomeworkJsonMessage.setClass_id(user_msg.get(0).getClass_id());
						submitHomeworkJsonMessage.setArea_type("school");
						submitHomeworkJsonMessage.setPaper_type("operation");
						submitHomeworkJsonMessage.setType("do_homework");
						// The request header goes out as a one-element list next to the answer
						// list.
						subJson.add(submitHomeworkJsonMessage);
						List<HomeworkSubMsg> list_sub=new ArrayList<HomeworkSubMsg>();
					  // home_check is the list read when the submit button was pressed, so only
					  // answers saved before then are sent.
					  for(int i=0;i<home_check.size();i++){
						    HomeworkSubMsg homeworkSubMsg=new HomeworkSubMsg();
						    homeworkSubMsg.setQid(home_check.get(i).getQid());
						    homeworkSubMsg.setStu_answer(home_check.get(i).getStu_answer());
					    	list_sub.add(homeworkSubMsg);
					  }
				    	// The response string is handed to onPostExecute on the main thread.
				    	return AppData.SubmitHomeworkPost("http://203.0.113.10:86/api/json","1","teach",subJson,list_sub);
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						submitDialog.dismiss();
						System.out.println("=====作业提交 ===="+result);
						try {
							// A parse failure or a missing rst throws, is caught and printed, and
							// then neither toast is shown.
							ResultMsg resultMsg = JsonService.ResultJson(result);
							if (resultMsg.getRst().equals("ok")) {
								Toast.makeText(HomeworkPanduanActivity.this,"作业提交成功", Toast.LENGTH_LONG)
										.show();				
							}else{
								Toast.makeText(HomeworkPanduanActivity.this, "作业提交失败", Toast.LENGTH_LONG)
								.show();				
							}	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.execute();
				  // The activity finishes right away, its dialog closed first so the window does not
				  // leak. The upload result is handled later in onPostExecute.
				  submitDialog.dismiss();
				  finish();
			}
		}
}
