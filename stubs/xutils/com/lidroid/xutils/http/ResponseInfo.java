package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' com.lidroid.xutils.http.ResponseInfo: what RequestCallBack.onSuccess gets,
 * the reply's body text in result and its HTTP status.
 */
public final class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
