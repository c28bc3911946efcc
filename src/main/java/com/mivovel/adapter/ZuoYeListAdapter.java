/*
 * Binds ZuoYeListMessage items to rows that show a title and a time, reusing row views through a
 * ViewHolder kept in the tag. Tapping a row opens ZuoYeDetailActivity with the tapped item passed
 * as the "zuoye" extra.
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

import com.mivovel.R;
import com.mivovel.ZuoYeDetailActivity;
import com.mivovel.bean.ZuoYeListMessage;

import java.util.List;

public class ZuoYeListAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list rather than a copy, so both getView and the click
	 * handler see later changes to it.
	 */
	private List<ZuoYeListMessage> list_msg;
	private Context mContext;

	public ZuoYeListAdapter(Context context, List<ZuoYeListMessage> msgList) {

		this.mContext = context;
		this.list_msg = msgList;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;

		// Inflation and view lookups happen only when there is no recycled row; otherwise the
		// holder from the tag is reused.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.zuoye_list_item, null);
			vh = new ViewHolder();
			vh.zuoye_title = (TextView) convertView
					.findViewById(R.id.zuoye_title);

			vh.zuoye_time = (TextView) convertView
					.findViewById(R.id.zuoye_time);

			vh.item_zuoye_layout = (LinearLayout) convertView
					.findViewById(R.id.item_zuoye_layout);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ZuoYeListMessage result = this.list_msg.get(position);

		vh.zuoye_title.setText(result.getZuoYe_title());
		vh.zuoye_time.setText(result.getZuoYe_time());

		// The listener is replaced on each bind so a recycled row opens its current item. The item
		// is read from list_msg by position only when the row is tapped.
		vh.item_zuoye_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ZuoYeDetailActivity.class);
				// putExtra accepts the item only because its type is Serializable or Parcelable.
				intent.putExtra("zuoye",
						list_msg.get(position));

				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView zuoye_title;
		TextView zuoye_time;
		
		LinearLayout item_zuoye_layout;

	}
}
