/*
 * Shows one notice, announcement or regulation in a WebView. The "type" intent extra picks both
 * the screen title and the server action. getData posts token, uid and the notice id, and on
 * result code 0 SuccessChuLi fills the title, the date and the HTML body. After each page load,
 * MyWebViewClient injects a script that sends image taps to JavascriptInterface.openImage, which
 * opens ShowWebImageActivity. showPopupWindow and the touch listener below it offer a drag and
 * pinch-zoom popup for a hit-tested image.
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
import android.util.FloatMath;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivovel.bean.NoticeMessage;
import com.mivovel.bean.ResultMsg;
import com.mivovel.jsonservice.JsonService;
import com.mivovel.table.CheckUserTable_v3;
import com.mivovel.util.UiHelp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NoticeDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.title_text)
	TextView title_text;
	@ViewInject(id = R.id.date)
	TextView date;
	WebView content;

	@ViewInject(id = R.id.title_show)
	TextView title_show;
	private FinalDb db;
	NoticeMessage noticeMessage;
	private List<CheckUserTable_v3> userTable_v3s;
	@ViewInject(id = R.id.new_msg_back)
	Button new_msg_back;
	FinalBitmap fb = null;
	PopupWindow mPoupuWindow;
	String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list_detail);
		init();
		setEvent();
		getData();

	}

	private void init() {
		db = FinalDb.create(this, "mivovel.db");

		// Read once. getData takes the token and UID from the first row.
		userTable_v3s = db.findAll(CheckUserTable_v3.class);
		noticeMessage = (NoticeMessage) getIntent().getSerializableExtra(
				"noticeMessage");
		type = getIntent().getStringExtra("type");
		title_show.setText("通知详情");
		// The default notice title stays for any other or missing type. The same two type strings
		// also switch the server action in getData.
		if ("gongGao".equals(type)) {
			title_show.setText("公告详情");
		}
		if ("guiZhuang".equals(type)) {
			title_show.setText("规章制度详情");
		}
		content = (WebView) findViewById(R.id.content);
		content.setBackgroundColor(Color.TRANSPARENT); // 背景色
		// 支持javascript
		WebSettings ws = content.getSettings();

		ws.setJavaScriptEnabled(false);
		ws.setSupportZoom(true); // 支持缩放
		ws.setBuiltInZoomControls(true);// 设置显示缩放按钮
		// This later call leaves JavaScript on, which the injected image-click script needs.
		ws.setJavaScriptEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置排版算法
		// 17 以下页面脚本能经 JS 桥调到任意公开方法，只在 17 起挂桥（点图看大图）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			content.addJavascriptInterface(new JavascriptInterface(this),
					"imagelistner");

		// onPageFinished in this client is what installs the image click handlers once the page
		// has loaded.
		content.setWebViewClient(new MyWebViewClient());

	}

	// 点击HTML5图片
	private void addImageClickListner() {
		// 遍历所有的img标签，并添加 onClick 函数，函数的功能是在图片点击的时候调用本地java接口并传递URL过去
		content.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "      {  "
				+ "          window.imagelistner.openImage(this.src);  "
				+ "      }  " + "}" + "})()");
	}

	// 注入js函数的监听
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * From API 17, only methods carrying this annotation are callable from page script. Such
		 * calls arrive on a WebView background thread, not the main thread.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			// context is the activity, so starting the activity needs no new-task flag.
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}

	}

	// 弹出窗口显示网页图片
	public void showPopupWindow(final WebView.HitTestResult hitTestResult) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View imageWindow = inflater.inflate(R.layout.poup, null);
		mPoupuWindow = new PopupWindow(imageWindow, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// 设置背景为空，防止不能touch事件
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT); // 这里为背景
		mPoupuWindow.setBackgroundDrawable(dw);
		// 显示
		mPoupuWindow.showAtLocation((View) findViewById(R.id.content), Gravity.CENTER, 0, 0);// 设置layout在PopupWindow中显示的位置
		// The touch listener works on this field, so it always refers to the most recently opened
		// popup's image.
		mImageView = (ImageView) imageWindow.findViewById(R.id.image_view);
		fb = FinalBitmap.create(this);
		fb.display(mImageView, hitTestResult.getExtra());
		mImageView.setOnTouchListener(image_touch_listener);
		mPoupuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPoupuWindow.dismiss();
			}
		});

	}

	/** 网页图片触摸事件开始 */
	private ImageView mImageView;
	/**
	 * A small state machine driven by the touch listener: NONE between gestures, DRAG with one
	 * finger, ZOOM after a second finger lands far enough away.
	 */
	private int mode = NONE;// 初始状态
	private final static int NONE = 0;
	private final static int DRAG = 1;
	private final static int ZOOM = 2;
	/**
	 * matrix is the transform shown on screen. savedMatrix is a snapshot taken when a gesture
	 * starts, and each move recomputes from it, so offsets and scales do not compound.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private float oldDist;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private View.OnTouchListener image_touch_listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
			// whichever finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// 主点按下
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			// 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// Fingers closer than 10 px are ignored so the later newDist / oldDist ratio
				// cannot blow up. For example, oldDist 100 and newDist 150 scale by 1.5 about the
				// midpoint.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
				}
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture. A remaining finger does not resume dragging
			// until a fresh ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			// 滑动
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// A press at (100,100) moved to (130,90) translates the saved matrix by
					// (30,-10).
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, // 移动
							event.getY() - start.y);

				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						float scale = newDist / oldDist; // 得到缩放倍数
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
				}
				break;
			}
			mImageView.setImageMatrix(matrix);
			// Consuming the event keeps the later MOVE and UP events coming to this listener.
			return true;
		}

	};

	/** 两点的距离 */
	private float spacing(android.view.MotionEvent event) {
		// Reads pointers 0 and 1. It is only reached on POINTER_DOWN or while in ZOOM, when at
		// least two pointers are down. For example, (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/** 两点的中点 */
	private void midPoint(PointF point, MotionEvent event) {
		// For example, (0,0) and (30,40) give a midpoint of (15,20).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** 网页图片触摸事件结束 */

	private void setEvent() {
		new_msg_back.setOnClickListener(UiHelp.finish(this));
	}

	public void getData() {
		String url = "http://api.notice-app.example/index.php";
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("token", userTable_v3s.get(0).getToken());
		params.put("driverName", "android");
		params.put("action", "getNoticeView");
		params.put("uid", userTable_v3s.get(0).getUID());
		params.put("id", noticeMessage.getId());
		// Putting "action" again is meant to replace the default getNoticeView for the two known
		// types.
		if ("gongGao".equals(type)) {
			params.put("action", "getEduNoticeView");
		}
		if ("guiZhuang".equals(type)) {
			params.put("action", "getRegulationsView");
		}
		fh.post(url, params, new AjaxCallBack<String>() {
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
				System.out.println(t);
				ResultMsg msg = JsonService.ResultJson_v3(t);
				// Code 0 renders the page and 10000 shows a toast. Any other code just closes the
				// dialog.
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
		NoticeMessage message = JsonService.getTongZhiDetailJson(t, type);
		// A null parse result leaves the title, date and body unchanged.
		if (message != null) {
			title_text.setText(message.getNotice_title());
			date.setText(message.getNotice_time());
			System.out.println("message.getContent()" + message.getContent());
			// The inner call extracts the src of the first img tag, or "" if there is none. The
			// outer call only tests that src for "http:". If it has it, the content is used as is.
			// Otherwise every src is prefixed with the base host, so src="/upload/a.jpg" becomes
			// basestr + "/upload/a.jpg".
			content.loadDataWithBaseURL(null,
					getImgStr(getImgStr(message.getContent()), message),
					"text/html", "utf-8", null);

		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The script is injected only after the page finishes, so that the img elements
			// already exist when onclick is attached.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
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

	public static String getImgStr(String htmlStr, NoticeMessage message) {
		String basestr = "http://s.notice-app.example";
		if (htmlStr.contains("http:")) {
			// htmlStr only decides the branch. The returned HTML always comes from
			// message.getContent().
			return message.getContent();
		}
		return message.getContent().replaceAll("src=\"(.*?)/([\\w.]+)\"",
				"src=\"" + basestr + "$1/$2\"");
	}

	public static String getImgStr(String htmlStr) {
		// Case-insensitive. Only the first match is used, and the method returns "" when no img
		// tag matches.
		String regexImage = "<img.+?src=\"(.+?)\".+?/?>";
		String ImageStr = "";
		String ImageSrcStr = "";
		Pattern p = Pattern.compile(regexImage, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(htmlStr);
		if (m.find()) {
			ImageStr = m.group();
			ImageSrcStr = m.group(1);
			System.out.println(ImageStr);
			System.out.println(ImageSrcStr);
		}
		return ImageSrcStr;
	}
}
