/*
 * Edits the stored user's address and saves it both to the server and to the local database.
 * initData loads the first user row into the field and schedules the keyboard; a save click
 * validates the text and starts an AsyncTask that posts a single addr change in the background. On
 * a reply whose rst contains ok, onPostExecute writes the address into the same row, returns it
 * under the extra address with result code 21 and finishes.
 */
package com.mivovel;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.json.MeUpdateGeRenXinXiJsonMessage;
import com.mivovel.data.AppData;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeUpdateAddressActivity extends FinalActivity {

	@ViewInject(id = R.id.image_back)
	ImageView image_back; // 返回
	@ViewInject(id = R.id.address_text)
	EditText address_text;
	@ViewInject(id = R.id.save_button)
	Button save_button;
	
	/**
	 * Set on the UI thread just before the task starts; doInBackground and onPostExecute both read
	 * it later.
	 */
	String addressString;	// 地址
	
	private FinalDb db;
	CheckUserTable user_msg = null;
	private Toast mToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address);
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
		db = FinalDb.create(MeUpdateAddressActivity.this, "mivovel.db");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Precondition: the user table holds at least one row; get(0) throws on an empty list and
		// onCreate stops.
		user_msg = db.findAll(CheckUserTable.class).get(0);
		address_text.setText(user_msg.getAddress());
		
		jianPan(address_text);
	}

	/**
	 * 点击事件监听
	 */
	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(this));
		save_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//提交服务器
				addressString = address_text.getText().toString();
				if(Util.isEmpty(addressString)){
					ShowToast("地址不能为空");
				}else if(!Util.isLength(addressString)){
					ShowToast("地址长度为1-50位");
				}else{
					System.out.println("提交服务器");
					new AsyncTask<String, Void, String>() {

						@Override
						protected String doInBackground(String... params) {
							// The request carries a list of field changes; here it holds one entry
							// whose keyword addr selects the field and whose value is the new
							// address.
							List<MeUpdateGeRenXinXiJsonMessage> geRenXinXiJsonMessages = new ArrayList<MeUpdateGeRenXinXiJsonMessage>();
							MeUpdateGeRenXinXiJsonMessage message = new MeUpdateGeRenXinXiJsonMessage();
							message.setUser_id(user_msg.getUser_id());
							message.setKeywords("addr");
							message.setValue(addressString);
							geRenXinXiJsonMessages.add(message);
							return AppData.MeUpdateGeRenXinXiPost("http://192.168.1.136:86/api/json","1","auth",geRenXinXiJsonMessages);
						}

						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							try {
								// Any exception thrown while parsing or applying the reply lands
								// in the catch and shows a generic error toast.
								ResultMsg msg = JsonService.ResultJson(result);
								// contains, not equals, so any rst text that includes ok counts as
								// success.
								if (msg.getRst().contains("ok")) {
									user_msg.setAddress(addressString);
									// The local row changes only after the server accepts, so a
									// rejected change leaves the stored address as it was.
									db.update(user_msg);
									Intent data = new Intent();
									data.putExtra("address", addressString);
									MeUpdateAddressActivity.this.setResult(21, data);
									MeUpdateAddressActivity.this.finish();
								}else{
									ShowToast(msg.getMsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
								ShowToast("数据异常");
							}
						}

					}.execute();
				}
			}
		});
	}
	
	/**
	 * 弹出提示
	 */
	public void ShowToast(final String message) {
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
	
	/**
	 * 让软键盘显示
	 * @param edt
	 */
	public void jianPan(final EditText edt){
		Timer timer= new Timer();
		// Runs once after 500 ms on the timer's thread, letting the field be laid out before
		// showSoftInput is called.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edt, 0);
		}
	}, 500);
	}
}
