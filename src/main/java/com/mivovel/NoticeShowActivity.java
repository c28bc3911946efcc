/*
 * Displays one notice's details. onCreate shows a loading dialog, binds the views, reads the
 * NoticeMessage passed under the "msg_id" extra and then starts TongZhiMsgAsync. That task's
 * onPostExecute closes the dialog and checks the rst field of the result. On "ok" it fills the
 * title, content, time, read count and source views; any other rst gives a failure toast. findId
 * must run before the task starts, because onPostExecute writes into the views that findId binds.
 */
package com.mivovel;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.NoticeMessage;
import com.mivovel.bean.NoticeXiangQingMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.loading.LoadDialog;

public class NoticeShowActivity extends Activity {
	 private LoadDialog loadDialog;
	private Button xiangxi_msg_back;
	private TextView show_title,show_time,show_content,show_chuzi,show_yuedu;
	private LinearLayout msg_buju_show;
	/**
	 * Set in initData from the "msg_id" extra; getSerializableExtra gives null when that extra is
	 * absent.
	 */
	NoticeMessage msg_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_show);
		
		loadDialog=new LoadDialog(NoticeShowActivity.this);
		loadDialog.Show();
		loadDialog.setMessage("正在加载....");
		
		findId();
		initData();
		setListrener();
	}
	private void findId() {
		xiangxi_msg_back = (Button) findViewById(R.id.xiangxi_msg_back);
		show_title = (TextView) findViewById(R.id.show_title);
		show_time = (TextView) findViewById(R.id.show_time);
		show_content = (TextView) findViewById(R.id.show_content);
		show_chuzi = (TextView) findViewById(R.id.show_chuzi);
		show_yuedu = (TextView) findViewById(R.id.show_yuedu);
		msg_buju_show = (LinearLayout) findViewById(R.id.msg_buju_show);
	}
	private void initData() {
		msg_id=(NoticeMessage) getIntent().getSerializableExtra("msg_id");
		new TongZhiMsgAsync().execute();
	
	}
	private void setListrener() {
		xiangxi_msg_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();}});}

	/**
	 * onPreExecute and onPostExecute run on the main thread, so they can touch views directly; the
	 * string that doInBackground returns arrives as result.
	 */
	public class TongZhiMsgAsync extends AsyncTask<String, Void, String>{
		 @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            loadDialog.Show();
	        }
		@Override
		protected String doInBackground(String... params) {
			
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("=====xaun数据是：======="+result);
			loadDialog.Close();
			ResultMsg msg = JsonService.ResultJson(result);
			// Writing "ok".equals keeps a null rst from throwing. The detail object is parsed from
			// the same result string, and only when rst is "ok".
			if ("ok".equals(msg.getRst())) {
				NoticeXiangQingMessage notice = JsonService.NoticeXQJson(result);
				show_title.setText(notice.getTitle());
				show_content.setText(notice.getContent());
				show_time.setText(notice.getAdd_time());
				show_yuedu.setText("阅读   "+notice.getViews_sum());
				show_chuzi.setText(notice.getArticle_source());
			} else {Toast.makeText(NoticeShowActivity.this,"获取信息失败", Toast.LENGTH_LONG).show();}
		
			
	
			
		}
		
	}
}
