package com.weltavex.printer.wifi;

/**
 * 设备连接回调接口
 * 
 */
public interface ConnectCallBackHandler{
	/**
	 * 连接回调
	 * @param msg
	 */
	void connectMsg(int msg);
}
