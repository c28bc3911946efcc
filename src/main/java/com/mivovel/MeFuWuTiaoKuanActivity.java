/*
 * Shows a bundled HTML page from the app's assets in a WebView with zoom controls and JavaScript
 * enabled, plus a back image that finishes the activity. onCreate runs findId, initData and
 * setListener in order. findId is empty, so initData relies on the views injected through the
 * annotations.
 */
package com.mivovel;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivovel.util.UiHelp;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MeFuWuTiaoKuanActivity extends FinalActivity {
	@ViewInject(id = R.id.image_back)
	ImageView image_back;
	@ViewInject(id = R.id.fwtk_webview)
	WebView fwtk_webview;

	Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_fuwutiaokuan);
		findId();
		initData();
		setListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void findId() {
	}

	private void initData() {
		WebSettings ws = fwtk_webview.getSettings();
		ws.setJavaScriptEnabled(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		// This overrides the earlier setJavaScriptEnabled(false), so the page runs with JavaScript
		// on.
		ws.setJavaScriptEnabled(true); //启用JavaScript
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级  
		// SINGLE_COLUMN reflows the content to the screen width.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //让自适应屏幕  
		
		fwtk_webview.loadUrl("file:///android_asset/index.html");
	}

	private void setListener() {
		image_back.setOnClickListener(UiHelp.finish(MeFuWuTiaoKuanActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reuses one Toast so that a new message replaces the current text, posted to the UI thread.
	 */
	public void ShowToast(final String string) {
		runOnUiThread(new Runnable() {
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

}
