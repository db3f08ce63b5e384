package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils' com.lidroid.xutils.http.client.HttpRequest: only its HttpMethod enum, the
 * first argument of HttpUtils.send.
 */
public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
