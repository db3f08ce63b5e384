/*
 * Turns a print string into bytes, with an error callback.
 */
package com.weltavex.printer.wifi;

/**
 * 内容打印接口
 * 
 */
public interface PrinterContentInterface {

	public byte[] getByteData(GetDataCallBackHandler mHandler,String printContent);
}
