package com.weltavex.base.utils;

/**
 * 常量保存的类
 *
 */
public class Constant {
	/**
	 * 信息修改结果成功
	 */
	public static String UPDATE_INFO_RESULT_SUCCESS="UPDATE_INFO_RESULT_SUCCESS";
	/**
	 * 打印回调的广播
	 */
	public static String PRINT_SUC="PRINT_SUC";
	/**
	 * 未读消息数的广播action
	 */
	public static String UNREAD="UNREAD";
	/**
	 * 消息
	 */
	public static String MESSAGE="MESSAGE";


}
