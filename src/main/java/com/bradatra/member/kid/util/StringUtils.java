/*
 * Measures display length with non-ASCII characters counted twice, and checks email syntax with a
 * regular expression.
 */
package com.bradatra.member.kid.util;

import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 字符长度：汉字（及其他非 ASCII 字符）算2个，其余算1个。null 为0。
	 */
	public static int chineseLength(String str) {
		if (str == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < str.length(); i++) {
			// Counts UTF-16 chars, so "ab中" is 4, and a character stored as a surrogate pair
			// counts 4.
			length += str.charAt(i) > 0x7F ? 2 : 1;
		}
		return length;
	}

	/**
	 * 是否为邮箱地址，如 name@example.com。
	 */
	public static boolean checkEmail(String email) {
		// The input is trimmed first, so surrounding spaces still match.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
