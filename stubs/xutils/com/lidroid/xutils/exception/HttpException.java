package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' com.lidroid.xutils.exception.HttpException: the failure handed to
 * RequestCallBack.onFailure, either an HTTP status of 300 or above (its reason phrase as the
 * message) or the IOException that stopped the request (as the cause).
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable ex) {
		super(ex);
	}

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
