/*
 * Sends one blocking HTTP request with HttpURLConnection and returns the response body as a UTF-8
 * string. A POST sends the parameters as a form body; any other method value, including null, is
 * treated as a GET with the parameters appended to the URL. Because it blocks, it has to be called
 * off the main thread.
 */
package com.weltavex.printer.yinmei;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求：params 为已编码的 a=1&b=2 形式, method 为 "post" 或 "get"
 */
public class HttpRequest {
    private final String url;
    private final String params;
    private final String method;

    public HttpRequest(String url, String params, String method) {
        this.url = url;
        // A null parameter string becomes empty, so both the URL building and the POST body can
        // rely on a non-null value.
        this.params = params == null ? "" : params;
        this.method = method;
    }

    /**
     * 返回响应正文, 出错返回""
     */
    public String send() {
        HttpURLConnection connection = null;
        try {
            boolean post = "post".equalsIgnoreCase(method);
            // For a GET with params "a=1&b=2", "?a=1&b=2" is appended to the URL. Empty params
            // leave the URL as it is, and a POST never changes the URL.
            String target = post || params.length() == 0 ? url : url + "?" + params;
            connection = (HttpURLConnection) new URL(target).openConnection();
            // Waits up to 15 s to connect and up to 30 s for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            // Status codes of 400 and above read the error stream, so a server's error body is
            // still returned. That stream can be null, which the read loop allows for.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure, including a bad URL, gives an empty string instead of an exception.
            return "";
        } finally {
            if (connection != null) {
                // The connection is released whether the request succeeded or failed.
                connection.disconnect();
            }
        }
    }
}
