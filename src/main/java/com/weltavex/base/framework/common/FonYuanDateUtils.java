/*
 * Formats Date values, or strings holding epoch milliseconds, into fixed text patterns. Every
 * public formatter passes its work to format(Date, String), which turns a null date into an empty
 * string.
 */
package com.weltavex.base.framework.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期操作方法封装类
 */
public class FonYuanDateUtils {

	private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";
	private static final String TIME_FORMAT_PATTERN = "HH:mm:ss";
	private static final String DATETIME_MILLSECONDS_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
	private static final String DATETIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	public static String formatDateTime(Date date) {
		return format(date, DATETIME_FORMAT_PATTERN);
	}
	
	/**
	 * The string must hold epoch milliseconds. Long.parseLong throws NumberFormatException for
	 * null or non-numeric text.
	 */
	public static String formatDateTimeHour(String date) {
		return format(new Date(Long.parseLong(date)), DATETIME_FORMAT_PATTERN);
	}
	
	public static String formatDateTime_1(Date date){
		return format(date, "yyyy-MM-dd HH:mm");
	}

	public static String formatDateTime_(Date date){
		return format(date, "yyyy-M-d HH:mm:ss");
	}
	public static String formatDate(Date date) {
		return format(date, DATE_FORMAT_PATTERN);
	}
	
	public static String formatDate(String date){
		return format(new Date(Long.parseLong(date)), DATE_FORMAT_PATTERN);
	}
	
	public static String formatDateTime(String date) {
		return format(new Date(Long.parseLong(date)), "yyyy-MM-dd HH:mm");
	}

	public static String formatTime(Date date) {
		return format(date, TIME_FORMAT_PATTERN);
	}
	
	public static String formatMillSecondDateTime(Date date) {
		return format(date, DATETIME_MILLSECONDS_FORMAT_PATTERN);
	}
	
	public static String format(Date date, String pattern) {
		String str = "";
		if (date == null) {
			str = "";
		} else {
			// Building a new SimpleDateFormat on each call means no formatter state is shared
			// between threads. The default locale and time zone shape the output.
			SimpleDateFormat sdf = new SimpleDateFormat(pattern,
					Locale.getDefault());
			str = sdf.format(date);
		}
		return str;
	}
	
	/**
	 * 
	 * <p>Description: 格式化当前时间前指定天数时间  </p>
	 * @param numOfDay
	 * @return String
	 */
	public static String formatDate(int numOfDay){
		String str;
		// A negative count prints a stack trace and falls back to today's date.
		if(numOfDay<0)
			try{
				throw new Exception("error number of day");
			}catch(Exception e){
				e.printStackTrace();
				str = format(new Date(System.currentTimeMillis()), DATE_FORMAT_PATTERN);
			}
		else {
			// The L suffixes keep the product in long: 30 days is 2,592,000,000 ms, which is past
			// int's 2,147,483,647. With numOfDay 2 the code subtracts 172,800,000 ms, giving the
			// date two days back.
			str = format(new Date(System.currentTimeMillis()-numOfDay*24L*60L*60L*1000L), DATE_FORMAT_PATTERN);
		}
		return str;
	}
}
