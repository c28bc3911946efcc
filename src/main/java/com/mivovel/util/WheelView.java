package com.mivovel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivovel.R;

/**
 * 滚轮：竖排显示 WheelAdapter 的各项，中间一行是当前项，上下拖动换项
 */
public class WheelView extends View {
	/** 可见行数 */
	private static final int VISIBLE = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 当前项的底色 */
	private final Drawable val;
	private WheelAdapter adapter;
	private OnWheelChangedListener listener;
	private int current;
	/** 拖动中未满一行的偏移 */
	private float offset, lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * getResources().getDisplayMetrics().density);
		val = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(current);
	}

	public void setOnChangedListener(OnWheelChangedListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return current;
	}

	/** 超出范围的取到最近一项；变了就通知 */
	public void setCurrentItem(int item) {
		item = Math.max(0, Math.min(item, adapter.getItemsCount() - 1));
		if (item != current) {
			int old = current;
			current = item;
			if (listener != null) {
				listener.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	/** 文字像素大小，行高为其两倍 */
	public void setTextSize(float px) {
		paint.setTextSize(px);
		requestLayout();
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight(), cy = getHeight() / 2;
		val.setBounds(0, cy - h / 2, getWidth(), cy + h / 2);
		val.draw(canvas);
		float base = cy + offset - (paint.descent() + paint.ascent()) / 2;
		for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
			int index = current + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : 0xFF999999);
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, base + i * h, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 往下拖显示前面的项；满半行就换一项，两端不再走
			int h = itemHeight(), old = current;
			offset += event.getY() - lastY;
			lastY = event.getY();
			setCurrentItem(current - Math.round(offset / h));
			offset = Math.max(-h / 2f, Math.min(h / 2f, offset - (old - current) * h));
			break;
		default:
			offset = 0;
			invalidate();
		}
		return true;
	}
}
