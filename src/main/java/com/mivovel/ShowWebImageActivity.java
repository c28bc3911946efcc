/*
 * Puts the address from the "image" extra into a TextView and has FinalBitmap load that address
 * into the ImageView.
 */
package com.mivovel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import net.tsz.afinal.FinalBitmap;

/**
 * 显示网页里点中的图片（extra "image" 为图片地址）
 */
public class ShowWebImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image);
		String url = getIntent().getStringExtra("image");
		((TextView) findViewById(R.id.show_webimage_imagepath_textview)).setText(url);
		FinalBitmap.create(this).display((ImageView) findViewById(R.id.show_webimage_imageview), url);
	}
}
