/*
 * Single-method callback that receives an integer error code.
 */
package com.weltavex.printer.wifi;

/**
 * 获取数据回调接口
 * 
 */
public interface GetDataCallBackHandler{
	void error(int erroCode);
}
