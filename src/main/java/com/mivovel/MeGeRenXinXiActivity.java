/*
 * Shows and edits the signed-in user's profile, read from the first row of the local
 * CheckUserTable_v3 table in the FinalDb database. Nickname, address, phone and email are edited
 * in child screens whose results come back through onActivityResult by request code. Sex is picked
 * in a dialog, and the avatar comes from the camera or gallery and then a crop step. Pressing save
 * posts the form fields to the server, and on result code 0 writes them back into the same local
 * row. The screen's text views are the shared state: result handlers write them, and postToServer
 * and its success callback read them.
 */
package com.mivovel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivovel.bean.MeAddressMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.PhotoUtil;
import com.mivovel.util.ScreenInfo;
import com.mivovel.util.UiHelp;
import com.mivovel.util.WheelMain;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MeGeRenXinXiActivity extends BaseActivity {
	@ViewInject(id = R.id.nicheng_view)
	TextView nicheng_view;
	@ViewInject(id = R.id.shouji_view)
	TextView shouji_view;
	@ViewInject(id = R.id.youxiang_view)
	TextView youxiang_view;
	@ViewInject(id = R.id.xingbie_view)
	TextView xingbie_view;
	@ViewInject(id = R.id.shengri_view)
	TextView shengri_view;
	@ViewInject(id = R.id.dizhi_view)
	TextView dizhi_view;
	@ViewInject(id = R.id.me_nicheng)
	Button me_nicheng;
	@ViewInject(id = R.id.me_phone)
	Button me_phone;
	@ViewInject(id = R.id.me_email)
	Button me_email;
	@ViewInject(id = R.id.save_button)
	Button save_button;
	@ViewInject(id = R.id.me_sex)
	Button me_sex;
	@ViewInject(id = R.id.me_birthday)
	Button me_birthday;
	@ViewInject(id = R.id.me_address)
	Button me_address;
	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	@ViewInject(id = R.id.tuxiang_image)
	ImageView tuxiang_image;

	@ViewInject(id = R.id.userInfo)
	LinearLayout userInfo;
	WheelMain wheelMain;

	/**
	 * Path of the file the camera writes to. It is set by photoTake before the camera starts and
	 * read when result 0x7 returns; onSaveInstanceState and onCreate carry it across a recreated
	 * activity.
	 */
	public static String mUploadPhotoPath = null;

	private Dialog photoDialog;
	private View viewPhoto;
	private Button me_photo_take;
	private Button me_photo_local;
	private Button me_photo_no;
	private Toast mToast;

	private FinalDb db;
	private ImageLoader imageLoader;
	CheckUserTable_v3 userTable_v3;
	FinalBitmap fb;
	/**
	 * Stays null until request 21 returns an address. While non-null, postToServer sends its ids
	 * and the success handler rebuilds the stored address text from it.
	 */
	MeAddressMessage address;
	/**
	 * Local path of the last cropped avatar, as returned by PhotoUtil.saveToLocal in uploadPhoto.
	 */
	String filePath;
	String filePath_upload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mUploadPhotoPath = savedInstanceState.getString("mUploadPhotoPath");
		}
		setContentView(R.layout.activity_me_grxx);
		// find must run before initData because it creates db and fb, which initData uses. It also
		// fills the photo dialog buttons before their listeners are attached.
		find();
		// 初始化界面数据
		initData();
		// 响应监听事件
		listenter();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 进程被回收后静态变量会丢失，拍照路径随状态保存
		outState.putString("mUploadPhotoPath", mUploadPhotoPath);
	}

	private void find() {
		// 图片框
		viewPhoto = View.inflate(this, R.layout.photo_show, null);
		photoDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		photoDialog.setContentView(viewPhoto);
		photoDialog.getWindow().setGravity(Gravity.FILL);
		// Looks up the three dialog buttons; the setOnClickListener calls below depend on these
		// fields being set here first.
		viewPhoto(viewPhoto);
		// 创建监听事件================================
		me_photo_take.setOnClickListener(new photoTake());
		me_photo_local.setOnClickListener(new photoLocal());
		me_photo_no.setOnClickListener(new photoNo());

		db = FinalDb.create(this, "mivovel.db");

		fb = FinalBitmap.create(this);

	}

	private void initData() {
		// Precondition: at least one stored user row, since get(0) on an empty list throws. The
		// row is kept in userTable_v3 for the save and for restoring fields when a child screen
		// returns no data.
		userTable_v3 = db.findAll(CheckUserTable_v3.class).get(0);
		// 设置昵称
		nicheng_view.setText(userTable_v3.getNickname());
		// 设置头像
		Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tuxiang_default);
		// Appending the current time in milliseconds as "?t=" makes the avatar URL differ each
		// time the screen opens. The default drawable serves as both the loading and the failure
		// image.
		fb.display(tuxiang_image, userTable_v3.getAvatar()+"?t="+new Date().getTime(), loadingBitmap,
				loadingBitmap);
		// 设置电话
		shouji_view.setText(userTable_v3.getLogMob());
		// 设置性别
		xingbie_view.setText(("1".equals(userTable_v3.getSex())) ? "男" : "女");
		// 设置地址
		dizhi_view.setText(userTable_v3.getAddress());

	}

	private void initPages() {

	}

	public void listenter() {
		save_button.setOnClickListener(new View.OnClickListener() {// 注册保存资料的函数

					@Override
					public void onClick(View v) {
						postToServer();
					}
				});

		// Tapping the whole user-info row opens the bottom photo dialog with its take, pick and
		// cancel buttons.
		userInfo.setOnClickListener(new View.OnClickListener() {// 注册上传头像函数
					@Override
					public void onClick(View v) {
						photoDialog.show();
					}

				});

		me_nicheng.setOnClickListener(new View.OnClickListener() {// 注册昵称的函数

					@Override
					public void onClick(View v) {
						// Request codes 20 to 23 pick which onActivityResult branch copies the
						// returned value into its text view.
						startActivityForResult(new Intent(
								MeGeRenXinXiActivity.this,
								MeUpdateNameActivity.class), 20);

					}
				});

		me_address.setOnClickListener(new View.OnClickListener() {// 注册地址的函数

					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(
								MeGeRenXinXiActivity.this,
								MeAddressActivity.class), 21);
					}
				});

		me_phone.setOnClickListener(new View.OnClickListener() {// 手机的监听函数

					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(
								MeGeRenXinXiActivity.this,
								MeUpdatePhoneActivity.class), 23);
					}
				});

		me_email.setOnClickListener(new View.OnClickListener() {// 关于邮箱的方法

					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(
								MeGeRenXinXiActivity.this,
								MeUpdateEmailActivity.class), 22);
					}
				});

		me_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list always opens with index 0 preselected. Choosing index 0 gives which + 1
				// == 1 and shows 男; index 1 shows 女.
				String[] itmes = { "男", "女" };
				new AlertDialog.Builder(MeGeRenXinXiActivity.this)
						.setSingleChoiceItems(itmes, 0,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										xingbie_view.setText(((which + 1) == 1) ? "男" : "女");
									}
								}).show();
			}

		});

		me_birthday.setOnClickListener(new View.OnClickListener() {// 选择生日的监听事件

					@Override
					public void onClick(View v) {
						LayoutInflater inflater = LayoutInflater
								.from(MeGeRenXinXiActivity.this);
						final View timepickerview = inflater.inflate(
								R.layout.timepicker, null);
						ScreenInfo screenInfo = new ScreenInfo(
								MeGeRenXinXiActivity.this);
						wheelMain = new WheelMain(timepickerview);
						wheelMain.screenheight = screenInfo.getHeight();
						shengri_view.getText().toString();
						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						// The wheel starts at today's date; Calendar.MONTH is zero-based, so March
						// is passed as 2.
						wheelMain.initDateTimePicker(year, month, day);// 初始化时间选择器
						new AlertDialog.Builder(MeGeRenXinXiActivity.this)
								.setTitle("选择时间")
								.setView(timepickerview)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();

					}
				});

		// The back image closes this screen through the listener that UiHelp.finish returns.
		image_back.setOnClickListener(UiHelp.finish(this));// 注册返回按钮函数

	}

	// 初始化照片功能
	private void viewPhoto(View photoView) {

		me_photo_take = (Button) photoView.findViewById(R.id.photo_take);
		me_photo_local = (Button) photoView.findViewById(R.id.photo_local);
		me_photo_no = (Button) photoView.findViewById(R.id.photo_no);

	}

	// 调用裁剪图片
	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a 1:1 crop scaled to 200 by 200. Because "return-data" is true,
		// the bitmap comes back in the result extras under "data", which saveCropPhoto reads after
		// request 0x9.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 发送裁剪信号
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 0x9);
	}

	// 保存裁剪照片
	private void saveCropPhoto(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is given rounded corners with radius 15 before upload. If that
			// returns null, nothing is uploaded and no message is shown.
			Bitmap bitmap = extras.getParcelable("data");
			bitmap = PhotoUtil.toRoundCorner(bitmap, 15);
			if (bitmap != null) {
				uploadPhoto(bitmap);
			}
		} else {
			Toast.makeText(MeGeRenXinXiActivity.this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照
		switch (requestCode) {
		// Camera result. The intent data is not read because the photo was written to
		// mUploadPhotoPath through EXTRA_OUTPUT. Any result other than RESULT_OK counts as a
		// cancel.
		case 0x7: {
			if (resultCode == RESULT_OK) {
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有存储卡
					File tempFile = new File(mUploadPhotoPath);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Gallery result. The chosen image's Uri comes from data.getData() and goes straight to
		// the crop step.
		case 0x8: {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					String status = Environment.getExternalStorageState();
					if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有存储卡
						Uri uri = data.getData();
						startPhotoZoom(uri);
					} else {
						Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 0x9: {
			if (data != null) {
				saveCropPhoto(data);
			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Nickname result under extra "name". With no data, such as when the child screen is left
		// with back, the stored nickname is shown again.
		case 20:
			
			if (data != null) {
				String nickname = data.getExtras().getString("name");
				nicheng_view.setText(nickname);
			}else{
				nicheng_view.setText(userTable_v3.getNickname());
			}
			break;
		case 21:
			if (data != null) {
				// Keeps the whole address object for saving and shows the three area names joined
				// by single spaces, for example "A B C".
				address=(MeAddressMessage) data.getSerializableExtra("address");
				dizhi_view.setText(address.getShengMessage().getAreaname() + " "
						+address.getShiMessage().getAreaname() + " "
						+address.getQuMessage().getAreaname());
			}else{
				dizhi_view.setText(userTable_v3.getAddress());
			}
			break;
		// Email is only shown; with no data the view keeps its current text.
		case 22:
			if (data != null) {
				youxiang_view.setText(data.getStringExtra("email"));
			}
			break;
		case 23:
			if (data != null) {
				String phone = data.getExtras().getString("phone");
				shouji_view.setText(phone);
			}else{
				shouji_view.setText(userTable_v3.getLogMob());
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the camera folder if needed, then a new empty file with a random UUID name such as
	 * "<uuid>.jpg". A failed createNewFile is ignored, so the camera is still started. The file's
	 * Uri goes in EXTRA_OUTPUT, and the result arrives as request 0x7.
	 */
	class photoTake implements View.OnClickListener {
		// 拍照
		Intent intent = null;

		@Override
		public void onClick(View paramView) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断文件夹是否存在，不存在则创建文件夹
			File dir = new File("/sdcard/shequxia/Camera/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			mUploadPhotoPath = "/sdcard/shequxia/Camera/" + UUID.randomUUID().toString()
					+ ".jpg";
			File file = new File(mUploadPhotoPath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
				}
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 0x7);
		}
	}

	/**
	 * Opens the image picker on external media images; the result arrives as request 0x8.
	 */
	class photoLocal implements View.OnClickListener {
		Intent intent = null;

		@Override
		public void onClick(View arg0) {
			intent = new Intent(Intent.ACTION_PICK, null);
			// 打开手机相册，设置打开照片的类型
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 0x8);
		}
	}

	class photoNo implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			photoDialog.dismiss();
		}
	}

	/**
	 * Writes the cropped bitmap to local storage, keeps its path in filePath, closes the photo
	 * dialog and shows the bitmap as the avatar.
	 */
	private void uploadPhoto(Bitmap bit) {
		filePath=PhotoUtil.saveToLocal(bit);
		photoDialog.dismiss();
		tuxiang_image.setImageBitmap(bit);
	}

	public void saveUserImage2Sever(Bitmap bit){
		photoDialog.dismiss();
		tuxiang_image.setImageBitmap(bit);
	}
	
	

	class phoneOk implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
		}
	}

	class phoneNo implements View.OnClickListener {
		@Override
		public void onClick(View paramView) {

		}
	}

	public void postToServer() {

		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("action", "modifyuser");
		params.put("driverName", "android");

		// Current time in milliseconds is sent as "random", so each request carries a different
		// value.
		params.put("random", new Date().getTime() + "");
		params.put("nickname", nicheng_view.getText().toString());
		params.put("token",userTable_v3.getToken());
		params.put("uid",userTable_v3.getUID() );
		params.put("uLogMob", shouji_view.getText().toString());
		// Reverse of the display mapping: the label 男 sends "1", anything else sends "0".
		params.put("sex",("男".equals(xingbie_view.getText().toString()))?"1":"0" );
		if(address!=null){
			params.put("province",address.getShengMessage().getId() );
			params.put("city",address.getShiMessage().getId() );
			params.put("county",address.getQuMessage().getId() );
		}else{
			// With no new address chosen, the stored province, city and county values are sent
			// unchanged.
			params.put("province",userTable_v3.getProvince() );
			params.put("city",userTable_v3.getCity() );
			params.put("county",userTable_v3.getCounty() );
		}
		
		
		 fh.post("https://api.shop.example/index.php", params, new
		 AjaxCallBack<String>() {
		
		 @Override
		 public void onFailure(Throwable t, int errorNo, String strMsg) {
			 // loadDialog is shown in onStart and closed on failure and at the end of onSuccess,
			 // so the spinner covers the whole request.
			 MeGeRenXinXiActivity.this.loadDialog.Close();
		 super.onFailure(t, errorNo, strMsg);
		 }
		
		 @Override
		 public void onStart() {
		 MeGeRenXinXiActivity.this.loadDialog.Show();
		 super.onStart();
		 }
		
		 @Override
		 public void onSuccess(String t) {
		 super.onSuccess(t);
		 System.out.println(t);
		 // Code 0 means saved: the local row is overwritten with the form values and persisted
		 // with db.update. Code 10000 and any other code only show a message and leave the row
		 // unchanged.
		 ResultMsg resMsg=JsonService.ResultJson_v3(t);
		 if(resMsg.getCode()==0){
			//保存到本地数据库
			 userTable_v3.setNickname(nicheng_view.getText().toString());
			 userTable_v3.setSex(("男".equals(xingbie_view.getText().toString()))?"1":"0");
			 userTable_v3.setLogMob(shouji_view.getText().toString());
			 
			 // The stored address text changes only when a new address was picked in this session.
			 if(address!=null)
				 userTable_v3.setAddress(address.getShengMessage().getAreaname() + " "
						+address.getShiMessage().getAreaname() + " "
						+address.getQuMessage().getAreaname());
			 
			 db.update(userTable_v3);
			 
			 ShowToast("个人信息修改成功");
		 }else if(resMsg.getCode()==10000){
			 ShowToast("服务器数据数据异常");
		 }else{
		
			 ShowToast("个人信息修改失败");
		 }
		 MeGeRenXinXiActivity.this.loadDialog.Close();
		 }
		 });

	}

	
	/**
	 * Can be called from any thread because the work is posted with runOnUiThread. A single Toast
	 * is created once and then reused, so a new message replaces the text of the previous one
	 * instead of queuing another toast.
	 */
	public void ShowToast(final String message) {
		  runOnUiThread(new Runnable() {
		  public void run() {
		  if (mToast == null) {
			  mToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		  } else {
			  mToast.setText(message);
		  }
		  mToast.show();
		  }
		  });
	}
}
