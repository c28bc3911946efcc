/*
 * Lets the user pick a three-level address (sheng, shi, qu) from popup lists filled by a remote
 * "getCity" API and returns the chosen names and ids to the calling activity. onCreate first loads
 * the stored user row and shows its saved address, then fires three requests at once to fill the
 * lists, then wires the click handlers. Each tap on a level view opens a PopupWindow dropdown; the
 * shi and qu taps first re-query the server using the id looked up for the level above. The
 * confirm button matches the shown texts back to ids and finishes with result code 21.
 */
package com.mivovel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.bean.MeAddressMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ShengMessage;
import com.mivovel.bean.ShiMessage;
import com.mivovel.bean.XiaoQuMessage;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MeAddressActivity extends BaseActivity {
	private FinalDb db;
	/**
	 * Views and popups are rebuilt on each open of a dropdown, so these fields only hold the most
	 * recent instance; the touch and item handlers reach the popup through them.
	 */
	private ListView menulistSheng,menulistShi,menulistQu;
	private PopupWindow popSheng,popShi,popQu;
	private View layoutSheng,layoutShi,layoutQu;
	//请求返回前（或失败时）各列表为空表，不是 null
	private List<Map<String, String>> listSheng=new ArrayList<Map<String,String>>(),listShi=new ArrayList<Map<String,String>>(),listQu=new ArrayList<Map<String,String>>();
	private TextView me_home_sheng,me_home_shi,me_home_qu;
	CheckUserTable_v3 userTable_v3;
	ImageView image_back;
	Button login_ok;
	FinalHttp fh;
	/**
	 * Parsed server records per level; confirm and the shi/qu taps search these by exact area name
	 * to recover ids, so they must match the name lists shown in the popups.
	 */
	List<ShengMessage> list_sheng=new ArrayList<ShengMessage>();
	List<ShiMessage> list_shi=new ArrayList<ShiMessage>();
	List<XiaoQuMessage> list_xiaoqu=new ArrayList<XiaoQuMessage>();
	/**
	 * Set only when a lookup finds a match; otherwise they keep the value from an earlier lookup,
	 * or null before any.
	 */
	String sheng_id,shi_id,xiaoQu_id,sheng_name,shi_name,xiaoQu_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_address);
		FindId();//控件ID
		AsyncData();//联网数据
		InitData();//初始化数据
		Listenter();//监听
	}
	
	private void FindId(){
		//数据库
		db = FinalDb.create(MeAddressActivity.this, "mivovel.db");
		// Assumes at least one stored CheckUserTable_v3 row; with an empty table get(0) throws and
		// the activity fails to start.
		userTable_v3 = db.findAll(CheckUserTable_v3.class).get(0);
		fh = new FinalHttp();
		me_home_sheng=(TextView) findViewById(R.id.me_home_sheng);
		me_home_shi=(TextView) findViewById(R.id.me_home_shi);
		me_home_qu=(TextView) findViewById(R.id.me_home_qu);
		
		image_back=(ImageView) findViewById(R.id.image_back);
		login_ok=(Button) findViewById(R.id.login_ok);
		String address = userTable_v3.getAddress();
		// Null or empty address leaves the layout's default texts; "".equals(address) is false for
		// null, so the order of the checks does not matter here.
		if(!"".equals(address)&&address!=null){
			// Splits on single spaces, so "A B C" fills all three views, while "A  B" (two spaces)
			// yields ["A","","B"] and leaves the shi view empty; four or more parts fall to the
			// placeholders.
			String[] addresss = address.trim().split(" ");
			switch (addresss.length) {
			case 1:
				me_home_sheng.setText(addresss[0]);
				break;
			case 2:
				me_home_sheng.setText(addresss[0]);
				me_home_shi.setText(addresss[1]);
				break;
			case 3:
				me_home_sheng.setText(addresss[0]);
				me_home_shi.setText(addresss[1]);
				me_home_qu.setText(addresss[2]);
				break;
			// These placeholder strings are what the shi and qu click handlers compare against to
			// decide nothing has been chosen yet.
			default:
				me_home_sheng.setText("请选择省份");
				me_home_shi.setText("请选择市");
				me_home_qu.setText("请选择小区");
				break;
			}
		}
		
	
	}
	
	private void AsyncData() {
		//网络连接请求-----省
				AjaxParams params = new AjaxParams();
				params.put("action", "getCity");
				params.put("token",userTable_v3.getToken());
				params.put("uid", userTable_v3.getUID());
				// Current time in milliseconds as a string, so each request sends a different
				// value.
				params.put("random",new Date().getTime()+"");
				fh.post("http://api.example/index.php", params, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						System.out.println(t);
						// Only code 0 refreshes the list and 10000 shows a toast; any other code,
						// like a failure, leaves the previous list in place.
						ResultMsg msg = JsonService.ResultJson_v3(t);
						if (msg.getCode() == 0) {
							list_sheng=JsonService.ShengJson(t);
							// A fresh list replaces the field, so a sheng popup opened before this
							// reply keeps showing the old, possibly empty, list; the next open
							// picks up this one.
							listSheng=new ArrayList<Map<String,String>>();
							for(int i=0;i<list_sheng.size();i++){
								HashMap<String, String> mapTemp = new HashMap<String, String>();
								// Each row is a one-entry map under "item", the key the
								// SimpleAdapter binds to R.id.menuitem.
								mapTemp.put("item", list_sheng.get(i).getAreaname());
								listSheng.add(mapTemp);
							}
							
						}else if(msg.getCode()==10000){
							showToast("服务器数据数据异常");
						}
					}
				});
				
				// Both follow-up requests are issued right away, without waiting for the province
				// reply, so all three replies can arrive in any order.
				getShiMessage();
				getQuMessage();
	}
	
	public void getShiMessage(){
		//网络连接请求-----市
		AjaxParams params = new AjaxParams();
		params.put("action", "getCity");
		// Uses the province stored in the user row, not the on-screen choice, so this preloads the
		// shi list for the saved address.
		params.put("province", userTable_v3.getProvince());
		params.put("token",userTable_v3.getToken());
		params.put("uid", userTable_v3.getUID());
		params.put("random",new Date().getTime()+"");
		fh.post("http://api.example/index.php", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			
			}

			@Override
			public void onStart() {
				super.onStart();
				
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 0) {
					// Same reply handling as the province request: code 0 replaces list_shi and
					// rebuilds listShi as "item" maps.
					list_shi=JsonService.ShiJson(t);
					listShi=new ArrayList<Map<String,String>>();
					for(int i=0;i<list_shi.size();i++){
						HashMap<String, String> mapTemp = new HashMap<String, String>();
						mapTemp.put("item", list_shi.get(i).getAreaname());
						listShi.add(mapTemp);
					}
					
					
				}else if(msg.getCode()==10000){
					showToast("服务器数据数据异常");
				}
			}
		});
	}
	
	public void getQuMessage(){
		//网络连接请求-----小区
		AjaxParams params = new AjaxParams();
		params.put("action", "getCity");
		// Preloads the qu list from the saved province and city in the user row.
		params.put("province", userTable_v3.getProvince());
		params.put("city", userTable_v3.getCity());
		params.put("token",userTable_v3.getToken());
		params.put("uid", userTable_v3.getUID());
		params.put("random",new Date().getTime()+"");
		fh.post("http://api.example/index.php", params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			
			}

			@Override
			public void onStart() {
				super.onStart();
				
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 0) {
					// On code 0 both list_xiaoqu and listQu are replaced, and confirm later
					// searches list_xiaoqu by the shown qu text.
					list_xiaoqu=JsonService.XiaoQuJson(t);
					listQu=new ArrayList<Map<String,String>>();
					for(int i=0;i<list_xiaoqu.size();i++){
						HashMap<String, String> mapTemp = new HashMap<String, String>();
						mapTemp.put("item", list_xiaoqu.get(i).getAreaname());
						listQu.add(mapTemp);
					}
					
					
				}else if(msg.getCode()==10000){
					showToast("服务器数据数据异常");
				}
			}
		});
		
	}

	private void InitData(){
		// All three level views share one listener that branches on the view id.
		me_home_sheng.setOnClickListener(myListener);
		me_home_shi.setOnClickListener(myListener);
		me_home_qu.setOnClickListener(myListener);
	}
	
	private void Listenter(){
		// UiHelp.finish(this) supplies the back button's listener.
		image_back.setOnClickListener(UiHelp.finish(this));
		login_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MeAddressMessage meAddressMessage = new MeAddressMessage();
				// Exact-text match against the loaded names; the first equal name wins. If nothing
				// matches (placeholder text, list not yet loaded, or a saved name absent from the
				// reply), that level of meAddressMessage is left as constructed.
				for (ShengMessage message : list_sheng) {
					if(me_home_sheng.getText().toString().equals(message.getAreaname())){
						sheng_id = message.getId();
						sheng_name = message.getAreaname();
						meAddressMessage.getShengMessage().setId(sheng_id);
						meAddressMessage.getShengMessage().setAreaname(sheng_name);
						break;
					}
				}
				for (ShiMessage message : list_shi) {
					if(me_home_shi.getText().toString().equals(message.getAreaname())){
						shi_id = message.getId();
						shi_name = message.getAreaname();
						meAddressMessage.getShiMessage().setId(shi_id);
						meAddressMessage.getShiMessage().setAreaname(shi_name);
						break;
					}
				}
				for (XiaoQuMessage message : list_xiaoqu) {
					if(me_home_qu.getText().toString().equals(message.getAreaname())){
						xiaoQu_id = message.getId();
						xiaoQu_name = message.getAreaname();
						meAddressMessage.getQuMessage().setId(xiaoQu_id);
						meAddressMessage.getQuMessage().setAreaname(xiaoQu_name);
						break;
					}
				}
				Intent data = new Intent();
				data.putExtra("address", meAddressMessage);
				// The caller receives the MeAddressMessage under the "address" extra together with
				// result code 21.
				setResult(21, data);
				finish();
			}
		});
	}
	
	private View.OnClickListener myListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.me_home_sheng:
				// Tapping while the popup is open just closes it; otherwise a new layout, adapter
				// and PopupWindow are built each time, so the list reflects listSheng at tap time.
				if (popSheng != null && popSheng.isShowing()) {
					popSheng.dismiss();
					return;
				} else {
					layoutSheng = getLayoutInflater().inflate(R.layout.pop_menulist,null);
					menulistSheng = (ListView) layoutSheng.findViewById(R.id.menulist);
					SimpleAdapter listAdapter = new SimpleAdapter(MeAddressActivity.this, listSheng,R.layout.pop_menuitem, new String[] { "item" },new int[] { R.id.menuitem });
					menulistSheng.setAdapter(listAdapter);
					menulistSheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
							// Position indexes listSheng, the same list the adapter was built
							// from, so the row text and the selection agree.
							String strItem = listSheng.get(position).get("item");
							me_home_sheng.setText(strItem);
							if (popSheng != null && popSheng.isShowing()) 
								popSheng.dismiss();
						}
					});
					// The popup width is taken from the anchor view, so it lines up under the
					// sheng text.
					popSheng = new PopupWindow(layoutSheng,me_home_sheng.getWidth(), LayoutParams.WRAP_CONTENT);
					// A background drawable is set so that outside touches reach the popup;
					// together with the outside-touch flags and the interceptor below, a touch
					// outside dismisses it.
					ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
					popSheng.setBackgroundDrawable(cd);
					popSheng.setAnimationStyle(R.style.PopupAnimation);
					popSheng.update();
					popSheng.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popSheng.setTouchable(true);  
					popSheng.setOutsideTouchable(true);   
					popSheng.setFocusable(true);
					popSheng.showAsDropDown(me_home_sheng, 0, 0);
					popSheng.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// ACTION_OUTSIDE is consumed after dismissing; other events return
							// false and reach the list normally.
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								
								popSheng.dismiss();
								return true;
							}
							return false;
						}
					});
					break;
				}
			case R.id.me_home_shi:
				// Compares against the placeholder from FindId's default branch; a layout default
				// text or a loaded saved name passes this check.
				if (me_home_sheng.getText().toString().equals("请选择省份")) {
					Toast.makeText(MeAddressActivity.this, "请选择省份", Toast.LENGTH_LONG).show();
					return;
				}else{
					// Resolves the shown province name to its id in list_sheng; if no name
					// matches, sheng_id keeps its previous value, which is null until some lookup
					// succeeds.
					for (ShengMessage message : list_sheng) {
						if(me_home_sheng.getText().toString().equals(message.getAreaname())){
							sheng_id = message.getId();
							sheng_name = message.getAreaname();
							break;
						}
					}
					//网络连接请求-----市
					AjaxParams params1 = new AjaxParams();
					params1.put("action", "getCity");
					params1.put("province", sheng_id);
					params1.put("token",userTable_v3.getToken());
					params1.put("uid", userTable_v3.getUID());
					params1.put("random",new Date().getTime()+"");
					// The popup is built only inside this callback, so every tap sends a new
					// request and the dropdown opens after the reply; on failure or a non-zero
					// code nothing opens.
					fh.post("http://api.example/index.php", params1, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							System.out.println(t);
							ResultMsg msg = JsonService.ResultJson_v3(t);
							if (msg.getCode() == 0) {
								list_shi=JsonService.ShiJson(t);
								// Cleared and refilled in place rather than replaced, then wrapped
								// in a new adapter below.
								listShi.clear();
								for(int i=0;i<list_shi.size();i++){
									HashMap<String, String> mapTemp = new HashMap<String, String>();
									mapTemp.put("item", list_shi.get(i).getAreaname());
									listShi.add(mapTemp);
								}
								// The open-or-close toggle is checked after the reply, so a second
								// tap while the popup is open closes it only once its request
								// returns.
								if (popShi != null && popShi.isShowing()) {
									popShi.dismiss();
									return;
								} else {
									layoutShi = getLayoutInflater().inflate(R.layout.pop_menulist,null);
									menulistShi = (ListView) layoutShi.findViewById(R.id.menulist);
									SimpleAdapter listAdapter = new SimpleAdapter(MeAddressActivity.this, listShi,R.layout.pop_menuitem, new String[] { "item" },new int[] { R.id.menuitem });
									menulistShi.setAdapter(listAdapter);
									menulistShi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
											String strItem = listShi.get(position).get("item");
											me_home_shi.setText(strItem);
											if (popShi != null && popShi.isShowing()) 
												popShi.dismiss();
										}
									});
									popShi = new PopupWindow(layoutShi,me_home_shi.getWidth(), LayoutParams.WRAP_CONTENT);
									ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
									popShi.setBackgroundDrawable(cd);
									popShi.setAnimationStyle(R.style.PopupAnimation);
									popShi.update();
									popShi.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
									popShi.setTouchable(true);  
									popShi.setOutsideTouchable(true);   
									popShi.setFocusable(true);
									popShi.showAsDropDown(me_home_shi, 0, 0);
									popShi.setTouchInterceptor(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
												
												popShi.dismiss();
												return true;
											}
											return false;
										}
									});
								}
								
							}else if(msg.getCode()==10000){
								showToast("服务器数据数据异常");
							}
						}
					});
					break;
				}
				
			case R.id.me_home_qu:
				// Checks only the shi placeholder, so a qu lookup can go ahead while sheng still
				// shows its placeholder.
				if (me_home_shi.getText().toString().equals("请选择市")) {
					Toast.makeText(MeAddressActivity.this, "请选择市", Toast.LENGTH_LONG).show();
					return;
				}else{
					for (ShiMessage message : list_shi) {
						if(me_home_shi.getText().toString().equals(message.getAreaname())){
							shi_id = message.getId();
							shi_name = message.getAreaname();
							break;
						}
					}
					//网络连接请求-----小区
					AjaxParams params = new AjaxParams();
					params.put("action", "getCity");
					// sheng_id comes from the last shi-tap or confirm lookup in this session, not
					// from the user row, so it is null until one of those has matched.
					params.put("province", sheng_id);
					params.put("city", shi_id);
					params.put("token",userTable_v3.getToken());
					params.put("uid", userTable_v3.getUID());
					params.put("random",new Date().getTime()+"");
					fh.post("http://api.example/index.php", params, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						
						}

						@Override
						public void onStart() {
							super.onStart();
							
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							System.out.println(t);
							ResultMsg msg = JsonService.ResultJson_v3(t);
							if (msg.getCode() == 0) {
								// On code 0, list_xiaoqu is replaced and listQu rebuilt in place
								// before the qu popup is built or closed, just as in the shi
								// branch.
								list_xiaoqu=JsonService.XiaoQuJson(t);
								listQu.clear();
								for(int i=0;i<list_xiaoqu.size();i++){
									HashMap<String, String> mapTemp = new HashMap<String, String>();
									mapTemp.put("item", list_xiaoqu.get(i).getAreaname());
									listQu.add(mapTemp);
								}
								
								if (popQu != null && popQu.isShowing()) {
									popQu.dismiss();
									return;
								} else {
									layoutQu = getLayoutInflater().inflate(R.layout.pop_menulist,null);
									menulistQu = (ListView) layoutQu.findViewById(R.id.menulist);
									SimpleAdapter listAdapter = new SimpleAdapter(MeAddressActivity.this, listQu,R.layout.pop_menuitem, new String[] { "item" },new int[] { R.id.menuitem });
									menulistQu.setAdapter(listAdapter);
									menulistQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
											String strItem = listQu.get(position).get("item");
											me_home_qu.setText(strItem);
											if (popQu != null && popQu.isShowing()) 
												popQu.dismiss();
										}
									});
									// The same popup setup as for sheng and shi, anchored and
									// sized to the qu view.
									popQu = new PopupWindow(layoutQu,me_home_qu.getWidth(), LayoutParams.WRAP_CONTENT);
									ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
									popQu.setBackgroundDrawable(cd);
									popQu.setAnimationStyle(R.style.PopupAnimation);
									popQu.update();
									popQu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
									popQu.setTouchable(true);  
									popQu.setOutsideTouchable(true);   
									popQu.setFocusable(true);
									popQu.showAsDropDown(me_home_qu, 0, 0);
									popQu.setTouchInterceptor(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
												
												popQu.dismiss();
												return true;
											}
											return false;
										}
									});
								}
								
								
							}else if(msg.getCode()==10000){
								showToast("服务器数据数据异常");
							}
						}
					});
					break;
				}
			}
		}
	};

	/**
	 * On the positive button, opens LoginActivity and closes this screen; any other button does
	 * nothing.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:// "确认"按钮跳转到登录页
				Intent intent = new Intent(MeAddressActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

}
