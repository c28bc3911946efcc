/*
 * Shows each question's title and an image loaded from the question content with Universal Image
 * Loader, one page per question, handing the pages to ViewPages starting at index 0. onCreate
 * first sets up the database and the shared image loader, then reads the question list from the
 * intent and builds the pages. While the activity is in the foreground, a receiver copies the
 * "count" extra of "number" broadcasts into count.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mivovel.bean.ShiTiContentMessage;
import com.mivovel.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class HomeworkImageActivity extends Activity {
	private FinalDb db;

	List<View> viewPagerViews;
	ViewPages viewPages;
	LinearLayout pageLinearLayout;

	/**
	 * Current page index as received from the last broadcast; it starts at "0".
	 */
	String count = "0";
	private RadioGroup group;
	private LinearLayout layout;
	List<ShiTiContentMessage> list_shiti;
	RadioGroup radioGroup;
	private ImageLoader imageLoader;
	EditText jiandan_view_msg;
	Button jiandan_view_submit;
	ListView list_show;

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("广播启动了");
		// Registered on every resume (unregistered in onPause), the receiver keeps count in step
		// with "number" broadcasts from senders holding the app's own permission.
		IntentFilter filter = new IntentFilter();
		filter.addAction("number");
		this.registerReceiver(receiver, filter, ViewPages.BROADCAST_PERMISSION, null);
	}

	// 界面暂停时注销广播，与 onResume 的注册成对
	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(receiver);
	}

	/**
	 * Stores the broadcast's "count" extra unchanged and relays it to handler in a Message.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			count = bundle.getString("count");
			System.out.println("==========" + count);

			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("count", count);
			msg.setData(b);
			handler.sendMessage(msg);
		};
	};
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// find must come before initPages, whose displayImage calls need the initialised
		// ImageLoader.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_image);
		pageLinearLayout = (LinearLayout) findViewById(R.id.page_linearLayout);
		find();
		initData();
		initPages();
	}

	// 初始化控件
	private void find() {
		db = FinalDb.create(this, "mivovel.db");
		// 初始化图片loader
		imageLoader = ImageLoader.getInstance();
		// ImageLoader.getInstance returns one shared loader, and init gives it a default
		// configuration before any image is displayed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	// 初始化数据
	private void initData() {
		Intent muIntent = getIntent();
		// msg_list supplies the questions in page order, so list position i becomes page i, titled
		// with the number i+1.
		list_shiti = (List<ShiTiContentMessage>) muIntent
				.getSerializableExtra("msg_list");

	}

	private void initPages() {
		viewPagerViews = new ArrayList<View>();
		LayoutInflater minflater = LayoutInflater.from(this);
		// 为每道题目初始化页面的View
		for (int i = 0; i < list_shiti.size(); i++) {
			View my_view = minflater.inflate(
					R.layout.homework_image, null);
			TextView view_title = (TextView) my_view
					.findViewById(R.id.home_title);
			view_title.setText((i + 1) + "：" + list_shiti.get(i).getTitle());
			ImageView home_content = (ImageView) my_view
					.findViewById(R.id.home_content);
			// The content field is used as the image URI, and Util.getDisplayImageOptions supplies
			// the display options.
			imageLoader.displayImage(list_shiti.get(i).getContent(),
					home_content, Util.getDisplayImageOptions());
			viewPagerViews.add(my_view);
		}
		// The 0 makes the pager open on the first question, whatever page was shown before.
		viewPages = new ViewPages(this, pageLinearLayout, viewPagerViews, 0);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("count", count);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	private static final int INTERVAL = 2000;
	private long mExitTime;

}
