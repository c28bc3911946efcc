package com.mivovel.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivovel.R;

/**
 * 加载中对话框（转圈 + 文字），Show()/Close() 可重复调用。
 */
public class LoadDialog {

	private Dialog dialog;

	private TextView tv_load;

	public LoadDialog(Context context) {
		View view = View.inflate(context, R.layout.loading_show, null);
		tv_load = (TextView) view.findViewById(R.id.tv_load);
		dialog = new Dialog(context, R.style.loadingDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
	}

	/** 设置提示文字，显示中也可修改 */
	public void setMessage(String message) {
		tv_load.setText(message);
	}

	public void Show() {
		if (!dialog.isShowing())
			dialog.show();
	}

	public void Close() {
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
