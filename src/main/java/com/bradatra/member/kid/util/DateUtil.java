/*
 * Formats server timestamps and baby ages as display text in the default time zone. String times
 * go through toMillis, which reads values below 1e11 as seconds and larger ones as milliseconds,
 * and gives -1 for null, blank or non-numeric text. format turns any negative value into "". The
 * age methods share ageText, which subtracts year, month and day separately and borrows across
 * fields as needed.
 */
package com.bradatra.member.kid.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期显示工具。服务器的时间多为秒数的字符串（如 "1400000000"，也可能带小数），少数调用方给毫秒数，
 * 所以小于 1e11 的数按秒、否则按毫秒处理。无法解析的时间返回 ""。
 */
public class DateUtil {

	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * 秒或毫秒数转为毫秒；空或无法解析时为 -1。
	 */
	private static long toMillis(String time) {
		// Null and blank input are caught here, before Double.parseDouble could throw.
		if (time == null || time.trim().length() == 0) {
			return -1;
		}
		try {
			return toMillis(Double.parseDouble(time.trim()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static long toMillis(double time) {
		// For example, 1400000000 is below 1e11, so it becomes 1400000000000 ms, while
		// 1400000000000 stays as it is. Multiplying before the cast keeps fractional seconds to
		// the millisecond.
		return time < 1e11 ? (long) (time * 1000) : (long) time;
	}

	private static String format(String pattern, long millis) {
		// Any negative millisecond value, including a real time before 1970, shows as "".
		if (millis < 0) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 宝宝在 time 时的年龄，如 "15天"、"3个月2天"、"1岁2个月"。birthday 为毫秒；time 为毫秒或秒。
	 * 还没出生时给出预产期。
	 */
	public static String getBabyAge(long birthday, long time) {
		// Only time goes through the seconds rule; birthday is used as milliseconds unchanged.
		long now = toMillis((double) time);
		if (now < birthday) {
			return "预产期" + format("yyyy-MM-dd", birthday);
		}
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(birthday);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(now);
		return ageText(birth, at);
	}

	/**
	 * 出生到 at 的年、月、天，出生当天算第1天。
	 */
	private static String ageText(Calendar birth, Calendar at) {
		int years = at.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int months = at.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		int days = at.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);
		// For example, born Jan 31 and measured at Mar 5 in a non-leap year: days is -26, months
		// drops to 1, and February's 28 days make days 2, giving "1个月2天".
		if (days < 0) {
			months--;
			Calendar last = (Calendar) at.clone();
			last.add(Calendar.MONTH, -1);
			days += last.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		if (months < 0) {
			years--;
			months += 12;
		}
		if (years > 0) {
			return years + "岁" + (months > 0 ? months + "个月" : "");
		}
		if (months > 0) {
			return months + "个月" + (days > 0 ? days + "天" : "");
		}
		// The +1 applies only under one month, so the day of birth itself shows as "1天".
		return (days + 1) + "天";
	}

	/**
	 * 宝宝出生天数（baby_days）的年龄提示，同 getBabyAge。
	 */
	public static String getDayTip(String babyDays) {
		try {
			// Null input throws NullPointerException and bad text throws NumberFormatException;
			// both are RuntimeExceptions and give "". Negative days are clamped to 0, which shows
			// "1天".
			int days = (int) Double.parseDouble(babyDays.trim());
			Calendar at = Calendar.getInstance();
			Calendar birth = (Calendar) at.clone();
			birth.add(Calendar.DATE, -Math.max(days, 0));
			return ageText(birth, at);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * 怀孕中的用户：baby_days 为距预产期的天数，显示预产期，如 "预产期2015-03-09"。
	 */
	public static String getDue_date(String babyDays) {
		try {
			int days = (int) Double.parseDouble(babyDays.trim());
			// days * DAY is computed in long, so large day counts do not overflow; a negative
			// count gives a past date.
			return "预产期" + format("yyyy-MM-dd", System.currentTimeMillis() + days * DAY);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * 帖子、消息的发布时间：刚刚、N分钟前、N小时前、昨天 HH:mm、MM-dd HH:mm，往年的为 yyyy-MM-dd。
	 */
	public static String gettopicDate(String time) {
		long millis = toMillis(time);
		if (millis < 0) {
			return "";
		}
		long now = System.currentTimeMillis();
		long diff = now - millis;
		// A time in the future gives a negative diff, so it also shows "刚刚".
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(millis);
		// Only day-of-year is compared here, but diff < DAY already rules out the same day in
		// another year.
		if (diff < DAY && today.get(Calendar.DAY_OF_YEAR) == at.get(Calendar.DAY_OF_YEAR)) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DATE, -1);
		// The year is checked too, so on Jan 1 a time from Dec 31 still shows as yesterday.
		if (yesterday.get(Calendar.YEAR) == at.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == at.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + format("HH:mm", millis);
		}
		if (today.get(Calendar.YEAR) == at.get(Calendar.YEAR)) {
			return format("MM-dd HH:mm", millis);
		}
		return format("yyyy-MM-dd", millis);
	}

	/**
	 * 秒数的日期，如 "2015年03月09日"（与选日期后输入框里的写法一致）。
	 */
	public static String getTopicDate(String time) {
		return format("yyyy年MM月dd日", toMillis(time));
	}

	/**
	 * 秒数的日期拆成 {年, 月, 日}，如 {"2015", "03", "09"}，与日期滚轮给出的一致。
	 */
	public static String[] getDateArray(String time) {
		String date = format("yyyy,MM,dd", toMillis(time));
		// Unparsable input gives null rather than an empty array.
		return date.length() == 0 ? null : date.split(",");
	}

	/**
	 * 消息时间，如 "2015-03-09 14:30"。
	 */
	public static String getMessageDate(String time) {
		return format("yyyy-MM-dd HH:mm", toMillis(time));
	}

	/**
	 * 优惠券有效期的日期，如 "2015.03.09"。
	 */
	public static String getTimeDate(String time) {
		return format("yyyy.MM.dd", toMillis(time));
	}

	/**
	 * 记录的日期（秒），如 "2015-03-09"。
	 */
	public static String getDateData(long time) {
		// The long goes through the double rule, so a value of 1e11 or more is read as
		// milliseconds.
		return format("yyyy-MM-dd", toMillis((double) time));
	}

	/**
	 * 生日（秒）到现在的年龄。
	 */
	public static String getDateDataSting(String birthday) {
		long millis = toMillis(birthday);
		return millis < 0 ? "" : getBabyAge(millis, System.currentTimeMillis());
	}

	/**
	 * 时间（秒），如 "03-09 14:30"。
	 */
	public static String getDateDatatimeSting(long time) {
		return format("MM-dd HH:mm", toMillis((double) time));
	}

	/**
	 * month 从1开始，返回该月天数。
	 */
	public static int getDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months start at 0, hence month - 1. clear() removes the current time fields
		// first. For example, getDays(2016, 2) returns 29.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
