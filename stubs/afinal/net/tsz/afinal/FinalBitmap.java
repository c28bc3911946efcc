// Stand-in for afinal's FinalBitmap (not served by any registry): loads a URL into an ImageView.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mivovel.httpservice.HttpUtils;

import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(ImageView imageView, String uri) {
		display(imageView, uri, null, null);
	}

	/** 先显示 loadingBitmap，后台下载解码后在主线程显示；失败显示 loadFailBitmap */
	public void display(final ImageView imageView, final String uri, Bitmap loadingBitmap,
			final Bitmap loadFailBitmap) {
		if (loadingBitmap != null)
			imageView.setImageBitmap(loadingBitmap);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			Bitmap bitmap;

			@Override
			public void run() {
				try {
					InputStream in = new URL(HttpUtils.serverUrl(uri)).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						Bitmap b = bitmap != null ? bitmap : loadFailBitmap;
						if (b != null)
							imageView.setImageBitmap(b);
					}
				});
			}
		}.start();
	}
}
