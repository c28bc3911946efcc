/*
 * Adapts a list of BangDingMessage to me_jiazhang_haizi_item rows: user name on the first line,
 * school and class on the second. Rows are recycled with a ViewHolder kept as each view's tag.
 */
package com.mivovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivovel.R;
import com.mivovel.bean.BangDingMessage;

import java.util.List;

/**
 * 家长已绑定的孩子：每行姓名，下面学校和班级
 */
public class MeHaiziAdapter extends BaseAdapter {

	private List<BangDingMessage> list_msg;
	private Context mContext;

	public MeHaiziAdapter(Context context, List<BangDingMessage> bangDingMessages) {
		this.mContext = context;
		this.list_msg = bangDingMessages;
	}

	@Override
	public int getCount() {
		return this.list_msg.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list_msg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;
		// A new row is built only when nothing is offered for reuse; a recycled row must already
		// carry a ViewHolder tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.me_jiazhang_haizi_item, null);
			vh = new ViewHolder();
			vh.name_view = (TextView) convertView.findViewById(R.id.name_view);
			vh.message_last = (TextView) convertView.findViewById(R.id.message_last);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		BangDingMessage result = this.list_msg.get(position);
		vh.name_view.setText(result.getUser_name());
		// Example: school "North School" and class "Class 2" give "North School Class 2"; a null
		// part prints as the text null.
		vh.message_last.setText(result.getSchool_name() + " " + result.getClass_name());
		return convertView;
	}

	class ViewHolder {
		TextView name_view;
		TextView message_last;
	}
}
