package com.weltavex.base.framework.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串操作方法封装类
 */
public class FonYuanStringUtils {

	/**
	 * 把字符串转换为整数；null、空串或无法解析时返回默认值。
	 * Leading and trailing spaces are ignored.
	 */
	public static int tryParseInteger(String value, int defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Same as tryParseInteger: the parsed int, or defaultValue for null or unparsable text.
	 */
	public static int tryParseInt(String value, int defaultValue) {
		return tryParseInteger(value, defaultValue);
	}

	/**
	 * 把字符串转换为浮点数；null、空串或无法解析时返回默认值。
	 * Leading and trailing spaces are ignored.
	 */
	public static double tryParseDouble(String value, double defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 按指定格式(如 "yyyy-MM-dd")把字符串转换为日期；null、空串或无法解析时返回默认值。
	 */
	public static Date tryParseDate(String value, String pattern, Date defaultValue) {
		if (isNullOrEmpty(value)) {
			return defaultValue;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern,
					Locale.getDefault());
			return sdf.parse(value);
		} catch (ParseException e) {
			return defaultValue;
		}
	}

	/**
	 * true when value is null or has length 0. Spaces count as content.
	 */
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * Null-safe comparison: two nulls are equal, null and a non-null string are not.
	 */
	public static boolean equals(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		}
		return str1.equals(str2);
	}

	/**
	 * Null-safe comparison ignoring case: two nulls are equal, null and a non-null string are not.
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		}
		return str1.equalsIgnoreCase(str2);
	}
}
