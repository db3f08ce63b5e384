package com.weltavex.printer.wifi;

/**
 * 消息码200-500
 * 
 */
public class ErrorOrMsg {
	
	/** 连接wifi成功 */
	public static final int CONNECT_SUCCESSED = 291;
	/** 连接wifi失败 */
	public static final int CONNECT_FAILED = 292;
	/** wifi已经连接 */
	public static final int CONNECT_EXIST = 293;
	/** 连接关闭成功 */
	public static final int CLOSE_SUCCESSED = 313;
	/** 连接关闭失败 */
	public static final int CLOSE_FAILED = 320;
	/** WIFI打印机为空 */
	public static final int PRINTER_NULL = 304;
	/** 打印配置信息为空 */
	public static final int CONFIG_NULL = 294;
	/** 数据成功发送 */
	public static final int SEND_SUCCESSED = 295;
	/** 数据发送失败 */
	public static final int SEND_FAILED = 296;
	/** 未连接 */
	public static final int UNCONNECT = 297;
}
