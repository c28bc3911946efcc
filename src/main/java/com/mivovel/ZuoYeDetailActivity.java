/*
 * Shows one homework item: on create it reads the stored user rows and the list item passed in the
 * intent, sets up the WebView and posts a detail request for that item. A success with code 0
 * fills the title and date and loads the returned HTML into the WebView. Each time a page finishes
 * loading, injected script makes every image call a script bridge, which opens an image viewer
 * activity with that image's source. A separate popup path shows one image in a PopupWindow, where
 * one finger drags and two fingers zoom it by rebuilding a shared Matrix from a saved copy on
 * every move.
 */
package com.mivovel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivovel.bean.ResultMsg;
import com.mivovel.bean.ZuoYeListMessage;
import com.mivovel.bean.ZuoYeMessage;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ZuoYeDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.new_msg_back)
	Button new_msg_back;

	@ViewInject(id = R.id.title_text)
	TextView title_text;

	@ViewInject(id = R.id.date)
	TextView date;

	ZuoYeListMessage zuoYeListMessage;
	ZuoYeMessage zuoYeMessage;
	private FinalDb db;
	private Handler mHandler;
	/**
	 * Filled in init; getData reads only the first row, so at least one stored user must exist or
	 * get(0) throws.
	 */
	private List<CheckUserTable_v3> userTable_v3s;
	WebView content;
	String type;

	@ViewInject(id = R.id.title_show)
	TextView title_show;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuoye_list_detail);
		init();
		setEvent();
		getData();
	}

	private void init() {
		db = FinalDb.create(ZuoYeDetailActivity.this, "mivovel.db");
		userTable_v3s = db.findAll(CheckUserTable_v3.class);
		// The "zuoye" extra must hold a ZuoYeListMessage; its id is sent as the opid request
		// parameter.
		zuoYeListMessage = (ZuoYeListMessage) this.getIntent()
				.getSerializableExtra("zuoye");
		type = this.getIntent().getStringExtra("type");

		content = (WebView) this.findViewById(R.id.content);
		content.setBackgroundColor(Color.TRANSPARENT);
		WebSettings ws = content.getSettings();
		ws.setJavaScriptEnabled(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		// The later call wins, so script is on when the page loads, which the click-injection
		// script relies on.
		ws.setJavaScriptEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 17 以下页面脚本能经 JS 桥调到任意公开方法，只在 17 起挂桥（点图看大图）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			content.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		// This client re-runs the image click injection after each page load.
		content.setWebViewClient(new MyWebViewClient());

	}

	/**
	 * Runs a javascript: URL that sets onclick on the img elements present at that moment; images
	 * added afterwards get no handler. The handler calls window.imagelistner, which exists only
	 * when the bridge was added on API 17 and up.
	 */
	private void addImageClickListner() {
		content.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()");
	}

	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// loadDataWithBaseURL replaces the whole document, so handlers must be attached again
			// after every finished load.
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	FinalBitmap fb = null;

	/**
	 * Takes the image source from hitTestResult.getExtra(); the popup is focusable and centred
	 * over the WebView.
	 */
	public void showPopupWindow(WebView.HitTestResult hitTestResult) {

		// 加载popupWindow的布局文件
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.poup, null);
		mPoupuWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		mPoupuWindow.setBackgroundDrawable(dw);
		mPoupuWindow.showAtLocation((View) ZuoYeDetailActivity.this.findViewById(R.id.content),
				Gravity.CENTER, 0, 0);
		mImageView = (ImageView) contentView.findViewById(R.id.image_view);
		fb = FinalBitmap.create(this);
		fb.display(mImageView, hitTestResult.getExtra());
		// The listener works on the shared matrix field, which nothing resets, so a new popup
		// starts with the last transform.
		mImageView.setOnTouchListener(image_touch_listener);
		mPoupuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPoupuWindow.dismiss();
			}
		});

	}

	PopupWindow mPoupuWindow;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Gesture state: DRAG after the first finger goes down, ZOOM after a second finger lands far
	 * enough away, NONE once any finger lifts.
	 */
	private int mode = NONE;
	private Matrix matrix = new Matrix();
	/**
	 * Each move restores matrix from savedMatrix before translating or scaling, so the change is
	 * measured from the gesture's start and does not compound across events.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist;

	/**
	 * Straight-line distance between pointers 0 and 1; e.g. (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Average of pointers 0 and 1; e.g. (0,0) and (30,40) give (15,20), the pivot for scaling.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private ImageView mImageView;

	private View.OnTouchListener image_touch_listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking drops the pointer index bits so second-finger down/up events match the
			// POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// 按下
				// 设置拖拉模式
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			// Lifting any finger ends the gesture; a remaining finger's moves do nothing until a
			// new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// 设置手指的模式
				oldDist = spacing(event);
				// Fingers closer than 10 px are ignored, which keeps oldDist from being a tiny
				// divisor in the scale below.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// 是一个手指拖动的时候
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);
				} else if (mode == ZOOM) {
					// 是两个手指的时候
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// E.g. oldDist 100 and newDist 150 give scale 1.5 about the midpoint,
						// while 50 gives 0.5.
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, mid.x, mid.y);

					}
				}
				break;
			}
			mImageView.setImageMatrix(matrix);
			// Returning true consumes the gesture so the later move and up events keep arriving.
			return true;
		}
	};

	private void setEvent() {
		new_msg_back.setOnClickListener(UiHelp.finish(this));

	}

	/**
	 * The random timestamp makes each request differ. Code 0 fills the views, code 10000 shows a
	 * toast, and any other code only closes the dialog.
	 */
	public void getData() {
		String url = "http://api.school-app.example/index.php";
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("token", userTable_v3s.get(0).getToken());
		params.put("driverName", "android");
		params.put("action", "getOperationLook");
		params.put("uid", userTable_v3s.get(0).getUID());
		params.put("opid", zuoYeListMessage.getZuoYe_id());
		params.put("random", String.valueOf(new Date().getTime()));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The dialog is closed on failure as well as after any successful response.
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
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				if (msg.getCode() == 0) {
					SuccessChuLi(t);
				} else if (msg.getCode() == 10000) {
					showToast("服务器数据数据异常");
				}
				loadDialog.Close();
			}

		});
	}

	private void SuccessChuLi(String t) {
		// A null parse result leaves the views unchanged; the loaded HTML triggers onPageFinished
		// and so the image click injection.
		ZuoYeMessage message = JsonService.getZuoYeDetailJson(t);
		if (message!=null) {
			title_text.setText(message.getZuoYe_title());
			date.setText(Util.long2Date(message.getZuoYe_time()));
			content.loadDataWithBaseURL(null, message.getZuoYe_content(), "text/html", "utf-8",null);
		}
	}
}
