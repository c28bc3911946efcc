/*
 * Builds the four-tab home screen. Each page layout is inflated into one FrameLayout and handed to
 * its ViewHomework, ViewNotice, ViewFaXian or ViewMe object, and showPage toggles which page is
 * visible. The four parallel arrays are indexed by tab position, so they must keep the same length
 * and order as the hard-coded 4 in the loops.
 */
package com.mivovel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 主界面：作业、通知、发现、我 四个页面，底部标签切换
 */
public class MainActivity extends BaseActivity {

	private static final int[] TABS = { R.id.img_weixin, R.id.img_address, R.id.img_friends, R.id.img_settings };
	private static final int[] PAGES = { R.layout.view_homework, R.layout.view_notice, R.layout.view_faxian, R.layout.view_me };
	private static final int[] ICONS = { R.drawable.homework, R.drawable.information, R.drawable.look, R.drawable.me };
	private static final int[] ICONS_SEL = { R.drawable.homework_sel, R.drawable.information_sel, R.drawable.look_sel, R.drawable.me_sel };
	private View[] pages = new View[4];
	ViewMe viewMe;
	ViewNotice viewNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FrameLayout tabpager = (FrameLayout) findViewById(R.id.tabpager);
		for (int i = 0; i < 4; i++) {
			// attachToRoot is false and addView follows, so every page stays in the frame and only
			// its visibility changes when tabs switch.
			pages[i] = getLayoutInflater().inflate(PAGES[i], tabpager, false);
			tabpager.addView(pages[i]);
			// A final copy of i, so each listener keeps its own tab number.
			final int index = i;
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(index);
				}
			});
		}
		new ViewHomework(this, pages[0]);
		viewNotice = new ViewNotice(this, pages[1]);
		new ViewFaXian(this, pages[2]);
		viewMe = new ViewMe(this, pages[3]);
		// Starts on the homework page (index 0) and hides the other three, which were added
		// visible.
		showPage(0);
	}

	/** 只显示第 index 页，对应标签换成选中图标和蓝字 */
	private void showPage(int index) {
		for (int i = 0; i < 4; i++) {
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			TextView tab = (TextView) findViewById(TABS[i]);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? ICONS_SEL[i] : ICONS[i], 0, 0);
			// The selected tab uses 0xff00a0ec and the rest 0xff626262, reapplied to all four tabs
			// on each switch.
			tab.setTextColor(i == index ? 0xff00a0ec : 0xff626262);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 26：从绑定孩子页面返回，重新取孩子列表
		if (requestCode == 26) {
			viewMe.getHaiZiMessage();
		}
	}

	@Override
	protected void onDestroy() {
		// ViewMe 在 onCreate 时注册的广播接收者，随页面一起注销
		unregisterReceiver(viewMe.receiver);
		// 通知页每30秒查一次新站内信：界面销毁时停掉
		viewNotice.handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
