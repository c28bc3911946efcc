/*
 * Binds NoticeMessage items to rows that show a notice title and time, reusing row views through a
 * ViewHolder kept in the tag. Tapping a row starts NoticeDetailActivity with the notice as the
 * "noticeMessage" extra and the constructor's type string as the "type" extra. Every row of one
 * adapter therefore passes the same type.
 */
package com.mivovel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivovel.NoticeDetailActivity;
import com.mivovel.R;
import com.mivovel.bean.NoticeMessage;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private List<NoticeMessage> list_msg;
	private Context mContext;
	/**
	 * This value is set once in the constructor and sent unchanged with every row's click; it is
	 * not shown in the row.
	 */
	String type;

	public NoticeAdapter(Context context, List<NoticeMessage> msgList,String tp) {

		this.mContext = context;
		this.list_msg = msgList;
		this.type=tp;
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
		// The id is the position, so it does not stay with a notice when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;

		// A new row is inflated and its title, time and click layout are cached in the tag; a
		// recycled row reuses them.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_notice_list, null);
			vh = new ViewHolder();
			vh.message_title = (TextView) convertView
					.findViewById(R.id.notice_title);

			vh.message_time = (TextView) convertView
					.findViewById(R.id.notice_time);

			vh.item_notice_layout = (LinearLayout) convertView
					.findViewById(R.id.item_notice_layout);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		NoticeMessage result = this.list_msg.get(position);

		vh.message_title.setText(result.getNotice_title());
		vh.message_time.setText(result.getNotice_time());

		// The listener is replaced on each bind so a recycled row opens its current notice. The
		// notice is fetched by position at click time.
		vh.item_notice_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NoticeDetailActivity.class);
				intent.putExtra("noticeMessage",
						list_msg.get(position));
				intent.putExtra("type", type);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView message_title;
		TextView message_time;
		
		LinearLayout item_notice_layout;

	}
}
