package com.bradatra.member.kid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 预产期计算。
 */
public class PregnancyHelp {

	/**
	 * 预产期 = 末次月经第一天 + 280天 + 周期与28天的差值。
	 * 
	 * @param date 末次月经时间，如 "2015-03-09"
	 * @param days 月经周期与28天标准周期的差值
	 * @return 预产期，"年,月,日"，如 "2015,12,14"
	 */
	public String getPredate(String date, int days) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// Throws ParseException when the text doesn't start with the pattern; the parser is
		// lenient, so "2015-02-30" becomes March 2.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		// add carries into months and years; a shorter cycle gives negative days and an earlier
		// date.
		calendar.add(Calendar.DATE, 280 + days);
		return new SimpleDateFormat("yyyy,MM,dd").format(calendar.getTime());
	}
}
