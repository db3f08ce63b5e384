package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils' com.lidroid.xutils.http.RequestParams: the body parameters of a request,
 * sent by HttpUtils as an application/x-www-form-urlencoded UTF-8 form, in the order added.
 */
public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** Name/value pairs in the order added; used by HttpUtils. */
	public List<String[]> getBodyParams() {
		return bodyParams;
	}
}
