/*
 * Binds EmailMessage items to rows that show a title, the formatted add time, a short text preview
 * of the content and a tips layout that depends on the status. Recycled rows reuse a ViewHolder
 * from the view's tag, so they skip view lookups. Tapping a row opens EmailDetailActivity with
 * that message passed as the "emailMessage" extra.
 */
package com.mivovel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivovel.EmailDetailActivity;
import com.mivovel.R;
import com.mivovel.bean.EmailMessage;
import com.mivovel.util.Util;

import java.util.List;

public class EmailAdapter extends BaseAdapter {

	private List<EmailMessage> list_msg;
	private Context mContext;
	String phone;

	public int type;

	public EmailAdapter(Context context, List<EmailMessage> msgList) {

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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;

		// The view is inflated and its child views cached only when no recycled row is offered;
		// otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_email_list, null);
			vh = new ViewHolder();
			vh.title_view = (TextView) convertView.findViewById(R.id.title_view);
			vh.time_view = (TextView) convertView.findViewById(R.id.time_view);
			vh.content_view = (TextView) convertView
					.findViewById(R.id.content_view);

			vh.tips_layout = (LinearLayout) convertView
					.findViewById(R.id.tips_layout);

			vh.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);

			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		EmailMessage result = this.list_msg.get(position);

		vh.title_view.setText(result.getTitle());
		vh.time_view.setText(Util.long2Date(result.getAddTime()));

		// The content is turned into text and cut to its first 18 characters plus "..." when it is
		// longer. A 30-character text becomes 21 characters, while one of exactly 18 is kept
		// whole.
		String preview = Util.Html2Text(result.getContent());
		if (preview.length() > 18) {
			preview = preview.substring(0, 18) + "...";
		}

		System.out.println("----------------------" + preview);
		vh.content_view.setText(Html.fromHtml(preview));

		// Both branches set the visibility, so a recycled row never keeps the tips layout state of
		// the message it showed before. INVISIBLE keeps the layout's space, so row contents stay
		// aligned.
		if ("0".equals(result.getStatus())) {
			vh.tips_layout.setVisibility(View.VISIBLE);
		} else {
			vh.tips_layout.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind, so the row opens whatever message now sits at this
		// position.
		vh.item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, EmailDetailActivity.class);
				// The item is looked up by position when clicked, not when bound.
				intent.putExtra("emailMessage", list_msg.get(position));

				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView title_view;
		TextView time_view;
		TextView content_view;
		LinearLayout tips_layout;
		LinearLayout item_layout;

	}
}
