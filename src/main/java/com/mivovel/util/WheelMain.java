package com.mivovel.util;

import java.util.Calendar;

import android.view.View;

import com.mivovel.R;

/**
 * 年月日滚轮（R.layout.timepicker 里的 year、month、day）
 */
public class WheelMain {
	private static final int START_YEAR = 1900, END_YEAR = 2100;
	/** 屏幕高度，决定滚轮字的大小 */
	public int screenheight;
	private WheelView wv_year, wv_month, wv_day;

	public WheelMain(View view) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
	}

	/** month 从 0 开始（Calendar.MONTH） */
	public void initDateTimePicker(int year, int month, int day) {
		wv_year.setAdapter(new NumberAdapter(START_YEAR, END_YEAR, "年"));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumberAdapter(1, 12, "月"));
		wv_month.setCurrentItem(month);
		updateDays();
		wv_day.setCurrentItem(day - 1);
		// 年或月变了，日的天数跟着变
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.setOnChangedListener(listener);
		wv_month.setOnChangedListener(listener);
		int textSize = screenheight / 30;
		wv_year.setTextSize(textSize);
		wv_month.setTextSize(textSize);
		wv_day.setTextSize(textSize);
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		wv_day.setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	/** 如 2015年03月02日；发布作业时把年月日换成 "-" 交给服务器 */
	public String getTime() {
		return String.format("%d年%02d月%02d日", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	/** 一段连续的整数，后面带单位 */
	private static class NumberAdapter implements WheelAdapter {
		private int min, max;
		private String label;

		NumberAdapter(int min, int max, String label) {
			this.min = min;
			this.max = max;
			this.label = label;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return (min + index) + label;
		}

		@Override
		public int getMaximumLength() {
			return getItem(getItemsCount() - 1).length();
		}
	}
}
