/*
 * Adapts a list of KeMuListMessage to item_kemu rows, each showing title and add_time. The list is
 * held by reference, not copied, so changes to it appear after notifyDataSetChanged.
 */
package com.mivovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivovel.R;
import com.mivovel.bean.KeMuListMessage;

import java.util.List;

/**
 * 某科目的试卷列表：每行标题和布置时间（行里没有图片，imageLoader 不用）
 */
public class KeMuListAdapter extends BaseAdapter {

	private List<KeMuListMessage> list_msg;
	private Context mContext;

	public KeMuListAdapter(Context context, List<KeMuListMessage> keMuListMessages, ImageLoader imageLoader) {
		this.mContext = context;
		this.list_msg = keMuListMessages;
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
		// Row ids are just positions, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;
		// A row is inflated only when no recycled view is offered; the ViewHolder stored in its
		// tag spares the findViewById lookups on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_kemu, null);
			vh = new ViewHolder();
			vh.message_name = (TextView) convertView.findViewById(R.id.message_name);
			vh.message_last = (TextView) convertView.findViewById(R.id.message_last);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		KeMuListMessage result = this.list_msg.get(position);
		vh.message_name.setText(result.getTitle());
		// add_time is shown as given, with no formatting, unlike EmailDetailActivity which passes
		// its time through Util.long2Date.
		vh.message_last.setText(result.getAdd_time());
		return convertView;
	}

	class ViewHolder {
		TextView message_name;
		TextView message_last;
	}
}
