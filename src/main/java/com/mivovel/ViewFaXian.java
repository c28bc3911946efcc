/*
 * Wraps a view owned by MainActivity. The constructor binds its widgets, builds a title popup with
 * two action items, and makes the button show a placeholder toast.
 */
package com.mivovel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.view.ActionItem;
import com.mivovel.view.TitlePopup;

public class ViewFaXian{
	public View view;	
	public MainActivity mainActivity;
	private TitlePopup titlePopup;
	private Toast mToast;
	RelativeLayout me_qb_linearLayout;
	TextView textView1;
	private Button go_banjiquan;
	
	public ViewFaXian(MainActivity mainActivity,View view){
		this.mainActivity = mainActivity;
		this.view = view;
		FindId();
		InitData();	
		Listenter();
	}
	private void FindId(){
		go_banjiquan = (Button)view.findViewById(R.id.go_banjiquan);
		textView1 = (TextView)view.findViewById(R.id.textView1);		
		me_qb_linearLayout = (RelativeLayout)view.findViewById(R.id.me_qb_linearLayout);  
		
		// The popup is sized 165dp by 40dp, converted to pixels for this screen's density.
		titlePopup = new TitlePopup(mainActivity, dip2px(mainActivity, 165f), dip2px(mainActivity, 40f));
		titlePopup.addAction(new ActionItem(mainActivity, "赞", R.drawable.circle_praise));
		titlePopup.addAction(new ActionItem(mainActivity, "评论", R.drawable.circle_comment));
		
	}
	private void InitData(){
		
	}
	private void Listenter(){
		go_banjiquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowToast("敬请期待");
			}
		});
	}
	/**
	 * 获取屏幕密度
	 */
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = getScreenDensity(context);
		// Adding 0.5 before truncation rounds to the nearest pixel for positive values. For
		// example, 165dp at density 1.5 gives 247.5 + 0.5, which truncates to 248.
		return (int) (dpValue * scale + 0.5);
	}
	public void ShowToast(final String string) {
		// runOnUiThread lets any thread call this. Reusing one Toast means repeated taps replace
		// the text instead of queueing new toasts.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					// Uses the application context, so the cached Toast does not hold a reference
					// to the activity.
					mToast = Toast.makeText(mainActivity.getApplicationContext(),string, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(string);
				}
				mToast.show();
			}
		});
	}
}
