package com.weltavex.base.utils;

import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL settings for OkHttp downloads from the company's servers: the platform's default trust
 * store checks the certificate chain, and the host name must match the certificate.
 */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }
}
