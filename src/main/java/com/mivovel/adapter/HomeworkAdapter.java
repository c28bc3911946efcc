/*
 * Binds HomeworkKeMuMessage items to rows that show a subject image, a name, an add time and a
 * count on a button, reusing row views through a ViewHolder kept in the tag. The image is loaded
 * by the ImageLoader the caller passes in, using the shared options from
 * Util.getDisplayImageOptions().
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivovel.R;
import com.mivovel.bean.HomeworkKeMuMessage;
import com.mivovel.util.Util;

import java.util.List;

public class HomeworkAdapter extends BaseAdapter {

	private List<HomeworkKeMuMessage> list_msg;
	private Context mContext;
	/**
	 * The caller supplies this loader rather than the adapter creating one; the adapter only calls
	 * displayImage on it.
	 */
	private ImageLoader imageLoader;

	public HomeworkAdapter(Context context,
			List<HomeworkKeMuMessage> keMuMessage, ImageLoader imageLoader) {

		this.mContext = context;
		this.list_msg = keMuMessage;
		this.imageLoader = imageLoader;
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

		// Inflation and findViewById run only for a new row; a recycled row gets its cached holder
		// back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_homework, null);
			vh = new ViewHolder();
			vh.message_image = (ImageView) convertView
					.findViewById(R.id.message_image);
			vh.message_name = (TextView) convertView
					.findViewById(R.id.message_name);
			vh.message_last = (TextView) convertView
					.findViewById(R.id.message_last);
			vh.message_num = (Button) convertView.findViewById(R.id.message_num);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HomeworkKeMuMessage result = this.list_msg.get(position);

		vh.message_name.setText(result.getName());
		vh.message_last.setText(result.getAdd_time());
		vh.message_num.setText(result.getNew_sum());

		// This runs on every bind, recycled rows included, so each reused image view is given this
		// row's image URL instead of keeping the previous one.
		imageLoader.displayImage(result.getSubject_img(), vh.message_image,
				Util.getDisplayImageOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView message_image;
		TextView message_name;
		TextView message_last;
		Button message_num;
	}
}
