/*
 * Builds the screen where a teacher assigns homework, as a chain of pickers that each load their
 * options from the homework server. Subject, version, grade, chapter and lesson are chosen in that
 * order: each version, grade, chapter or lesson request puts the ID chosen one level up into its
 * URL. The class list needs only the subject. Start time comes from a wheel date picker and
 * homework text from a separate activity. postToServer checks every label, sends the collected IDs
 * with the user's token, and on success opens the homework list for the chosen subject.
 */
package com.mivovel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivovel.bean.HomeworkKeMuMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ZhangJieMessage;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.ScreenInfo;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;
import com.mivovel.util.WheelMain;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MeBuZhiZuoYeActivity extends BaseActivity {
	FinalBitmap fb;
	private FinalDb db;

	CheckUserTable_v3 userTable_v3;
	
	/**
	 * Lists of options returned by each picker request. Each is kept beside a parallel array of
	 * display names so a dialog's index maps back to the entry and its ID.
	 */
	List<ZhangJieMessage> list_km_msg;
	List<ZhangJieMessage> list_bb_msg;
	List<ZhangJieMessage> list_nj_msg;
	List<ZhangJieMessage> list_zj_msg;
	List<ZhangJieMessage> list_kj_msg;
	List<ZhangJieMessage> list_bj_msg;
	
	
	@ViewInject(id = R.id.image_back)
	ImageView image_back;

	@ViewInject(id = R.id.kemu_view)
	TextView kemu_view;
	/**
	 * IDs picked in the dialogs (subject, version, grade, chapter, lesson, class). Each stays null
	 * until its dialog item is tapped and is what the later requests and the final post send.
	 */
	String km_id;
	@ViewInject(id = R.id.kemu_layout)
	LinearLayout kemu_layout;

	@ViewInject(id = R.id.banben_view)
	TextView banben_view;
	String bb_id;
	@ViewInject(id = R.id.banben_layout)
	LinearLayout banben_layout;

	@ViewInject(id = R.id.nianji_view)
	TextView nianji_view;
	String nj_id;
	@ViewInject(id = R.id.nianji_layout)
	LinearLayout nianji_layout;
	
	@ViewInject(id = R.id.zhangjie_view)
	TextView zhangjie_view;
	String zj_id;
	@ViewInject(id = R.id.zhangjie_layout)
	LinearLayout zhangjie_layout;

	@ViewInject(id = R.id.kejie_view)
	TextView kejie_view;
	String kj_id;
	@ViewInject(id = R.id.kejie_layout)
	LinearLayout kejie_layout;

	@ViewInject(id = R.id.zuoyeneirong_view)
	TextView zuoyeneirong_view;
	/**
	 * Homework text returned by MeZuoYeNeiRongActivity through onActivityResult; it is sent as
	 * opneirong.
	 */
	String neiRong;
	@ViewInject(id = R.id.zuoyeneirong_layout)
	LinearLayout zuoyeneirong_layout;
	
	@ViewInject(id = R.id.banji_view)
	TextView banji_view;
	String bj_id;
	@ViewInject(id = R.id.banji_layout)
	LinearLayout banji_layout;

	
	@ViewInject(id = R.id.kaishishijian_view)
	TextView kaishishijian_view;
	@ViewInject(id = R.id.kaishishijian_layout)
	LinearLayout kaishishijian_layout;
	
	
	@ViewInject(id = R.id.gongxiang_radio)
	RadioGroup gongxiang_radio;
	/**
	 * Label text of the checked share radio button. It stays null until the group's checked state
	 * changes, which makes postToServer send opshare "0".
	 */
	String isGongXiang;
	
	RadioButton radioButton;
	
	
	@ViewInject(id = R.id.save_button)
	Button save_button;
	
	
	//时间选择
	WheelMain wheelMain;
	
	
	private Dialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_zuoye);
		find();
		initData();
		listenter();
	}

	/**
	 * Opens the local database that holds the signed-in user; initData depends on it.
	 */
	private void find() {
		db = FinalDb.create(this, "mivovel.db");
		fb = FinalBitmap.create(this);
	}

	private void initData() {
		// Takes the first stored user row for its token. At least one row must exist, because
		// get(0) on an empty list throws.
		userTable_v3 = db.findAll(CheckUserTable_v3.class).get(0);
		// Loads subjects at once so listkmmsg is filled before the subject row is tapped; the
		// other pickers load on demand.
		getKeMuFromServer();
	}
	
	private void initPages() {
		
	}

	/**
	 * Wires every row to its picker or request. Each of those handlers only stores an ID and sets
	 * its label; nothing is sent until save.
	 */
	public void listenter() {
		save_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		
		// Re-reads the checked button's label on every change, so isGongXiang always matches the
		// current choice.
		gongxiang_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectRadioBtn();
				
			}
		});
		
		
		
		kemu_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the names array built by keMuSuccessChuLi. Item 0 shows as preselected, but
				// km_id is set only when an item is actually tapped.
				new AlertDialog.Builder(MeBuZhiZuoYeActivity.this,R.style.AlertDialogCustom) 
				.setSingleChoiceItems(listkmmsg, 0,
				  new DialogInterface.OnClickListener() {
					
				       public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
				        // `which` indexes both listkmmsg and list_km_msg because the array was
				        // built in list order.
				        km_id = list_km_msg.get(which).getZJBH();
				        kemu_view.setText(list_km_msg.get(which).getZJMC());
					} 
				  }
				).show();
				
				
				
			}
		});
		
		// Version, grade, chapter and lesson each fetch fresh options on every tap, because their
		// lists depend on the choice one level up.
		banben_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				getBanBenFromServer();
				
			}
		});
		
		
		nianji_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getNianJiFromServer();
			}
		});
		
		zhangjie_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getZhangJieFromServer();
			}
		});
		
		kejie_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getkeJieFromServer();
			}
		});
		
		
		banji_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getBanJiFromServer();
			}
		});
		
		kaishishijian_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				View timepickerview = LayoutInflater.from(MeBuZhiZuoYeActivity.this).inflate(R.layout.timepicker, null);
				ScreenInfo screenInfo = new ScreenInfo(MeBuZhiZuoYeActivity.this);
				// A new WheelMain is built on each tap so the picker starts fresh; screenheight
				// must be set before initDateTimePicker.
				wheelMain = new WheelMain(timepickerview);
				wheelMain.screenheight = screenInfo.getHeight();
				String time = kaishishijian_view.getText().toString();
				// Seeds the wheels with today's date. Calendar.MONTH is zero-based, so the picker
				// receives that raw value.
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				wheelMain.initDateTimePicker(year, month, day);
				new AlertDialog.Builder(MeBuZhiZuoYeActivity.this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only the confirm button writes the picked time; cancel leaves the
						// previous label, including any placeholder, in place.
						kaishishijian_view.setText( wheelMain.getTime());
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
				
			}
		});
		
		
		
		
		// A view keeps one click listener, so this replaces the empty one set at the top of
		// listenter and is what runs on save.
		save_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				postToServer();
			}
		});
		
		zuoyeneirong_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeBuZhiZuoYeActivity.this,MeZuoYeNeiRongActivity.class);
				// Request code 27 ties this launch to the matching case in onActivityResult.
				startActivityForResult(intent, 27);
			}
		});
		
		
		
		image_back.setOnClickListener(UiHelp.finish(this));
	}
	
	/**
	 * Looks the checked button up by ID to read its label text, which postToServer compares
	 * against the site-wide share label.
	 */
	private void selectRadioBtn(){  
        radioButton = (RadioButton)findViewById(gongxiang_radio.getCheckedRadioButtonId());  
        isGongXiang = radioButton.getText().toString();
    }	
	
	/**
	 * Only request 27 is handled, and resultCode is not checked. A null Intent, for example after
	 * leaving the content screen without a result, leaves neiRong and its label unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 27:
			if(data != null){
				neiRong = data.getStringExtra("name");
				zuoyeneirong_view.setText(neiRong);	
			}
			break;
			
		default:
			break;
		}
	};

	
	
	/**
	 * Every request method follows the same pattern: onStart shows loadDialog, failure and success
	 * both close it, and only result code 1 acts on the body. Any other code is dropped silently.
	 */
	public void getKeMuFromServer() {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("token", userTable_v3.getToken());
		// Current epoch milliseconds as text, so each request carries a value that differs from
		// the last.
		params.put("random", "" + new Date().getTime());
		fh.post("http://open.homework.example/jobs/kcbb", params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadDialog.Close();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				loadDialog.Show();
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadDialog.Close();
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				// Uses ResultJson_v3 to read the response code before the list parser runs on the
				// same body.
				if (msg.getCode() == 1) {
					keMuSuccessChuLi(t);
				} 

			}
		});
	}
	
	/**
	 * Names for the subject dialog, filled only after a successful subject load.
	 */
	String listkmmsg[];
	/**
	 * Unlike the other success handlers this only stores the lists; the dialog opens later from
	 * the subject row's click.
	 */
	public void keMuSuccessChuLi(String t) {
		list_km_msg = JsonService.getKMListJson(t);
		listkmmsg = new String[list_km_msg.size()];
		for (int i = 0; i < list_km_msg.size(); i++) {
			listkmmsg[i] = list_km_msg.get(i).getZJMC();
		}
	}
	
	
	/**
	 * Guards on km_id so a version request is never built without a subject; the toast is the only
	 * outcome when it is missing.
	 */
	public void getBanBenFromServer() {
		
		if(km_id == null || "".equals(km_id)){
			showToast("请选择科目");
		}else{
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", userTable_v3.getToken());
			params.put("random", "" + new Date().getTime());
			// Path segment 1 selects versions. Grade, chapter and lesson use 2, 3 and 4 with the
			// ID from the level above, e.g. a subject ID 7 requests kcbb/1/7.
			fh.post("http://open.homework.example/jobs/kcbb/1/"+km_id, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					loadDialog.Close();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onStart() {
					loadDialog.Show();
					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loadDialog.Close();
					System.out.println(t);
					ResultMsg msg = JsonService.ResultJson_v3(t);
					if (msg.getCode() == 1) {
						banBenSuccessChuLi(t);
					} 

				}
			});
		}
		
		
	}
	
	String listbbmsg[];
	/**
	 * Parses with the same list parser as subjects, builds the parallel name array, and opens the
	 * picker straight away, since the data arrives only after the tap.
	 */
	public void banBenSuccessChuLi(String t) {
		list_bb_msg = JsonService.getKMListJson(t);
		listbbmsg = new String[list_bb_msg.size()];
		for (int i = 0; i < list_bb_msg.size(); i++) {
			listbbmsg[i] = list_bb_msg.get(i).getZJMC();
		}
		new AlertDialog.Builder(this,R.style.AlertDialogCustom) 
		.setSingleChoiceItems(listbbmsg, 0,
		  new DialogInterface.OnClickListener() {
			
		       public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
			     // The version ID comes from the list entry at the tapped index, and its name
			     // replaces the placeholder label that postToServer checks.
			     bb_id = list_bb_msg.get(which).getZJBH();
			     banben_view.setText(list_bb_msg.get(which).getZJMC());
			} 
		  }
		).show();
	}
	
	
	/**
	 * Requires a chosen version (bb_id); without one it only shows a toast.
	 */
	public void getNianJiFromServer() {
		
		if(bb_id == null || "".equals(bb_id)){
			showToast("请选择课程版本");
		}else{
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("token", userTable_v3.getToken());
		params.put("random", "" + new Date().getTime());
		fh.post("http://open.homework.example/jobs/kcbb/2/"+bb_id, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadDialog.Close();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				loadDialog.Show();
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadDialog.Close();
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 1) {
					nianJiSuccessChuLi(t);
				} 

			}
		});
		}
		
	}
	
	String listnjmsg[];
	public void nianJiSuccessChuLi(String t) {
		list_nj_msg = JsonService.getKMListJson(t);
		listnjmsg = new String[list_nj_msg.size()];
		for (int i = 0; i < list_nj_msg.size(); i++) {
			listnjmsg[i] = list_nj_msg.get(i).getZJMC();
		}
		new AlertDialog.Builder(this,R.style.AlertDialogCustom) 
		.setSingleChoiceItems(listnjmsg, 0,
		  new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
			     nj_id = list_nj_msg.get(which).getZJBH();
			     nianji_view.setText(list_nj_msg.get(which).getZJMC());
			} 
		  }
		).show();
	}
	
	
	
	
	/**
	 * Requires a chosen grade (nj_id) before requesting chapters.
	 */
	public void getZhangJieFromServer() {
		
		if(nj_id == null || "".equals(nj_id)){
			showToast("请选择年级");
		}else{
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("token", userTable_v3.getToken());
		params.put("random", "" + new Date().getTime());
		fh.post("http://open.homework.example/jobs/kcbb/3/"+nj_id, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadDialog.Close();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				loadDialog.Show();
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadDialog.Close();
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 1) {
					zhangJieSuccessChuLi(t);
				} 

			}
		});
		}
		
	}
	
	
	String listzjmsg[];
	public void zhangJieSuccessChuLi(String t) {
		list_zj_msg = JsonService.getKMListJson(t);
		listzjmsg = new String[list_zj_msg.size()];
		for (int i = 0; i < list_zj_msg.size(); i++) {
			listzjmsg[i] = list_zj_msg.get(i).getZJMC();
		}
		new AlertDialog.Builder(this,R.style.AlertDialogCustom) 
		.setSingleChoiceItems(listzjmsg, 0,
		  new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
			     zj_id = list_zj_msg.get(which).getZJBH();
			     zhangjie_view.setText(list_zj_msg.get(which).getZJMC());
			} 
		  }
		).show();
	}
	
	
	
	
	/**
	 * Requires a chosen chapter (zj_id) before requesting lessons.
	 */
	public void getkeJieFromServer() {
		
		if(zj_id == null || "".equals(zj_id)){
			showToast("请选择章节");
		}else{
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("token", userTable_v3.getToken());
		params.put("random", "" + new Date().getTime());
		fh.post("http://open.homework.example/jobs/kcbb/4/"+zj_id, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadDialog.Close();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				loadDialog.Show();
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadDialog.Close();
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 1) {
					keJieSuccessChuLi(t);
				} 

			}
		});
		}
		
	}
	
	
	String listkjmsg[];
	public void keJieSuccessChuLi(String t) {
		list_kj_msg = JsonService.getKMListJson(t);
		listkjmsg = new String[list_kj_msg.size()];
		for (int i = 0; i < list_kj_msg.size(); i++) {
			listkjmsg[i] = list_kj_msg.get(i).getZJMC();
		}
		new AlertDialog.Builder(this,R.style.AlertDialogCustom) 
		.setSingleChoiceItems(listkjmsg, 0,
		  new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
			     kj_id = list_kj_msg.get(which).getZJBH();
			     kejie_view.setText(list_kj_msg.get(which).getZJMC());
			} 
		  }
		).show();
	}
	
	
	
	
	
	/**
	 * Classes depend only on the subject, so this guard checks km_id, not the lesson.
	 */
	public void getBanJiFromServer() {
		
		if(km_id == null || "".equals(km_id)){
			showToast("请选择科目");
		}else{
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("token", userTable_v3.getToken());
		params.put("random", "" + new Date().getTime());
		// A different endpoint than the course tree, keyed directly by subject ID.
		fh.post("http://open.homework.example/jobs/dkclass/"+km_id, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				loadDialog.Close();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				loadDialog.Show();
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				loadDialog.Close();
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 1) {
					banJiSuccessChuLi(t);
				} 

			}
		});
		}
		
	}
	
	
	
	String listbjmsg[];
	public void banJiSuccessChuLi(String t) {
		// Classes use their own parser, but the entries still expose getZJMC and getZJBH for name
		// and ID, like the other pickers.
		list_bj_msg = JsonService.getBanJiListJson(t);
		listbjmsg = new String[list_bj_msg.size()];
		for (int i = 0; i < list_bj_msg.size(); i++) {
			listbjmsg[i] = list_bj_msg.get(i).getZJMC();
		}
		new AlertDialog.Builder(this,R.style.AlertDialogCustom) 
		.setSingleChoiceItems(listbjmsg, 0,
		  new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int which) {
		        dialog.dismiss();
			     bj_id = list_bj_msg.get(which).getZJBH();
			     banji_view.setText(list_bj_msg.get(which).getZJMC());
			} 
		  }
		).show();
	}
	
	
	/**
	 * Validates the visible labels, not the stored IDs, in a fixed order, and reports only the
	 * first problem found. A label fails if it is empty or still contains the placeholder prefix
	 * 请选择.
	 */
	public void postToServer() {
		if(Util.isEmpty(kemu_view.getText().toString()) || kemu_view.getText().toString().contains("请选择")){
			showToast("请选择科目");
		} else if(Util.isEmpty(banben_view.getText().toString()) ||banben_view.getText().toString().contains("请选择") ){
			showToast("请选择版本");
		} else if(Util.isEmpty(nianji_view.getText().toString()) ||nianji_view.getText().toString().contains("请选择") ){
			showToast("请选择年级");
		} else if(Util.isEmpty(zhangjie_view.getText().toString()) ||zhangjie_view.getText().toString().contains("请选择") ){
			showToast("请选择章节");
		} else if(Util.isEmpty(kejie_view.getText().toString()) ||kejie_view.getText().toString().contains("请选择") ){
			showToast("请选择课节");
		} else if(Util.isEmpty(banji_view.getText().toString()) ||banji_view.getText().toString().contains("请选择") ){
			showToast("请选择做作业班级");
		}else if(Util.isEmpty(kaishishijian_view.getText().toString()) ||kaishishijian_view.getText().toString().contains("请选择") ){
			showToast("请选择开始时间");
		}else if(Util.isEmpty(zuoyeneirong_view.getText().toString()) ||zuoyeneirong_view.getText().toString().contains("请选择") ){
			showToast("请输入作业内容");
		}else{
			FinalHttp fh = new FinalHttp();
			AjaxParams params = new AjaxParams();
			params.put("token", userTable_v3.getToken());
			params.put("random", "" + new Date().getTime());
			params.put("km", km_id);
			params.put("bb", bb_id);
			params.put("nj", nj_id);
			params.put("zj", zj_id);
			params.put("kj", kj_id);
			params.put("zyhad" , "1");
			// Each of 年, 月 and 日 in the picker's text becomes a hyphen. Start and end time are
			// sent with the same value.
			params.put("starttime", kaishishijian_view.getText().toString().replace("年", "-").replace("月", "-").replace("日", "-"));
			params.put("endtime", kaishishijian_view.getText().toString().replace("年", "-").replace("月", "-").replace("日", "-"));
			params.put("opneirong", neiRong);
			// Only one class can be picked, so opclass is that ID followed by a single semicolon.
			params.put("opclass", bj_id+";");
			// Exact text match on the radio label: "1" only for 全站可见, otherwise "0", including
			// when isGongXiang is still null.
			params.put("opshare", "全站可见".equals(isGongXiang)?"1":"0"); // 0 不公享 1公享
			params.put("opprice", "0"); 
			fh.post("http://open.homework.example/jobs/save", params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					loadDialog.Close();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onStart() {
					loadDialog.Show();
					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					loadDialog.Close();
					System.out.println(t);
					ResultMsg msg = JsonService.ResultJson_v3(t);
					// Code 1 opens the homework list for the posted subject and closes this
					// screen. 10000 is reported as a server data error, and any other code as a
					// failed post.
					if (msg.getCode() == 1) {
						showToast("作业发布成功");
						// The list screen gets the subject as an ID and name pair, taken from
						// km_id and the subject label.
						Intent intent = new Intent(MeBuZhiZuoYeActivity.this,ZuoYeListActivity.class);
						HomeworkKeMuMessage homeworkKeMuMessage = new HomeworkKeMuMessage();
						homeworkKeMuMessage.setId(km_id);
						homeworkKeMuMessage.setName(kemu_view.getText().toString());
						intent.putExtra("kemu", homeworkKeMuMessage);
						startActivity(intent);
						finish();
					} else if(msg.getCode() == 10000){
						showToast("服务器数据数据异常");
					} else{
						showToast("作业发布失败");
					}

				}
			});			
			
			
		}
		
		
		
	}
	
}
