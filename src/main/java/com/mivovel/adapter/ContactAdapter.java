/*
 * Binds a list of ContactMessage items to rows that show a name with a call button and a message
 * button, reusing recycled row views through a ViewHolder kept in each view's tag. Each bind reads
 * that row's phone number and sets fresh listeners. The listeners pass the number to UiHelp to
 * call or send a message, or show a toast when the number is empty.
 */
package com.mivovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivovel.R;
import com.mivovel.bean.ContactMessage;
import com.mivovel.util.UiHelp;
import com.mivovel.util.Util;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list rather than a copy, so changes to it appear once the
	 * list view asks for rows again, for example after notifyDataSetChanged.
	 */
	private List<ContactMessage> list_msg;
	private Context mContext;
	String phone;

	public ContactAdapter(Context context, List<ContactMessage> msgList) {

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
		// The id is just the position, so it does not stay with an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;

		// A null convertView means no row can be recycled, so the layout is inflated once and its
		// child views are cached in the tag; later binds skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_contact_list, null);
			vh = new ViewHolder();
			vh.message_title = (TextView) convertView
					.findViewById(R.id.notice_title);

			vh.phone_button = (ImageButton) convertView
					.findViewById(R.id.phone_button);

			vh.message_button = (ImageButton) convertView
					.findViewById(R.id.message_button);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ContactMessage result = this.list_msg.get(position);

		vh.message_title.setText(result.getName());
		phone = this.list_msg.get(position).getPhone();
		// each row's buttons use the phone number of that row
		final String itemPhone = phone;
		vh.phone_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Util.isEmpty(itemPhone)) {
					UiHelp.CallPhone(mContext, itemPhone);
				} else {
					// Both buttons handle an empty number the same way, with the same toast
					// through UiHelp.
					UiHelp.ToastMessage(mContext, "手机不能为空", 2000);
				}
			}
		});
		vh.message_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Util.isEmpty(itemPhone)) {
					UiHelp.SendMessage(mContext, itemPhone);
				} else {
					UiHelp.ToastMessage(mContext, "手机不能为空", 2000);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView message_title;
		ImageButton phone_button;
		ImageButton message_button;

	}
}
