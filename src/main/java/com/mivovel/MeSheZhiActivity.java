/*
 * Settings screen linking to password change, an about page and an exit dialog. onCreate builds
 * the dialog and its two options first, so setListener can attach handlers to them, then loads the
 * stored user rows that the password entry checks. One dialog option calls saveMessage and moves
 * to LoginActivity; the other brings up the home screen and ends the process.
 */
package com.mivovel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.Contact;
import com.mivovel.util.UiHelp;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/***********************************************************
 * 设置activity
 ************************************************************/
public class MeSheZhiActivity extends BaseActivity {
	@ViewInject(id = R.id.image_back)
	ImageView image_back; // 返回
	@ViewInject(id = R.id.me_zhanghao_linearLayout)
	LinearLayout me_zhanghao_linearLayout;
	@ViewInject(id = R.id.me_guanyu_linearLayout)
	LinearLayout me_guanyu_linearLayout;
	@ViewInject(id = R.id.me_tuichu_linearLayout)
	LinearLayout me_tuichu_linearLayout;

	/**
	 * Static, so it is shared by every instance of this screen; each onCreate replaces it with a
	 * dialog bound to the new activity.
	 */
	private static Dialog dialog;

	Toast mToast; // toast提示
	private FinalDb db;
	private List<CheckUserTable_v3> userTable_v3s;

	TextView tuichu_view, zhuxiao_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_shezhi);
		findId();
		initData();
		setListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * 获取控件
	 */
	private void findId() {
		View view_dialog = View.inflate(MeSheZhiActivity.this,
				R.layout.me_tuichu_show, null);
		dialog = new Dialog(MeSheZhiActivity.this, R.style.MyDialogStyleBottom);// 自定义样式
		dialog.setContentView(view_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);

		// Touching outside dismisses the dialog without choosing either option.
		dialog.setCanceledOnTouchOutside(true);

		tuichu_view = (TextView) view_dialog.findViewById(R.id.tuichu_view);
		zhuxiao_view = (TextView) view_dialog.findViewById(R.id.zhuxiao_view);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		db = FinalDb.create(MeSheZhiActivity.this, "mivovel.db");
		userTable_v3s = db.findAll(CheckUserTable_v3.class);
	}

	/**
	 * 点击事件监听
	 */
	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(this));
		me_zhanghao_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Needs at least one row: an empty list passes the null check and get(0) then
				// throws.
				if (userTable_v3s != null) {
					// 这些账号不允许修改密码
					String lockedAccounts = "user1@mail.example,user2@mail.example,user3@mail.example,user4@mail.example,user5@mail.example,user6@mail.example";
					// contains is a substring test on the comma-joined list, so a login name
					// appearing anywhere inside it matches, not only a whole entry. A match
					// disables the row, so later taps on it do nothing while this screen lives.
					if (lockedAccounts.contains(userTable_v3s.get(0).getLogName())) {
						me_zhanghao_linearLayout.setEnabled(false);
					} else {
						Intent intent = new Intent(MeSheZhiActivity.this,
								MeUpdatePwsdActivity.class);
						MeSheZhiActivity.this.startActivity(intent);
					}
				}
			}
		});

		me_tuichu_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.show();
			}
		});

		tuichu_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// saveMessage runs before the login screen starts, and finish removes this screen
				// so pressing back does not return to it.
				saveMessage("zhuXiao", Contact.ZHUXIAO);
				Intent intent2 = new Intent(MeSheZhiActivity.this,
						LoginActivity.class);
				MeSheZhiActivity.this.startActivity(intent2);
				finish();
			}
		});

		zhuxiao_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Bringing the home screen forward in a new task before System.exit(0) leaves the
				// launcher visible while the process is terminated.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MeSheZhiActivity.this.startActivity(intent);
				System.exit(0);
			}
		});

		me_guanyu_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeSheZhiActivity.this,
						MeGuanyuActivity.class);
				MeSheZhiActivity.this.startActivity(intent);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 弹出提示
	 */
	public void ShowToast(final String message) {
		// Same reuse pattern as the other screens: one Toast whose text is replaced, always shown
		// on the UI thread whatever thread calls it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), message,
							Toast.LENGTH_SHORT);
				} else {
					mToast.setText(message);
				}
				mToast.show();
			}
		});
	}

}
