/*
 * Keeps one process-wide Retrofit instance and ConsumerApi proxy in static fields, and rebuilds
 * them when a different base URL is requested. getConsumerApi goes through getRetrofit, which
 * builds an OkHttp client with the header interceptor and the current timeouts and records the URL
 * in baseUrl. The timeout setters store the new value and call clear, so the next getter builds a
 * fresh client. Instances that callers already hold keep their old settings.
 */
package com.melletra.mobile.android_api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melletra.mobile.android_api.api.ConsumerApi;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
	/**
	 * Volatile so the unsynchronized null check sees a fully published proxy.
	 */
	public static volatile ConsumerApi consumerApi;

	/**
	 * URL the current retrofit was built for; it is set only by getRetrofit and reset by clear.
	 */
	public static String baseUrl;
	public static volatile Retrofit retrofit;

	public static int connectTimeout = 30;
	public static int writeTimeout = 30;
	public static int readTimeout = 30;
	/**
	 * Value of the version header added by the nested HeadersInterceptor.
	 */
	public final static String MOBILE_API_VERSION = "112";

	public static ConsumerApi getConsumerApi() {
		return getConsumerApi("https://api.codecheck.example");
	}

	public static ConsumerApi getConsumerApi(String url) {
        // A new or changed URL always rebuilds the proxy. getRetrofit then stores the URL, so a
        // second call with the same URL takes the cached branch. For calls with A, A, B, the proxy
        // is built on the first and third calls.
        if (baseUrl == null || !baseUrl.equals(url)) {
            synchronized (ApiManager.class) {
                consumerApi = getRetrofit(url).create(ConsumerApi.class);
            }
        } else {
            // Same URL but no proxy yet, as after a direct getRetrofit call. The double check lets
            // only one thread create it.
            if (consumerApi == null) {
                synchronized (ApiManager.class) {
                    if (consumerApi == null)
                        consumerApi = getRetrofit(url).create(ConsumerApi.class);
                }
            }
        }
        return consumerApi;
    }

	public static class HeadersInterceptor implements Interceptor {
		@Override
		public final Response intercept(Chain chain) throws IOException {
			Request original = chain.request();
			String userAgent = System.getProperty("http.agent");
			Request.Builder builder = original.newBuilder();
			if (userAgent != null) {
				builder.header("User-Agent", userAgent);
			}
			// Uses the device default locale at request time, giving a tag such as en-US.
			builder.header("Accept-Language", Locale.getDefault().toLanguageTag());
			builder.header("x-melletra-mobile-api-version", MOBILE_API_VERSION);
			return chain.proceed(builder.build());
		}
	}

	/**
	 * Reads the timeout fields at build time, so a change takes effect only on the next build.
	 * GsonStringConverterFactory is registered first so String bodies go out as plain text.
	 * Retrofit asks factories in order, and the Gson one accepts any type.
	 */
	public static void createRetrofit(String url) {
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.addInterceptor(new HeadersInterceptor());
		httpClient.connectTimeout(connectTimeout, TimeUnit.SECONDS);
		httpClient.readTimeout(readTimeout , TimeUnit.SECONDS);
		httpClient.writeTimeout(writeTimeout , TimeUnit.SECONDS);

		Gson gson = new GsonBuilder().create();

        retrofit = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(new GsonStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
	}

	public static Retrofit getRetrofit(String url) {
        // Rebuilds when no URL is recorded or the URL differs. baseUrl is written after
        // createRetrofit, so a build that throws leaves the previous URL recorded.
        if (baseUrl == null || !baseUrl.equals(url)) {
            synchronized (ApiManager.class) {
                createRetrofit(url);
                baseUrl = url;
            }
        } else {
            if (retrofit == null) {
                synchronized (ApiManager.class) {
                    if (retrofit == null) {
                        createRetrofit(url);
                    }
                }
            }
        }

        return retrofit;
    }

    /**
     * Drops all cached state under the class lock so the next getter rebuilds with the current
     * timeouts.
     */
    public static void clear() {
	    synchronized (ApiManager.class) {
	        retrofit = null;
	        consumerApi = null;
	        baseUrl = null;
        }
    }

    public static void setAllTimeouts(int timeoutS) {
	    // Zero or negative values are ignored and the cache is kept.
	    if (timeoutS > 0) {
	        connectTimeout = timeoutS;
            readTimeout = timeoutS;
            writeTimeout = timeoutS;
            clear();
        }
    }

    public static void setConnectionTimeout(int timeoutS) {
        if (timeoutS > 0) {
            connectTimeout = timeoutS;
            clear();
        }
    }

    public static void setReadTimeout(int timeoutS) {
        if (timeoutS > 0) {
            readTimeout = timeoutS;
            clear();
        }
    }

    public static void setWriteTimeout(int timeoutS) {
        if (timeoutS > 0) {
            writeTimeout = timeoutS;
            clear();
        }
    }

	// reads the whole response body and hands on a fresh copy of it
	public static class LoggingInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Response response = chain.proceed(chain.request());
			// A response body can be read only once, so its text is read here and a new body with
			// the same content type is built for later readers.
			String content = response.body().string();
			return response.newBuilder()
					.body(ResponseBody.create(response.body().contentType(), content))
					.build();
		}
	}
}
