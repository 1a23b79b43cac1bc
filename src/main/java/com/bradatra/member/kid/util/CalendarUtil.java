/*
 * Date helpers of two kinds. Static methods convert between millisecond times, "y-m-d" strings and
 * "月/日" labels, mostly through java.util.Date in the default time zone. An instance records the
 * clock's year, 0-based month and day at construction, and builds a 6 by 7 month table.
 * getCaculateDays moves the shared calendar field to the 1st of a month and fills days from it,
 * and it leaves dayOfWeek, currentMonthDays and preMonthDays set as side effects.
 */
package com.bradatra.member.kid.util;

import android.content.Context;

import com.bradatra.member.kid.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {
	/**
	 * Starts at construction time. getCurrentDayOfWeek later moves it to midnight on the 1st of a
	 * month, which changes what getCurrentDayOfYear and getCurrentTime read.
	 */
	private Calendar calendar;
	/** 得到当前year */
	public int currentYear;
	/** 得到当前月 */
	public int currentMonth;
	/** 当前月的第一天 是周几 */
	public int dayOfWeek;
	/** 得到当前day */
	public int currentDay = -1;
	/** 当前月有多少天 */
	public int currentMonthDays = 0;// 当前月
	/** 上个月有多少天 */
	public int preMonthDays = 0;// 上个月
	/** 获取 table日期 */
	private int[] days = new int[6 * 7];

	public CalendarUtil() {
		calendar = Calendar.getInstance();
		this.currentYear = calendar.get(Calendar.YEAR);
		this.currentMonth = calendar.get(Calendar.MONTH);// 月份要+1
		this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * month is 0-based, 0 for January through 11 for December. Any other value returns 0.
	 */
	public static int getMonthDay(int year, int month) {
		int day = 0;
		switch (month) {
		case 0:
			day = 31;
			break;
		case 1:
			// 算闰年
			day = 28;
			// && binds tighter than ||, so 1900 gets 28 days and 2000 gets 29.
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				day = 29;
			}
			break;
		case 2:
			day = 31;
			break;
		case 3:
			day = 30;
			break;
		case 4:
			day = 31;
			break;
		case 5:
			day = 30;
			break;
		case 6:
			day = 31;
			break;
		case 7:
			day = 31;
			break;
		case 8:
			day = 30;
			break;
		case 9:
			day = 31;
			break;
		case 10:
			day = 30;
			break;
		case 11:
			day = 31;
			break;
		}
		return day;
	}
	
	/**
	 * Expects "year-month-day" with a 1-based month, and returns 1 for Sunday through 7 for
	 * Saturday. Any other number of parts returns 0, and non-numeric parts throw
	 * NumberFormatException.
	 */
	public static int getWeekByString(String time) {
		int week = 0;
		String[] ss = time.split("-");
		if (ss.length == 3) {
			int year = Integer.valueOf(ss[0]);
			int month = Integer.valueOf(ss[1]);
			int day = Integer.valueOf(ss[2]);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			week = calendar.get(Calendar.DAY_OF_WEEK);
		}
		return week;
	}
	
	public static String getDateFromLong(long time) {
		Date date = new Date(time);
		// No zero padding: the 5th of March is written as "3-5" after the year.
		String dateTime = String.valueOf(date.getYear() + 1900) + "-"
				+ String.valueOf(date.getMonth() + 1) + "-"
				+ String.valueOf(date.getDate());
		return dateTime;
	}

	public static String getDateForLong(long time) {
		Date date = new Date(time);
		String dateTime = String.valueOf(date.getYear() + 1900) + "."
				+ String.valueOf(date.getMonth() + 1) + "."
				+ String.valueOf(date.getDate());
		return dateTime;
	}

	public static float getFloatTimeFromLong(long time) {
		Date date = new Date(time);
		// Minutes are a fraction of the hour, so 14:30 gives 14.5, rounded by the format to a tenth.
		float times = date.getHours() + date.getMinutes() / 60.0F;
		// Formatted with a point as the decimal separator, which parseFloat reads.
		return Float.parseFloat(String.format(Locale.US, "%.1f", times));
	}

	public static String getNowTime() {
		Date date = new Date(System.currentTimeMillis());
		// Minutes are not padded, so 9:05 comes out as "9:5".
		String dateTime = String.valueOf(date.getYear() + 1900) + "-"
				+ String.valueOf(date.getMonth() + 1) + "-"
				+ String.valueOf(date.getDate()) + " "
				+ String.valueOf(date.getHours()) + ":"
				+ String.valueOf(date.getMinutes());
		return dateTime;
	}

	/**
	 * time holds {month, day, hour, minute}, the shape getCurrentTime returns. Only the hour and
	 * minute are padded: {3,5,9,7} gives "3月5日 09:07".
	 */
	public static String getTimeCurrentTime(int[] time) {
		String hour;
		String minute;
		if (time[2] < 10) {
			hour = "0" + time[2];
		} else {
			hour = String.valueOf(time[2]);
		}
		if (time[3] < 10) {
			minute = "0" + time[3];
		} else {
			minute = String.valueOf(time[3]);
		}
		return time[0] + "月" + time[1] + "日" + " " + hour + ":" + minute;
	}

	public static String getTimeCurrentTime(String[] time) {
		String hour;
		String minute;
		if (time[2].length() == 1) {
			hour = "0" + time[2];
		} else {
			hour = time[2];
		}
		if (time[3].length() == 1) {
			minute = "0" + time[3];
		} else {
			minute = time[3];
		}
		return time[0] + "月" + time[1] + "日" + " " + hour + ":" + minute;
	}
	
	public static String formatDate(long time) {
		Date date = new Date(time);
		// Unlike getDateFromLong, the fields are zero-padded. Default locale and time zone apply.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}
	public static String formatTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return dateFormat.format(date);
	}
    public static String getFormatDate(String date, String month, String day,String hour,String minutes) {
    	// Parts are joined as given, with two spaces before the time.
    	return getFormatDate(date,month,day)+"  "+hour+":"+minutes;
    }
	public static String getFormatDate(String date, String month, String day) {
		return date + "-" + month + "-" + day;
	}
	public static boolean isSameDay(long timeOne, long timeTwo) {
		Date a = new Date(timeOne);
		Date b = new Date(timeTwo);
		// Compares calendar dates, not elapsed time, so 23:59 and 00:01 the next day are different
		// days.
		if(a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDate() == b.getDate()) {
			return true;
		}
		return false;
	}
	public static String[] getMonthAndDay(String timeString){
		// "3月5日" gives {"3","5"}. "3月" splits to one part, because trailing empty strings are
		// dropped, so it falls back to today's 1-based month and day.
		String[] result = timeString.split("月");
		String month = "";
		String day = "";
		if (result!=null && result.length>1) {
			month = result[0];
			result = result[1].split("日");
			day = result[0];
		}else{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			month = String.valueOf((calendar.get(Calendar.MONTH)+1));
			day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		return new String[]{month, day};
	}

	/**
	 * year and month are 0-based. The 1st goes at index dayOfWeek-1, with Sunday in the first
	 * column. If the 1st is a Wednesday (4) in a 31-day month after a 30-day month: indices 3..33
	 * hold 1..31, indices 0..2 hold 28..30, and indices 34..41 hold 1..8.
	 */
	public int[] getCaculateDays(int year, int month) {
		// 打开日历并清空
		calendar.clear();
        dayOfWeek = getCurrentDayOfWeek(year, month);
		currentMonthDays = getMonthDay(year, month);
		// January's previous month is December of the year before.
		if (month == 0) {
			preMonthDays = getMonthDay(year - 1, 11);
		} else {
			preMonthDays = getMonthDay(year, month - 1);
		}
		// dayOfWeek-1 为本月1号在表格中的下标
		int j = 1;
		for (int i = dayOfWeek - 1; i < currentMonthDays + dayOfWeek - 1; i++) {
			days[i] = j;
			j++;
		}
		// 前月补上
		for (int i = dayOfWeek - 2; i >= 0; i--) {
			// The post-decrement uses up the field, so afterwards preMonthDays is smaller by
			// dayOfWeek-1 and no longer holds the previous month's length.
			days[i] = (preMonthDays--);
		}
		// 下一个月补上
		int k = 1;
		for (int i = currentMonthDays + dayOfWeek - 1; i < 42; i++) {
			days[i] = (k++);
		}
		return days;
	}
	/**
	 * Uses the year captured at construction (or set later), not the current clock year, or the
	 * year before for a month past the current one (a day of the date wheel's last days, as late
	 * December is in early January); month is 1-based. Seconds and milliseconds keep the current
	 * clock values.
	 */
	public long getLongByString(String month,String day,String hour,String minute) {
		int monthI = Integer.valueOf(month);
		int dayI = Integer.valueOf(day);
		int hourI = Integer.valueOf(hour);
		int minuteI = Integer.valueOf(minute);
		Calendar calendar = Calendar.getInstance();
		// With the clock in January (MONTH 0) and month "12", 11 > 0 selects getCurrentYear() - 1.
		calendar.set(Calendar.YEAR, monthI - 1 > calendar.get(Calendar.MONTH) ? getCurrentYear() - 1 : getCurrentYear());
		calendar.set(Calendar.MONTH, monthI-1);
		calendar.set(Calendar.DAY_OF_MONTH, dayI);
		calendar.set(Calendar.HOUR_OF_DAY, hourI);
		calendar.set(Calendar.MINUTE, minuteI);
		return calendar.getTimeInMillis();
	}
	/**
	 * month is 1-based. Seconds and milliseconds keep the current clock values.
	 */
	public static long  getLongByString(String year,String month,String day,String hour,String minute) {
		int yearI = Integer.valueOf(year);
		int monthI = Integer.valueOf(month);
		int dayI = Integer.valueOf(day);
		int hourI = Integer.valueOf(hour);
		int minuteI = Integer.valueOf(minute);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, yearI);
		calendar.set(Calendar.MONTH, monthI-1);
		calendar.set(Calendar.DAY_OF_MONTH, dayI);
		calendar.set(Calendar.HOUR_OF_DAY, hourI);
		calendar.set(Calendar.MINUTE, minuteI);
		return calendar.getTimeInMillis();
	}

	/**
	 * Moves the shared calendar to the 1st of that month as a side effect.
	 */
	public int getCurrentDayOfWeek(int cyear, int cmonth) {
		// c_week = 1 是周日

		calendar.set(cyear, cmonth, 1);
		int cdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		return cdayOfWeek;
	}

	/** 得到当前天日是一年中的第几天 */
	public int getCurrentDayOfYear() {
		// After getCaculateDays this is the 1st of the last requested month, not today.
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	public int getCurrentYear() {
		return currentYear;
	}
	public int getDayInYear(int year){
		int dayInYear;
		if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
			dayInYear = 366;
		}else {
			dayInYear = 365;
		}
		return dayInYear;
	}
	public int[] getCurrentTime(){
		// Month and day come from the stored fields, while hour and minute come from calendar. The
		// two can disagree after the setters run, and after getCaculateDays the hour and minute
		// read 0.
		int month = getCurrentMonth()+1;
		int day = getCurrentDay();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		return new int[]{month,day,hour,min};
	}

	public void setCurrentYear(int currentYear) {
		this.currentYear = currentYear;
	}

	public int getCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(int currentMonth) {
		this.currentMonth = currentMonth;
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	public int[] getDays() {
		// Returns the internal array itself; the next getCaculateDays overwrites it.
		return days;
	}

	public void setDays(int[] days) {
		this.days = days;
	}

	public static int isRightTime(String psetvalue,Context context) {
		int re = 0;
		return re;
	}
	/**
	 * m is 1-based, unlike getMonthDay. Each month splits at a cut-off day: m=3, d=21 gives the
	 * aries string. Months outside 1..12 return "".
	 */
	public static String getConstellation(int m,int d) {
		String conster = "";
		switch (m) {
		case 1:
			if (d<=19) {
				conster = ResoureUtil.getResoure().getString(R.string.capricorn);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.aquarius);;
			}
			break;
		case 2:
			if (d<=18) {
				conster = ResoureUtil.getResoure().getString(R.string.aquarius);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.pisces);
			}
			break;
		case 3:
			if (d<=20) {
				conster = ResoureUtil.getResoure().getString(R.string.pisces);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.aries);
			}
			break;
		case 4:
			if (d<=19) {
				conster = ResoureUtil.getResoure().getString(R.string.aries);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.taurus);
			}
			break;
		case 5:
			if (d<=20) {
				conster = ResoureUtil.getResoure().getString(R.string.taurus);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.gemini);
			}
			break;
		case 6:
			if (d<=20) {
				conster = ResoureUtil.getResoure().getString(R.string.gemini);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.cancer);
			}
			break;
		case 7:
			if (d<=22) {
				conster = ResoureUtil.getResoure().getString(R.string.cancer);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.leo);
			}
			break;
		case 8:
			if (d<=22) {
				conster = ResoureUtil.getResoure().getString(R.string.leo);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.virgo);
			}
			break;
		case 9:
			if (d<=22) {
				conster = ResoureUtil.getResoure().getString(R.string.virgo);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.libra);
			}
			break;
		case 10:
			if (d<=23) {
				conster = ResoureUtil.getResoure().getString(R.string.libra);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.scorpio);
			}
			break;
		case 11:
			if (d<=21) {
				conster = ResoureUtil.getResoure().getString(R.string.scorpio);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.sagittarius);
			}
			break;
		case 12:
			if (d<=21) {
				conster = ResoureUtil.getResoure().getString(R.string.sagittarius);
			}else {
				conster = ResoureUtil.getResoure().getString(R.string.capricorn);
			}
			break;

		default:
			break;
		}
		return conster;
	}
}
