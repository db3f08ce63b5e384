package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' com.lidroid.xutils.exception.HttpException: the failure handed to
 * RequestCallBack.onFailure, either an HTTP status of 300 or above (its code kept) or the
 * IOException that stopped the request (as the cause).
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	public HttpException(Throwable ex) {
		super(ex);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	/** The HTTP status, or 0 when the request did not get a reply. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
