/*
 * Shows one month as a fixed 42-cell grid (6 rows of 7, Sunday first) and fills the cells before
 * and after it with the neighbouring months' day numbers. The constructor works out everything
 * getView needs: the shown year and month, the weekday of day 1, the month lengths, the cell for
 * today, and which days are signed. Only days of the shown month can be highlighted as today,
 * selected or signed. Other cells are greyed out. setSeclection stores a raw cell position, and
 * getView compares it against each position it draws.
 */
package com.teldatia.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatia.android.R;

import java.util.Calendar;
import java.util.List;

/**
 * 签到日历：6行×7列（周日在前），前后补上月、下月的日期。
 * 签到日期为年月日依次出现的文本（如 2016-11-07 或 2016-11-07 08:00:00），标记所示月份中的对应天。
 */
public class CalendarScheduleGridViewAdapter extends BaseAdapter {

	/**
	 * Six weeks always cover any month, whatever weekday it starts on, so the count never changes.
	 */
	private static final int CELLS = 42;
	private LayoutInflater mInflater;
	private Resources res;
	private int showYear, showMonth;
	/**
	 * dayOfWeek is the cell index of day 1 (0 = Sunday). daysOfLastMonth is used to number the
	 * leading grey cells.
	 */
	private int dayOfWeek, daysOfMonth, daysOfLastMonth;
	/**
	 * -1 never matches a cell, so no cell is red unless the constructor sets this.
	 */
	private int todayPosition = -1;
	private int selection = -1;
	/**
	 * Indexed by day of month (1..31), so index 0 is never used.
	 */
	private boolean[] signed = new boolean[32];

	public CalendarScheduleGridViewAdapter(List<String> signedDates, Context context, Resources rs,
			int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		mInflater = LayoutInflater.from(context);
		res = rs;
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() resets the time fields before day 1 is set. Adding jumpMonth after that lets
		// Calendar roll the year: month_c = 12 with jumpMonth = 1 gives January of the next year.
		c.set(year_c + jumpYear, month_c - 1, 1);
		c.add(Calendar.MONTH, jumpMonth);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK runs 1 (Sunday) to 7. If the month starts on a Tuesday (3), day 1 goes in
		// cell 2.
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		c.add(Calendar.MONTH, -1);
		daysOfLastMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Today is marked only when the shown month is the month of year_c/month_c. The cell is
		// found by the same formula getView reverses.
		if (showYear == year_c && showMonth == month_c) {
			todayPosition = dayOfWeek + day_c - 1;
		}
		if (signedDates != null) {
			for (String date : signedDates) {
				// Leading non-digits are stripped first so split does not yield an empty first
				// element. "2016-11-07 08:00:00" becomes [2016, 11, 07, 08, 00, 00], and only the
				// first three parts are used.
				String[] p = date == null ? new String[0] : date.replaceFirst("^\\D+", "").split("\\D+");
				if (p.length >= 3 && Integer.parseInt(p[0]) == showYear && Integer.parseInt(p[1]) == showMonth) {
					int d = Integer.parseInt(p[2]);
					// Days outside the shown month's length are ignored, so they cannot index past
					// the array.
					if (d >= 1 && d <= daysOfMonth) {
						signed[d] = true;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.calendar_schedule_gridview_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvtext);
		// With dayOfWeek = 2 and a 31-day previous month, cell 0 gives day -1, which wraps to 30.
		// Cell 2 gives day 1.
		int day = position - dayOfWeek + 1;
		boolean inMonth = day >= 1 && day <= daysOfMonth;
		if (day < 1) {
			day += daysOfLastMonth;
		} else if (day > daysOfMonth) {
			day -= daysOfMonth;
		}
		tv.setText(String.valueOf(day));
		// Grey for other months, then red for today, otherwise black.
		tv.setTextColor(!inMonth ? Color.LTGRAY : position == todayPosition ? Color.RED : Color.BLACK);
		// The selection background takes priority over the signed mark. The else branch clears any
		// background a recycled view still carries.
		if (inMonth && position == selection) {
			tv.setBackgroundDrawable(res.getDrawable(R.drawable.calendar_date_focused));
		} else if (inMonth && signed[day]) {
			tv.setBackgroundDrawable(res.getDrawable(R.drawable.calendar_bg_tag));
		} else {
			tv.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** 本月1号的位置（加7行首偏移，点击判断按此约定） */
	public int getStartPositon() {
		// With the month starting on a Tuesday this returns 9, which is getView's cell for day 1
		// (2) plus 7.
		return dayOfWeek + 7;
	}

	/** 本月最后一天的位置（加7行首偏移） */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public void setSeclection(int position) {
		selection = position;
	}
}
