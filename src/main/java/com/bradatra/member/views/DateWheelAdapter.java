/*
 * Supplies wheel labels for each calendar day from a start date to an end date. Each label is a
 * month-and-day string, or "今天" for the date that was current when the adapter was built.
 */
package com.bradatra.member.views;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateWheelAdapter extends NumericWheelAdapter {
	
	private static final int DAY = 24 * 60 * 60 * 1000;
	
	private static final SimpleDateFormat FORMAT2 = new SimpleDateFormat("M月d日");
	

	private int mDays = 0;
	private long mStart;
	private long mEnd;
	
	private Date mNow; 
	
	public DateWheelAdapter(long startTime, long endTime) {
		Calendar calendar = Calendar.getInstance();
		Date date = new Date(startTime);
		// Copies only the date parts, so mStart and mEnd keep the time of day of their getInstance
		// calls and their difference counts whole days.
		calendar.set(date.getYear()+1900, date.getMonth(), date.getDate());
		mStart = calendar.getTimeInMillis();
		
		calendar = Calendar.getInstance();
		date = new Date(endTime);
		calendar.set(date.getYear()+1900, date.getMonth(), date.getDate());
		mEnd = calendar.getTimeInMillis();
		
		// Worked example: a start of Jan 1 and an end of Jan 3 differ by about 2 DAY, which gives
		// 2 + 1 = 3 items, both ends included.
		mDays = (int) ((mEnd - mStart) / DAY) + 1;
		
		mNow = new Date(System.currentTimeMillis());
	}
	
	@Override
	public int getItemsCount() {
		return mDays;
	}

	@Override
	public String getItem(int index) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mStart);
		// Item index 0 is the start date, and each following index adds one calendar day.
		calendar.add(Calendar.DATE, index);
		
		if (calendar.get(Calendar.YEAR) == mNow.getYear()+1900 && 
				calendar.get(Calendar.MONTH) == mNow.getMonth() &&
				calendar.get(Calendar.DATE) == mNow.getDate()) {
			return "今天";
		}
		
		return FORMAT2.format(calendar.getTime());
	}
	
	@Override
	public int getMaximumLength() {
		return 10;
	}
}
