/*
 * Binds HomeworkKeMuMessage items to rows that show a subject name and a local drawable icon
 * chosen from that name, reusing row views through a ViewHolder kept in the tag. getIco maps a
 * fixed set of name strings to drawable ids. No remote image is loaded, although the constructor
 * still takes and stores an ImageLoader.
 */
package com.mivovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivovel.R;
import com.mivovel.bean.HomeworkKeMuMessage;

import java.util.List;

public class Homework_v3Adapter extends BaseAdapter {

	private List<HomeworkKeMuMessage> list_msg;
	private Context mContext;
	private ImageLoader imageLoader;

	public Homework_v3Adapter(Context context,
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

		// New rows are inflated and their two child views cached; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_homework_v3, null);
			vh = new ViewHolder();
			vh.message_image = (ImageView) convertView
					.findViewById(R.id.message_image);
			vh.message_name = (TextView) convertView
					.findViewById(R.id.message_name);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		HomeworkKeMuMessage result = this.list_msg.get(position);

		vh.message_name.setText(result.getName());

		// The background is set on every bind, which replaces the icon a recycled row showed
		// before.
		vh.message_image.setBackgroundResource(getIco(result.getName()));
		return convertView;
	}

	//高中语文*英语*物理*化学*历史*地理*生物*思想政治*数学*通用技术
	
	public int getIco(String name) {

		// The result starts as the yuwen drawable, which is also what any unmatched name returns.
		// The name is trimmed before each comparison, so surrounding spaces do not stop a match,
		// but a null name throws NullPointerException. The last listed name also maps to yuwen, so
		// it shows the same icon as the first.
		int ico_sc = R.drawable.yuwen;
		
		if ("高中语文".equals(name.trim())) {
			ico_sc = R.drawable.yuwen;
		}else if ("高中英语".equals(name.trim())) {
			ico_sc = R.drawable.yingyu;
		}else if ("高中物理".equals(name.trim())) {
			ico_sc = R.drawable.wuli;
		}else if ("高中化学".equals(name.trim())) {
			ico_sc = R.drawable.huaxue;
		}else if ("高中历史".equals(name.trim())) {
			ico_sc = R.drawable.lishi;
		}else if ("高中地理".equals(name.trim())) {
			ico_sc = R.drawable.dili;
		}else if ("高中生物".equals(name.trim())) {
			ico_sc = R.drawable.shegnwu;
		}else if ("高中思想政治".equals(name.trim())) {
			ico_sc = R.drawable.zhengzhi;
		}else if ("高中数学".equals(name.trim())) {
			ico_sc = R.drawable.shuxue;
		}else if ("高中通用技术".equals(name.trim())) {
			ico_sc = R.drawable.yuwen;
		}
		return ico_sc;
	}
	
	

	class ViewHolder {
		ImageView message_image;
		TextView message_name;
	}
}
