package com.weltavex.printer.wifi;

/**
 * 数据发送回调接口
 * 
 */
public interface SendDataCallBackHandler{
	/**
	 * actionFinish
	 * @param data
	 */
	void actionFinish(int data);
}
