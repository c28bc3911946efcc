package com.mivovel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivovel.R;

/**
 * 下拉刷新、滑到底部加载更多的列表。头部和底部各占一行（不可点），
 * 完成后调用 onRefreshFinish() 收起
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private View header, footer;
	private ImageView arrow;
	private ProgressBar progress;
	private TextView state, time;
	private int headerHeight, footerHeight, mode;
	private boolean loading;
	/** 到顶后开始下拉的位置，-1 表示还没开始 */
	private float downY = -1;
	private OnRefreshListener listener;

	public RefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, true);
	}

	/** loadMore 为 false 时只有下拉刷新，没有底部一行 */
	protected RefreshListView(Context context, AttributeSet attrs, boolean loadMore) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.activity_listview_refresh_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.iv_listview_header_down_arrow);
		progress = (ProgressBar) header.findViewById(R.id.pb_listview_header_progress);
		state = (TextView) header.findViewById(R.id.tv_listview_header_state);
		time = (TextView) header.findViewById(R.id.tv_listview_header_last_update_time);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);
		if (loadMore) {
			footer = inflater.inflate(R.layout.activity_listview_refresh_footer, this, false);
			footer.measure(0, 0);
			footerHeight = footer.getMeasuredHeight();
			footer.setPadding(0, -footerHeight, 0, 0);
			addFooterView(footer, null, false);
			setOnScrollListener(this);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新或加载结束：收起头部和底部 */
	public void onRefreshFinish() {
		if (mode == REFRESHING) {
			time.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		setState(PULL);
		header.setPadding(0, -headerHeight, 0, 0);
		loading = false;
		if (footer != null) {
			footer.setPadding(0, -footerHeight, 0, 0);
		}
	}

	private void setState(int s) {
		mode = s;
		arrow.setVisibility(s == REFRESHING ? GONE : VISIBLE);
		arrow.setRotation(s == RELEASE ? 180 : 0);
		progress.setVisibility(s == REFRESHING ? VISIBLE : GONE);
		state.setText(s == PULL ? "下拉刷新" : s == RELEASE ? "松开刷新" : "正在刷新...");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener != null && mode != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				// 头部拉出的高度为手指移动的一半，拉出全高就可松开刷新
				int pad = downY < 0 ? -headerHeight : (int) (ev.getY() - downY) / 2 - headerHeight;
				if (pad > -headerHeight) {
					header.setPadding(0, pad, 0, 0);
					setState(pad > 0 ? RELEASE : PULL);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				if (header.getPaddingTop() > -headerHeight) {
					// 拉过头部就不算点了某一行
					ev.setAction(MotionEvent.ACTION_CANCEL);
					if (mode == RELEASE) {
						setState(REFRESHING);
						header.setPadding(0, 0, 0, 0);
						listener.onRefresh();
					} else {
						header.setPadding(0, -headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && listener != null && !loading && mode != REFRESHING
				&& getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footer.setPadding(0, 0, 0, 0);
			setSelection(getCount() - 1);
			listener.onLoadMoring();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
