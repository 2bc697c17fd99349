/*
 * OkHttp interceptor that copies each outgoing request and adds headers to it. It sets User-Agent
 * from the http.agent system property when that is set, Accept-Language from the default locale,
 * and a fixed mobile API version header.
 */
package com.melletra.mobile.android_api;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {
    private final static String MOBILE_API_VERSION = "112";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String userAgent = System.getProperty("http.agent");
        Request.Builder builder = original.newBuilder();
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        builder.header("Accept-Language", Locale.getDefault().toLanguageTag());
        builder.header("x-melletra-mobile-api-version", MOBILE_API_VERSION);
        return chain.proceed(builder.build());
    }
}
