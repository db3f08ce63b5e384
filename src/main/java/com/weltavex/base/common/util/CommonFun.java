package com.weltavex.base.common.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 公共方法封装类
 */
public class CommonFun {

	private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";
	private static final String MINUTE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";
	private static final String SECOND_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The trial server: an account made by httpRegister logs in there (LoginActivity fills in this
	 * host and the password 11111 after registering), so the SMS code, registration and password
	 * retrieval go to it too. Its replies are plain JSON with Code ("0" = success) and Message.
	 */
	private static final String TRIAL_SERVER_URL = "http://login.server.example";
	private static final String SEND_MESSAGE_URL = TRIAL_SERVER_URL + "/api/SendMessage";
	private static final String REGISTER_URL = TRIAL_SERVER_URL + "/api/Register";
	private static final String RETRIEVE_URL = TRIAL_SERVER_URL + "/api/Retrieve";

	/**
	 * ASCII and full-width symbols rejected by NOSPICALCHAR. Letters, digits, Chinese characters,
	 * spaces, '.', '-', '_' and the Chinese comma and full stop are allowed, so decimal amounts
	 * and ordinary remarks can still be typed.
	 */
	private static final Pattern SPECIAL_CHAR_PATTERN = Pattern
			.compile("[`~!@#$%^&*()+=|{}':;\",\\[\\]<>/?\\\\！￥…（）—【】‘’“”；：？《》]");

	/**
	 * 禁止输入特殊字符的过滤器。An inserted chunk that contains any special character is rejected
	 * whole; anything else is accepted unchanged. Note that setFilters replaces the view's other
	 * filters, such as a maxLength set in the layout.
	 */
	public static final InputFilter[] NOSPICALCHAR = new InputFilter[] { new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (SPECIAL_CHAR_PATTERN.matcher(source.subSequence(start, end))
					.find()) {
				return "";
			}
			return null;
		}
	} };

	/**
	 * true when str is null or has length 0. Spaces and the text "null" count as content.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Opposite of isEmpty(String).
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 日期格式化为 yyyy-MM-dd；null 返回空串。
	 */
	public static String ConverToString(Date date) {
		return format(date, DATE_FORMAT_PATTERN);
	}

	/**
	 * Epoch milliseconds formatted as yyyy-MM-dd. A null value gives an empty string. Also takes a
	 * primitive long through boxing.
	 */
	public static String ConverToString(Long ticks) {
		if (ticks == null) {
			return "";
		}
		return format(new Date(ticks.longValue()), DATE_FORMAT_PATTERN);
	}

	/**
	 * Epoch milliseconds given as decimal text, formatted as yyyy-MM-dd. Null, empty or
	 * non-numeric text gives an empty string.
	 */
	public static String ConverToString(String ticks) {
		if (isEmpty(ticks)) {
			return "";
		}
		try {
			return ConverToString(Long.valueOf(ticks.trim()));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * 日期格式化为 yyyy-MM-dd HH:mm；null 返回空串。
	 */
	public static String ConverToString_PreciseMinute(Date date) {
		return format(date, MINUTE_FORMAT_PATTERN);
	}

	/**
	 * 日期格式化为 yyyy-MM-dd HH:mm:ss；null 返回空串。
	 */
	public static String ConverToString_PreciseSecond(Date date) {
		return format(date, SECOND_FORMAT_PATTERN);
	}

	/**
	 * 日期格式化为 yyyy-MM-dd HH:mm:ss；null 返回空串。
	 */
	public static String ConverToString_PreciseMinuteSecond(Date date) {
		return format(date, SECOND_FORMAT_PATTERN);
	}

	/**
	 * Epoch milliseconds formatted as yyyy-MM-dd HH:mm.
	 */
	public static String MinuteToString(long ticks) {
		return format(new Date(ticks), MINUTE_FORMAT_PATTERN);
	}

	/**
	 * dp 转 px，四舍五入。
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px 转 dp，四舍五入。
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 显示短时提示。
	 */
	public static void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * A new random UUID in its standard 36-character form with dashes.
	 */
	public static String getGuidId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 二进制中 1 的个数，例如 3 (0b11) 返回 2。
	 */
	public static int getBinaryCount(int value) {
		return Integer.bitCount(value);
	}

	/**
	 * true when c is a Chinese (CJK) ideograph.
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}

	/**
	 * 发送短信验证码：CellPhone, businesstype ("1" 注册, "0" 找回密码)。
	 */
	public static void httpSendMessage(RequestParams params, RequestCallBack callBack) {
		new HttpUtils().send(HttpMethod.POST, SEND_MESSAGE_URL, params, callBack);
	}

	/**
	 * 申请试用（注册）：CellPhone, ContactPerson, Company, BusinessType, Code。
	 */
	public static void httpRegister(RequestParams params, RequestCallBack callBack) {
		new HttpUtils().send(HttpMethod.POST, REGISTER_URL, params, callBack);
	}

	/**
	 * 找回密码：CellPhone, Code, Password。
	 */
	public static void httpRetrieve(RequestParams params, RequestCallBack callBack) {
		new HttpUtils().send(HttpMethod.POST, RETRIEVE_URL, params, callBack);
	}

	/**
	 * A null date gives an empty string. A new SimpleDateFormat is built on every call because
	 * instances are not thread-safe.
	 */
	private static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		return sdf.format(date);
	}

	/** True when the three parts, added as decimals, make up the residue exactly. */
	public static boolean sumsToResidue(double a, double b, double c, double residue) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).add(BigDecimal.valueOf(c))
				.compareTo(BigDecimal.valueOf(residue)) == 0;
	}

	/** residue - settle - under, subtracted as decimals. */
	public static double remainder(double residue, double settle, double under) {
		return BigDecimal.valueOf(residue).subtract(BigDecimal.valueOf(settle))
				.subtract(BigDecimal.valueOf(under)).doubleValue();
	}

	/** True when a web-service reply is JSON with Code 1; false for null or unreadable text. */
	public static boolean isSuccessReply(String reply) {
		if (reply == null) {
			return false;
		}
		try {
			return new JSONObject(reply).getInt("Code") == 1;
		} catch (JSONException e) {
			return false;
		}
	}

	/** The text before the decimal point, e.g. "12.00" gives "12"; text without one is returned whole. */
	public static String beforeDecimalPoint(String number) {
		int dot = number.indexOf(".");
		return dot >= 0 ? number.substring(0, dot) : number;
	}
}
