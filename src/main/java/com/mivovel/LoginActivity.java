/*
 * Handles sign-in. If a user is stored and the logout flag is set, it shows the saved account; if
 * a user is stored without that flag, it opens MainActivity at once. The typed name and password
 * are posted to the server, and a successful response is stored as one row in each of two local
 * user tables. Separately, updateVerson polls a version endpoint once a minute while the screen is
 * not stopped and asks UpdateManager to prompt when the server version is higher. Leaving with the
 * back key takes two presses within INTERVAL.
 */
package com.mivovel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.loading.LoadDialog;
import com.mivovel.service.UpdateManager;
import com.mivovel.table.CheckUserTable;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.Contact;
import com.mivovel.util.Util;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	// 用户名输入框
	private EditText login_user;

	// 密码输入框
	private EditText login_password;

	// 新用户注册按钮
	private Button my_reg;

	// 登陆按钮
	private Button my_login;

	FinalBitmap fb;

	// 创建数据库对象
	private FinalDb db;

	// 取出数据库返回值
	private List<CheckUserTable_v3> list_check;

	private Dialog login_Dialog;

	// 切换账号按钮
	private Button user_change;

	// 用户信息展示页面
	private RelativeLayout user_buju;

	// 用户头像展示
	private ImageView user_image;

	// 找回密码按钮
	private Button pswd_wangji;

	LoadDialog loadDialog;

	// 获取用户账号
	TextView zhanghao_view;

	UpdateManager manager;// 软件更新管理器

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		// Created once here; the login request callbacks show it and close it.
		loadDialog = new LoadDialog(this);

		loadDialog.setMessage("正在登录....");

		findId();

		initData();

		setListener();

	}

	private void findId() {

		pswd_wangji = (Button) findViewById(R.id.pswd_wangji);

		user_change = (Button) findViewById(R.id.user_change);

		zhanghao_view = (TextView) findViewById(R.id.zhanghao_view);

		user_buju = (RelativeLayout) findViewById(R.id.user_buju);

		user_image = (ImageView) findViewById(R.id.user_image);

		// Same local database file the homework screens open, so the user rows saved here can be
		// read there.
		db = FinalDb.create(this, "mivovel.db");

		my_reg = (Button) findViewById(R.id.zhece_ok);

		my_login = (Button) findViewById(R.id.login_ok);

		login_user = (EditText) findViewById(R.id.userName);

		login_password = (EditText) findViewById(R.id.userPass);

		fb = FinalBitmap.create(this);

		user_change.setVisibility(View.GONE);
	}

	private void initData() {
		manager = new UpdateManager(this);// 创建更新管理器
		// Starts the version check. The handler re-posts itself every 60000 ms, so the check
		// repeats once a minute while this screen is not stopped (onStop stops it, onRestart
		// starts it again).
		updateVerson.sendEmptyMessage(0);

		// Rows written by dengLuChuLi; if the table is empty, the form stays blank and the user
		// remains on this screen.
		list_check = db.findAll(CheckUserTable_v3.class);

		zhanghao_view.setVisibility(View.INVISIBLE);

		if (list_check.size() >= 1) {

			// When the stored logout flag equals Contact.ZHUXIAO, the saved account is shown and
			// only the password must be typed again; any other value skips login.
			if (getMessageInt("zhuXiao") == Contact.ZHUXIAO) {// 表示注销了

				user_buju.setVisibility(View.GONE);

				user_change.setVisibility(View.VISIBLE);

				Bitmap tuxiang_default = BitmapFactory.decodeResource(
						getResources(), R.drawable.tuxiang_default);

				// Appending the current time makes the request URL different on each call; the
				// default image is shown while loading and if loading fails.
				fb.display(user_image,
						list_check.get(0).getAvatar() + "?t="
								+ new Date().getTime(), tuxiang_default,
						tuxiang_default);

				login_user.setText(list_check.get(0).getLogName());

				zhanghao_view.setText(list_check.get(0).getLogName());

				zhanghao_view.setVisibility(View.VISIBLE);

				login_password.setText("");

			} else {

				startActivity(new Intent(LoginActivity.this, MainActivity.class));

			}

		}

	}

	private void setListener() {

		my_reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent regIntent = new Intent(LoginActivity.this,
						ZhuCeActivity.class);

				startActivity(regIntent);

			}
		});

		// 重置按钮操作

		user_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Forgets the saved account; the form returns to its empty state only if the table
				// reads back empty afterwards.
				db.deleteAll(CheckUserTable_v3.class);

				List<CheckUserTable_v3> delete_check = db

				.findAll(CheckUserTable_v3.class);

				if (delete_check.size() == 0) {

					user_buju.setVisibility(View.VISIBLE);

					user_change.setVisibility(View.GONE);

					user_image.setImageResource(R.drawable.tuxiang_default);

					zhanghao_view.setVisibility(View.INVISIBLE);

					login_user.setText("");

				}

			}

		});

		// 找回密码按钮的监听操作

		pswd_wangji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(LoginActivity.this,
						PasswordZhaoHuiActivity.class));

			}

		});

		// 登录按钮的点击事件
		my_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String user = login_user.getText().toString();

				String pswd = login_password.getText().toString();

				// Both fields must be non-empty before any request is sent; an empty field only
				// shows a toast.
				if (TextUtils.isEmpty(user)) {

					ShowToast("用户名不能为空");

					return;

				} else if (TextUtils.isEmpty(pswd)) {

					ShowToast("密码不能为空");

					return;

				} else {

					login2Server();

				}

			}

		});

	}

	/**
	 * Posts a login form with action "login" and the typed credentials. The loading dialog is
	 * shown in onStart and closed in both onSuccess and onFailure.
	 */
	public void login2Server() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("action", "login");
		params.put("driverName", "android");
		params.put("userName", login_user.getText().toString());
		params.put("userPass", login_password.getText().toString());

		fh.post("https://api.eduapp.example/index.php", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadDialog.Close();
				ShowToast("登录失败");
			}

			@Override
			public void onStart() {
				loadDialog.Show();
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				loadDialog.Close();
				// Code 0 means success and passes the full response text on; 10000 is reported as
				// a server data error, and any other code as a wrong user name or password.
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 0) {												
					dengLuChuLi(t);
				} else if (msg.getCode() == 10000) {
					ShowToast("服务器数据数据异常");
				} else {
					ShowToast("用户名或密码错误");
				}
			}
		});
	}
	
	 /**
	  * Each handled message runs one version check and queues the next one 60000 ms later, so a
	  * single starting message begins an endless chain.
	  */
	 Handler updateVerson = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {		
	        	startserver();
	        	sendEmptyMessageDelayed(0, 60000);		
	        	super.handleMessage(msg);
	        	
	        }       
	    };
	    
	    @Override
	    protected void onRestart() {
	    	super.onRestart();
	    	updateVerson.sendEmptyMessage(0);
	    }
	    
	    @Override
	    protected void onStop() {
	    	// Removing pending messages with what 0 breaks the chain; without this, checks would
	    	// keep running while another screen is in front.
	    	updateVerson.removeMessages(0);
	    	super.onStop();
	    }
	    
	    /**
	     * Compares the numeric forms of the server and local version strings, and only a strictly
	     * higher server value triggers the update prompt. A response that is not valid JSON or
	     * lacks a field is only logged.
	     */
	    public  void startserver(){
	    	FinalHttp fh = new FinalHttp();
	    	fh.post("https://open.eduapp.example/version/android", new AjaxCallBack<String>() {
	    		@Override
	    		public void onFailure(Throwable t, int errorNo, String strMsg) {
	    			super.onFailure(t, errorNo, strMsg);
	    		}
	    		
	    		@Override
	    		public void onSuccess(String t) {
	    			try {
	    				JSONObject obj=new JSONObject(t);
	    				if(obj != null){
	    					double serviceCode = Util.versionNumber(obj.getString("version"));
	    		            double versionCode =getVersionNumber(LoginActivity.this);
	    					String url=obj.getString("url");  //获取下载地址
	    					String name=obj.getString("name");
	    					String describe=obj.getString("describe");
	    					if(serviceCode > versionCode){
	    						manager.checkUpdate(true, url,name,describe);//true为启动弹出更新版本提示Dilog，url作为下载地址
	    					}  
	    				}
	    			} catch (JSONException e) {
	    				e.printStackTrace();
	    			}			
	    			super.onSuccess(t);
	    		}
	    	});
	    }
	    //获取当前版本
	    private double getVersionNumber(Context context) {
	        double versionCode = 0;
	        try {
	            // The local versionName is compared with its dots removed and padded like the
	            // server's, so "1.2.3" gives 123 and "1.2" gives 120.
	            // If the package is not found the result stays 0, and any server version counts as
	            // newer.
	            versionCode = Util.versionNumber(context.getPackageManager().getPackageInfo("com.mivovel", 0).versionName);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        return versionCode;
	    }
	    
	/**
	 * Turns a successful login response into the stored user and then opens the main screen.
	 */
	public void dengLuChuLi(String t) {

		CheckUserTable_v3 checkUserTable_v3 = JsonService.LoginTwo_v3(t);

		List<CheckUserTable_v3> login_check = db

		.findAll(CheckUserTable_v3.class);

		// Clearing the table first leaves only the row saved next, so list_check.get(0) in
		// initData always reads this user.
		if (login_check.size() >= 1) {

			db.deleteAll(CheckUserTable_v3.class);

		}

		db.save(checkUserTable_v3);

		// 旧版接口（/api/json）的页面读取 CheckUserTable，登录时一并保存同一用户
		CheckUserTable user = new CheckUserTable();
		user.setUser_id(checkUserTable_v3.getUID());
		user.setRole_id(checkUserTable_v3.getRoleId());
		user.setApi_token(checkUserTable_v3.getToken());
		user.setUsername(checkUserTable_v3.getNickname());
		user.setAvatar(checkUserTable_v3.getAvatar());
		user.setLogin_email(checkUserTable_v3.getLogName());
		user.setLogin_moble(checkUserTable_v3.getLogMob());
		user.setAddress(checkUserTable_v3.getAddress());
		db.deleteAll(CheckUserTable.class);
		db.save(user);

		// Resets the logout flag to 0, so on a later launch initData compares 0 with
		// Contact.ZHUXIAO instead of the logged-out value.
		saveMessage("zhuXiao", 0);

		startActivity(new Intent(LoginActivity.this, MainActivity.class));

	}

	private Toast mToast;

	/**
	 * Posts to the UI thread because network callbacks call it. One Toast is reused, so a new
	 * message replaces the text shown instead of queueing another toast.
	 */
	public void ShowToast(final String string) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mToast == null) {

					mToast = Toast.makeText(getApplicationContext(), string,

					Toast.LENGTH_SHORT);

				} else {

					mToast.setText(string);

				}

				mToast.show();
			}
		});

	}

	private final static int INTERVAL = 2000;// 2秒内按返回键才会退出

	private long mExitTime;

	/**
	 * Example: a press at 10000 ms shows the hint and records 10000, and a press at 11500 (1500 ≤
	 * 2000) goes home. A press at 13000 instead is 3000 after the recorded time, so it only shows
	 * the hint again and records 13000.
	 */
	@Override
	public void onBackPressed() {// 按返回键

		if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {

			Toast.makeText(LoginActivity.this, "再点一次退出程序",

			Toast.LENGTH_SHORT).show();

			mExitTime = System.currentTimeMillis();// 第一次点时记一下当前时间

		} else {

			// Opens the home screen instead of finishing, so this activity stays in its task.
			Intent intent = new Intent(Intent.ACTION_MAIN);

			intent.addCategory(Intent.CATEGORY_HOME);

			startActivity(intent);// 相当于按了Home键，退到手机桌面

		}

	}

}
