/*
 * Shows a set of multiple-choice questions, one page per question, and records which options the
 * user picks on the current page. The question list, starting index and exam id come from the
 * launching intent, and initPages builds one view per question and hands them to ViewPages. A
 * broadcast with action number, received only while the screen is resumed, carries the page index
 * to the handler. The handler parses that question's content into options and gives its list a new
 * ChoiceShiTiAdapter. Option clicks send the handler a notice with the option position, which it
 * turns into a letter and adds to duoxuanResult unless it is already there.
 */
package com.mivovel;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.table.HomeworkTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HWDXActivity extends Activity{
    ViewPages viewPages;
    LinearLayout pageLinearLayout;
    ListView  list_show;
    private LinearLayout layout;
    private ChoiceShiTiAdapter  choiceShiTiAdapter;
    List<ShiTiContentMessage> list_shiti;
    List<View> viewPagerViews;
    RadioGroup radioGroup;
    private String numberView;
    private String exam_id;
    private FinalDb db;
    private List<HomeworkTable> hw_msg;
    private RadioGroup group;
	String[] beans;
	/**
	 * Index of the question the handler works on, held as a string; it starts at "0".
	 */
	String count = "0";
	private int selectedPosition = -1;  
	/**
	 * Option letters chosen so far on the current question, in click order. The sort below works
	 * on a copy and leaves this string as it is.
	 */
	String duoxuanResult = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwdx);
		pageLinearLayout=(LinearLayout) findViewById(R.id.page_linearLayout);
		find();
		initData();
		initPages();
	}
	
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        	Bundle bundle = intent.getExtras();  
            // A count of "0" is replaced by the starting index from the intent. For example,
            // numberView "3" with count "0" makes the handler load question 3.
            count = bundle.getString("count");  
            if(count.equals("0"))
            {
            	count = numberView;
            }
            Message message= new Message();
            Bundle b= new  Bundle();
            b.putString("count",count);
            message.setData(b);
            handler.sendMessage(message);
        }
    };
    
    
	// 实现逻辑的写入
	public Handler handler = new Handler() {
		// Handles two kinds of message: one carrying count (the question changed) and one carrying
		// notice (an option was clicked, with its position as text). Both re-parse the current
		// question's content, and only notice messages go on to record the choice.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle  b = msg.getData();
			// 点击选项发来的消息不带题号，沿用当前题号；换题时多选结果重新记
			if (b.getString("count") != null) {
				count=b.getString("count");
				duoxuanResult = "";
			}
			String s =b.getString("notice");
	        // 解析数据
			String yinhaono = (list_shiti.get(Integer.valueOf(count))).getContent().replaceAll("\"", "");
			// Example: content ["x","y"] loses its quotes to become [x,y], the outer brackets are
			// cut to give x,y, and the split gives two options.
			String zhongkuohao = yinhaono.substring(1,yinhaono.length()-1);
			beans = zhongkuohao.split(",");
			// The ListView comes from the page view built for this question in initPages, so count
			// must index into list_shiti.
			ListView duoxuan_show = (ListView) viewPagerViews.get(Integer.valueOf(count)).findViewById(R.id.show_duoxuan);;
			
			// A new adapter is built when the question changes, so the per-option checked states
			// start empty there; a click keeps the adapter that shows it.
			if (s == null) {
				choiceShiTiAdapter = new ChoiceShiTiAdapter(HWDXActivity.this, zhongkuohao);
				duoxuan_show.setAdapter(choiceShiTiAdapter);
			}
			 List<HomeworkTable>  homework_check =  db.findAll(HomeworkTable.class);
			 
			 for(int i =0;i<homework_check.size();i++)
			 {
				 System.out.println("测试做过的题目的答案是："+homework_check.get(i).getStu_answer()+"---------"+homework_check.get(i).getQid());
			 }
			 // 只有点击选项时才记录多选结果
			 if (s == null) {
				 return;
			 }
			 // 多选制作
			 List<String> duoxuanSave = new ArrayList<String>();
			 // HomeworkCheck maps the position to a letter. A letter already in duoxuanResult is
			 // refused with a toast.
			 if(duoxuanResult.indexOf(HomeworkCheck(s))<0)
			 {
				 duoxuanSave.add(HomeworkCheck(s));
				 // duoxuanSave only ever holds the one new letter, so this loop appends it once.
				 for(int i= 0;i<duoxuanSave.size();i++)
				 {
					 duoxuanResult+=duoxuanSave.get(i);
				 }
				  // Sorts a copy in ascending order so the printed answer is in letter order. For
				  // example, clicks on C then A leave duoxuanResult as CA and print AC.
				  char [] asc = duoxuanResult.toCharArray();
				  for(int i=0;i<asc.length;i++)
				  {
				     for(int j=i+1;j<asc.length;j++)
				     {
				    	 if(asc[i]>asc[j])
				    	 {
				    		char t;
				    		t=asc[i];
				    		asc[i]=asc[j];
				    		asc[j]=t;
				    	 }
				     }
				  }
				  System.out.println("此时选择的是："+String.valueOf(asc));
			 }else{
				 Toast.makeText(HWDXActivity.this, "此选项你已经选择过了", Toast.LENGTH_LONG).show();
			 }

		}
	};
	
	private void find() {
	db = FinalDb.create(this,"mivovel.db");
	}
	
	private void initData() {
    Intent intent= getIntent();
    // numberView is the starting question index as text; initPages parses it with Integer.valueOf.
    list_shiti=(List<ShiTiContentMessage>) intent.getSerializableExtra("msg_list");
    numberView= intent.getStringExtra("numberView");
    exam_id= intent.getStringExtra("exam_id");
    System.out.println("=====pos=="+numberView);
	}
	private void initPages() {
        viewPagerViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(HWDXActivity.this);
        // Each page shows its question number, counting from 1, and its title. The option list on
        // the page is filled later by the handler.
        for(int i=0;i<list_shiti.size();i++)
        {
        	// 首先解析出来
			String yinhaono = (list_shiti.get(i)).getContent().replaceAll("\"", "");
			beans = yinhaono.substring(1,yinhaono.length()-1).split(",");
			View show_view = inflater.inflate(R.layout.homework_duoxuan,null);
			//显示具体是第几题。
			TextView msg = (TextView) show_view.findViewById(R.id.home_msg);
			msg.setText((i+1)+"："+list_shiti.get(i).getTitle());
      	   viewPagerViews.add(show_view);
        }
          viewPages=new ViewPages(HWDXActivity.this, pageLinearLayout, viewPagerViews, Integer.valueOf(numberView));
          // count is still "0" here because the receiver is only registered later in onResume, so
          // the handler first builds the options of question 0.
          Message message= new Message();
          Bundle b= new  Bundle();
          b.putString("count",this.count);
          message.setData(b);
          handler.sendMessage(message);
   }


	@Override
	    protected void onResume() {
	        super.onResume();
	        System.out.println("广播启动了");
	        IntentFilter filter = new IntentFilter();  
	        filter.addAction("number");  
	        // Only senders holding ViewPages.BROADCAST_PERMISSION are received. Registering here
	        // limits page changes to the time the screen is in front.
	        registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);  
	    }

	// 与 onResume 的注册成对
	@Override
	    protected void onPause() {
	        super.onPause();
	        unregisterReceiver(receiver);
	    }
	
	private long mExitTime;
	private static final int INTERVAL = 2000;
	
	/**
	 * 选择题的结果
	 *
	 */
	 public class ChoiceShiTiAdapter extends BaseAdapter {
			/**
			 * Checked state per option, keyed by position as a string. A missing key counts as
			 * unchecked and is filled with false when the row is drawn.
			 */
			HashMap<String, Boolean> states = new HashMap<String, Boolean>();
			private String[] beans;
			String zhongkuohao;
			/**
			 * @param mContext
			 * @param zhongkuohao
			 */
			public ChoiceShiTiAdapter(Context mContext , String zhongkuohao) {
				this.zhongkuohao = zhongkuohao;
				// The options string is split the same way as in the handler, giving one row per
				// comma-separated part.
				beans = zhongkuohao.split(",");
			}
			@Override
			public int getCount() {
				return beans.length;
			}
			@Override
			public Object getItem(int position) {
				return beans[position];
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				final String bean = beans[position];
				LayoutInflater inflater = LayoutInflater.from(HWDXActivity.this);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_exam_xuanze, null);
					holder = new ViewHolder();
				
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The radio button is looked up on every call, so a recycled row's holder is
				// refreshed with this position's text, listener and state.
				final RadioButton radio = (RadioButton)convertView.findViewById(R.id.choice_daan);
				holder.rb_state = radio;
				holder.rb_state.setText(bean);
				holder.rb_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
				          // The handler message is queued, so the state below is stored and the
				          // list redrawn before the handler records the letter.
				          Message message= new Message();
				          Bundle b= new  Bundle();
				          b.putString("notice",position+"");
				          message.setData(b);
				          handler.sendMessage(message);
				        
						states.put(String.valueOf(position), radio.isChecked());
						notifyDataSetChanged();
					}
				});
				
				boolean res;
				if (states.get(String.valueOf(position)) == null
						|| states.get(String.valueOf(position)) == false) {
					res = false;
					states.put(String.valueOf(position), false);
				} else
					res = true;

				// Checked options are drawn blue and unchecked ones black.
				if (res==false)
				{
					holder.rb_state.setTextColor(Color.parseColor("#000000"));
				} else {
					holder.rb_state.setTextColor(Color.parseColor("#00a0ec"));
				}
				holder.rb_state.setChecked(res);
				return convertView;
			}
			class ViewHolder {
				TextView tvName;
				RadioButton rb_state;
			}

		}
	
	
	/**
	 * Maps positions "0" to "6" to the letters A to G; for example, "2" gives C. Any other input
	 * gives an empty string.
	 */
	private String HomeworkCheck(String num)
	{
		return num.equals("0")?"A":num.equals("1")?"B":num.equals("2")?"C":num.equals("3")?"D":num.equals("4")?"E":num.equals("5")?"F":num.equals("6")?"G":"";
	}
}
