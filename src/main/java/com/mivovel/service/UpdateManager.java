package com.mivovel.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovel.R;
import com.mivovel.httpservice.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：提示对话框（显示更新说明）→ 下载进度对话框 → 调起安装。
 */
public class UpdateManager {

	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAIL = 3;

	private Context mContext;
	private Dialog noticeDialog;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private File apkFile;
	private volatile boolean cancelUpdate;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DOWNLOAD) {
				mProgress.setProgress(msg.arg1);
				return;
			}
			downloadDialog.dismiss();
			if (msg.what == DOWNLOAD_FINISH)
				installApk();
			else
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * showDialog 为 true 时先弹出更新提示（内容 describe），否则直接下载；url 为 apk 地址，name 为保存的文件名。
	 * 提示或下载对话框已在显示时不再弹出（登录页每分钟检查一次）。
	 */
	public void checkUpdate(boolean showDialog, final String url, final String name, String describe) {
		if (noticeDialog != null && noticeDialog.isShowing() || downloadDialog != null
				&& downloadDialog.isShowing())
			return;
		if (!showDialog) {
			showDownloadDialog(url, name);
			return;
		}
		TextView view = (TextView) View.inflate(mContext, R.layout.version_update_show, null);
		view.setText(describe);
		noticeDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title)
				.setView(view)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(url, name);
					}
				}).setNegativeButton(R.string.soft_update_later, null).create();
		noticeDialog.show();
	}

	/** 显示进度对话框并在后台线程下载 */
	private void showDownloadDialog(final String url, String name) {
		View view = View.inflate(mContext, R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
		cancelUpdate = false;
		downloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating)
				.setView(view).setCancelable(false)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
					}
				}).create();
		downloadDialog.show();
		apkFile = new File(mContext.getExternalFilesDir(null), name);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.serverUrl(url))
							.openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					long count = 0;
					for (int n; !cancelUpdate && (n = is.read(buf)) > 0;) {
						fos.write(buf, 0, n);
						count += n;
						if (length > 0)
							mHandler.obtainMessage(DOWNLOAD, (int) (count * 100 / length), 0).sendToTarget();
					}
					fos.close();
					is.close();
					conn.disconnect();
					if (!cancelUpdate)
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}.start();
	}

	/** 调起系统安装界面 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
