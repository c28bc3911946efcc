/*
 * Binds MainMessage items to rows that show a title, the last message text, a count badge and a
 * time, with a ViewHolder in the tag so recycled rows skip view lookups. setIco chooses the icon
 * from the row's position, not from the message. The badge is hidden when the count is empty.
 */
package com.mivovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivovel.R;
import com.mivovel.bean.MainMessage;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<MainMessage> list_msg;
	private Context mContext;

	public MessageAdapter(Context context, List<MainMessage> msgList) {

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
		// The id is the position, so it changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;

		// A layout is inflated and its five child views cached only when no recycled row is
		// offered.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_message, null);
			vh = new ViewHolder();
			vh.message_image = (ImageView) convertView
					.findViewById(R.id.message_image);
			vh.message_name = (TextView) convertView
					.findViewById(R.id.message_name);
			vh.message_last = (TextView) convertView
					.findViewById(R.id.message_last);
			vh.message_num = (Button) convertView.findViewById(R.id.message_num);
			vh.message_time = (TextView) convertView
					.findViewById(R.id.message_time);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		MainMessage result = this.list_msg.get(position);

		vh.message_name.setText(result.getMsg_title());
		vh.message_last.setText(result.getMsg_last());
		
		// The icon depends only on where the row sits, so reordering the list changes which
		// message gets which icon.
		setIco(vh, position);
		vh.message_num.setText(result.getMsg_number());
		// getMsg_number must not be null here. An empty count hides the badge while keeping its
		// space; a recycled row shows it again for a non-empty count.
		if (result.getMsg_number().equals("")) {
			vh.message_num.setVisibility(View.INVISIBLE);
		} else {
			vh.message_num.setVisibility(View.VISIBLE);
		}
		vh.message_time.setText(result.getMsg_time());
		return convertView;
	}

	/**
	 * Positions 0 to 3 each get their own drawable. Every other position, such as 4 or 10, falls
	 * to the default and gets the same tongzhi drawable as position 0. Each case sets the
	 * background, so a recycled view never keeps an old icon.
	 */
	public void setIco(ViewHolder vh , int position){
		switch (position) {
		case 0:
			vh.message_image.setBackgroundResource(R.drawable.tongzhi);
			break;

		case 1:
			vh.message_image.setBackgroundResource(R.drawable.gonggao);
			break;

		case 2:
			vh.message_image.setBackgroundResource(R.drawable.guizhang);
			break;
		case 3:
			vh.message_image.setBackgroundResource(R.drawable.zhanneixin);
			break;

	
		default:
			vh.message_image.setBackgroundResource(R.drawable.tongzhi);
			break;
		}
	}
	
	
	class ViewHolder {
		ImageView message_image;
		TextView message_name;
		TextView message_last;
		Button message_num;
		TextView message_time;
	}
}
