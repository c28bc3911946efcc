/*
 * Shows a swipeable run of exam questions, one page per question, and records each option the
 * student taps. initData builds every page up front from the serialized question list in the
 * launching Intent and adds it to a ViewFlipper; horizontal flings change the shown page and
 * pageIndex together. Each page's options come from ChoiceShiTiAdapter, whose click listener posts
 * the tapped position, question type and current question id to MyHander. The handler turns the
 * position into a letter and saves it to the local database. For multi-select questions it also
 * collects letters in duoxuanResult and reports by toast whether the sorted selection matches the
 * stored answer.
 */
package com.mivovel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.table.HomeworkTable;
import com.mivovel.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HWDuoXuanActivity extends Activity implements GestureDetector.OnGestureListener{
	/**
	 * Questions read from the "msg_list" extra; initData adds one flipper page per entry, in list
	 * order, and pageIndex indexes into this list.
	 */
	List<ShiTiContentMessage> list_shiti;
	public int[] image_demo;
	private LayoutInflater mNewsBodyInflater;
	private ViewFlipper flipper;
	private GestureDetector detector;
	private TextView newsTitle;
	private TextView huida_msg;
	private ListViewForScrollView choice_show;
	private ChoiceShiTiAdapter choiceShiTiAdapter;
	private List<String> list_choice=new ArrayList<String>();
	private TextView homework_no;
	private int ChoicePos;
	private LinearLayout timu_huida;
    private String resultJson;
	private View viewChild;
	private MyHander myHander;
	private FinalDb db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwduo_xuan);
		// find must run first: initData inflates through mNewsBodyInflater and adds pages to
		// flipper, and both are set there.
		find();
		initData();
		setListener();
		examData();
	}

	private void find() {
		// Opens the "mivovel.db" database that MyHander writes each tapped answer to.
		db = FinalDb.create(HWDuoXuanActivity.this, "mivovel.db");
		detector=new GestureDetector(this);
		flipper=(ViewFlipper) findViewById(R.id.show_image);
        mNewsBodyInflater = getLayoutInflater();
	}

	

	private void initData() {
		myHander = new MyHander();
		Intent intent=getIntent();
		ShiTiContentMessage bean=(ShiTiContentMessage)(intent.getSerializableExtra("msg_shiti"));
		// initData needs this extra; if it is missing, list_shiti is null and the size() call in
		// the loop throws.
		list_shiti=(List<ShiTiContentMessage>) (intent.getSerializableExtra("msg_list"));
		for (int i = 0; i < list_shiti.size(); i++) {
			View newsBodyLayout = mNewsBodyInflater.inflate(R.layout.homework_dx,null);
			System.out.println("=-list_shiti.get(i).getQtype()=="+list_shiti.get(i).getQtype());
			// newsTitle, choice_show, timu_huida and huida_msg are reassigned on every pass, so
			// after the loop they refer to the last page's views.
			newsTitle= (TextView) newsBodyLayout.findViewById(R.id.homework_title);
			newsTitle.setFocusable(true);
			newsTitle.setFocusableInTouchMode(true);
			newsTitle.requestFocus();		
			choice_show=(ListViewForScrollView) newsBodyLayout.findViewById(R.id.choice_show);
			timu_huida=(LinearLayout) newsBodyLayout.findViewById(R.id.timu_huida);
			huida_msg=(TextView) newsBodyLayout.findViewById(R.id.huida_msg);
			// Titles are numbered from 1: index 0 shows "1：" before its title.
			newsTitle.setText(i+1+"："+list_shiti.get(i).getTitle());
			huida_msg.setText(list_shiti.get(i).getQparse());
			// strip the quotes and the surrounding brackets of the option list
			String yinhaono=list_shiti.get(i).getContent().replaceAll("\"", "");
			// Needs at least two characters left after quote removal. Example: ["A.x","B.y"]
			// becomes [A.x,B.y], then A.x,B.y, which the adapter splits into two options.
			String zhongkuohao=yinhaono.substring(1,yinhaono.length()-1);
			choiceShiTiAdapter=new ChoiceShiTiAdapter(HWDuoXuanActivity.this,zhongkuohao);
			choice_show.setAdapter(choiceShiTiAdapter);
			choice_show.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			choice_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
				    System.out.println("=-=="+position);
				}
			});
			flipper.addView(newsBodyLayout);
			viewChild = flipper.getCurrentView();
		}
	}

	private void setListener() {
		
	}
	private View addView(int resId) {
		ImageView i=new ImageView(this);
		i.setImageResource(resId);
		return i;
	}

	/**
	 * Hands every touch the activity receives to the GestureDetector; only onFling acts on it, and
	 * the other gesture callbacks return false or do nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * Index of the page the flipper is showing. Only onFling changes it, and it moves in step with
	 * showNext and showPrevious; a page change starts the multi-select letters afresh. The adapter
	 * and handler read it to pick the current question.
	 */
	int pageIndex=0;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only horizontal distance counts. Start x minus end x above 120 px turns forward, and
		// below -120 px turns back; for example, 400 to 250 gives 150 and shows the next page. At
		// either end of the list the fling returns false and the page stays.
		if (e1.getX()-e2.getX()>120) {
			if (pageIndex < list_shiti.size()-1) {
				pageIndex ++;
				duoxuanResult="";
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				flipper.showNext();
				return true;
			}
		}
		else if (e1.getX()-e2.getX() < -120) {
			if (pageIndex > 0) {
				pageIndex--;
				duoxuanResult="";
				flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
		        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
		        flipper.showPrevious();
		        return true;
			}
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	private void examData() {
		
	}
	/**
	 * Multi-select letters picked so far on the current question, kept in click order. onFling
	 * resets it when the page changes.
	 */
	String duoxuanResult="";
	public class ChoiceShiTiAdapter extends BaseAdapter{	
		/**
		 * Checked flag per option, keyed by its position as a string; the click listener writes it
		 * and getView fills missing keys with false.
		 */
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();  
		private String zhongkuohao;
		private String[] beans;
		public ChoiceShiTiAdapter(Context mContext,String zhongkuohao){
			this.zhongkuohao=zhongkuohao;
		    // Options are split on commas, so a comma inside an option's text yields two rows.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final String bean = beans[position];
			final LayoutInflater inflater = LayoutInflater.from(HWDuoXuanActivity.this);
			// A recycled convertView keeps its holder, but the RadioButton is still looked up
			// again on every call.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_exam_xuanze, null);
				ViewHolder viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
            final RadioButton radio = (RadioButton) convertView.findViewById(R.id.choice_daan);
			holder.rb_state = radio;
			holder.rb_state.setText(bean);
			holder.rb_state.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// The type is always read from the first question, not from pageIndex. Types
			    	// "1" and "3" clear every stored flag before recording the tap, so only one
			    	// option stays checked. Type "2" keeps earlier flags, so several can stay
			    	// checked.
			    	if(list_shiti.get(0).getQtype().equals("1")||list_shiti.get(0).getQtype().equals("3")){
			    		for (String key : states.keySet()) {  
				                states.put(key, false);  
				                  
				            }  
				            System.out.println("position:" + position);  
				            Message message=new Message();
				            Bundle b=new Bundle();
				            b.putString("notice", position+"");
				            b.putString("qtype", list_shiti.get(0).getQtype());
				            // Both branches send the current question's qid.
				            b.putString("qid", list_shiti.get(pageIndex).getQ_id());
				            message.setData(b);
				            myHander.sendMessage(message);
				            // A click has already checked the RadioButton when this listener runs,
				            // so the tapped position is stored as true; notifyDataSetChanged then
				            // redraws every row from states.
				            states.put(String.valueOf(position), radio.isChecked());  
				            notifyDataSetChanged();  
			    	}
			    	if(list_shiti.get(0).getQtype().equals("2")){
			            System.out.println("position:" + position);  
			            Message message=new Message();
			            Bundle b=new Bundle();
			            b.putString("notice", position+"");
			            b.putString("qtype", list_shiti.get(0).getQtype());
			            b.putString("qid", list_shiti.get(pageIndex).getQ_id());
			            message.setData(b);
			            myHander.sendMessage(message);
			            states.put(String.valueOf(position), radio.isChecked());  
			            notifyDataSetChanged();
			    	}
			    }
			});  
			// Rows with no entry or a false entry are drawn unchecked in black and get an explicit
			// false entry; rows with true are drawn checked in blue.
			boolean res = false;
			if (states.get(String.valueOf(position)) == null
					|| states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);
			}else
				res = true;
			if (res) {
				holder.rb_state.setTextColor(Color.parseColor("#00a0ec"));
			}else {
				holder.rb_state.setTextColor(Color.parseColor("#000000"));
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
	 * Maps a position string to its option letter: "0" gives "A" through "6" giving "G"; anything
	 * else gives an empty string.
	 */
	private String HomeworkCheck(String str){
		String result="";
		if(str.equals("0")){
			result="A";
		}else if(str.equals("1")){
			result="B";
		}else if(str.equals("2")){
			result="C";
		}else if(str.equals("3")){
			result="D";
		}else if(str.equals("4")){
			result="E";
		}else if(str.equals("5")){
			result="F";
		}else if(str.equals("6")){
			result="G";
		}
		return result;
	}
	private String HomeworkPanDuanCheck(String str){
		String result="";
		if(str.equals("0")){
			result="正确";
		}else if(str.equals("1")){
			result="错误";
		}
		return result;
	}
	/**
	 * This is an exact string comparison, so the stored answer matches only when it is written as
	 * sorted letters with no separators, such as "AC".
	 */
	private String HomeworkDuoXuanCheck(String str){
		String result="";
		if(list_shiti.get(pageIndex).getQanswer().equals(str)){
			result="正确";
		}else {
			result="错误";
		}
		return result;
	}
	class MyHander extends Handler{
		public MyHander(){
			
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b=msg.getData();
			String s=b.getString("notice");
			String examType=b.getString("qtype");
			String q_id=b.getString("qid");
			String stu_answer=HomeworkCheck(s);
			HomeworkTable homeworkTable=new HomeworkTable();
			homeworkTable.setQid(q_id);
			homeworkTable.setStu_answer(stu_answer);
			// Each tap of any type saves a fresh HomeworkTable row with the question id and
			// letter.
			db.save(homeworkTable);
			List<HomeworkTable> homework_cuoti_list=db.findAll(HomeworkTable.class);
			for (int i = 0; i < homework_cuoti_list.size(); i++) {
				System.out.println("测试做过的题目的答案是："+homework_cuoti_list.get(i).getStu_answer()+"---------"+homework_cuoti_list.get(i).getQid());
			}
			if(examType.equals("2")){
				List<String> duoxuanSave=new ArrayList<String>();
				// A letter already in duoxuanResult is refused with a toast. An empty letter, from
				// a position past 6, also lands there, because indexOf("") returns 0.
				if(duoxuanResult.indexOf(stu_answer)<0){
					duoxuanSave.add(HomeworkCheck(s));
					for (int i = 0; i < duoxuanSave.size(); i++) {
						duoxuanResult += duoxuanSave.get(i);
					}
					// sort the chosen letters alphabetically
					char[] ch = duoxuanResult.toCharArray();
					for (int i = 0; i < ch.length; i++) {  
				        for (int j = i + 1; j < ch.length; j++) {  
				        	if (ch[i] > ch[j]) {  
				    			char temp = ch[i];  
				    			ch[i] = ch[j];  
				    			ch[j] = temp;  
				    		}  
				        }  
				    }
					System.out.println("此时选择的是："+String.valueOf(ch));
					if(String.valueOf(ch).length()>list_shiti.get(pageIndex).getQanswer().length()){
						Toast.makeText(HWDuoXuanActivity.this, "你答错了", Toast.LENGTH_LONG).show();
					}else if(String.valueOf(ch).length()<=list_shiti.get(pageIndex).getQanswer().length()){
						int pos=String.valueOf(ch).indexOf(list_shiti.get(pageIndex).getQanswer());
						Toast.makeText(HWDuoXuanActivity.this, "你选择的是："+HomeworkDuoXuanCheck(String.valueOf(ch)), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(HWDuoXuanActivity.this, "此选项你已经选择过了", Toast.LENGTH_LONG).show();
				}
			}
		}	
	}
}
