package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for xUtils' com.lidroid.xutils.HttpUtils: send posts the request's body parameters as a
 * UTF-8 form through OkHttp on a background thread, and calls the callback on the main thread, as
 * xUtils does: onSuccess with the body text for a status below 300, otherwise onFailure with the
 * status and its reason phrase, or with the IOException that stopped the request.
 */
public class HttpUtils {

	/** xUtils' default connection and read timeout. */
	private static final int DEFAULT_TIMEOUT_SECONDS = 15;

	private static final OkHttpClient CLIENT = new OkHttpClient();
	static {
		CLIENT.setConnectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		CLIENT.setReadTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> void send(HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		FormEncodingBuilder form = new FormEncodingBuilder();
		if (params != null) {
			for (String[] pair : params.getBodyParams()) {
				form.add(pair[0], pair[1] == null ? "" : pair[1]);
			}
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		CLIENT.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				fail(callBack, new HttpException(e));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				final int code = response.code();
				if (code >= 300) {
					response.body().close();
					fail(callBack, new HttpException(response.message()));
					return;
				}
				String body;
				try {
					body = response.body().string();
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
					return;
				}
				// The callers read the body text, which is what xUtils gives an untyped callback.
				@SuppressWarnings("unchecked")
				final ResponseInfo<T> info = new ResponseInfo<T>((T) body, code);
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						callBack.onSuccess(info);
					}
				});
			}
		});
	}

	private <T> void fail(final RequestCallBack<T> callBack, final HttpException e) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}
}
