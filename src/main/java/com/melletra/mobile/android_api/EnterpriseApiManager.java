/*
 * Applies the same static caching scheme to three service proxies (consumer, enterprise and
 * login), all created from one shared Retrofit instance. getRetrofit rebuilds that instance
 * whenever it is asked for a URL other than baseUrl. Each proxy getter records the URL its proxy
 * came from so it can tell when the proxy is stale. The Gson built here registers adapters for
 * Instant and several QA model types. Logging interceptors are added only if isEnableLog is set
 * before the client is built. The timeout setters store the value and clear the shared state so
 * the next getter rebuilds.
 */
package com.melletra.mobile.android_api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melletra.mobile.android_api.adapter.InstantAdapter;
import com.melletra.mobile.android_api.api.ConsumerApi;
import com.melletra.mobile.android_api.api.EnterpriseApi;
import com.melletra.mobile.android_api.api.LoginApi;
import com.melletra.mobile.android_api.model.QA.ContinuousQaState;
import com.melletra.mobile.android_api.model.QA.ContinuousQaStateAdapter;
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState;
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseStateAdapter;
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType;
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseTypeAdapter;
import com.melletra.mobile.android_api.model.QA.WorkOrderIngestionMode;
import com.melletra.mobile.android_api.model.QA.WorkOrderIngestionModeAdapter;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EnterpriseApiManager {
    /**
     * Proxies are cached per service and volatile, so the unsynchronized checks in their getters
     * see fully published values.
     */
    public static volatile ConsumerApi consumerApi;
    public static volatile EnterpriseApi enterpriseApi;
    public static volatile LoginApi loginApi;

    /**
     * URL each proxy was created with; it is compared against the requested URL or baseUrl to
     * detect a stale proxy.
     */
    public static String consumerApiUrl;
    public static String enterpriseApiUrl;
    public static String loginApiUrl;

    public static String baseUrl;
    public static volatile Retrofit retrofit;

    public static int connectTimeout = 30;
    public static int writeTimeout = 30;
    public static int readTimeout = 30;
    /**
     * Read only in createRetrofit, so changing it affects the next client built, not the current
     * one.
     */
    public static boolean isEnableLog = false;
    public final static String MOBILE_API_VERSION = "112";

    public static ConsumerApi getConsumerApi() {
        return getConsumerApi("https://api.codecheck.example");
    }

    public static EnterpriseApi getEnterpriseApi() {
        return getEnterpriseApi("https://api.codecheck.example");
    }


    public static LoginApi getLoginApi() {
        return getLoginApi("https://api.codecheck.example");
    }

    public static ConsumerApi getConsumerApi(String url) {
        // Double-checked: the proxy is rebuilt when there is none or it came from another URL.
        // Switching URLs here also replaces the shared retrofit and baseUrl through getRetrofit.
        if (consumerApi == null || !url.equals(consumerApiUrl)) {
            synchronized (EnterpriseApiManager.class) {
                if (consumerApi == null || !url.equals(consumerApiUrl)) {
                    consumerApi = getRetrofit(url).create(ConsumerApi.class);
                    consumerApiUrl = url;
                }
            }
        }

        return consumerApi;
    }

    public static EnterpriseApi getEnterpriseApi(String url) {
        // Rebuilds, without a second check, whenever the shared retrofit is for another URL or the
        // proxy's URL no longer matches baseUrl. Example: after getEnterpriseApi(A),
        // getLoginApi(B), a call to getEnterpriseApi(A) sees baseUrl B, so both the retrofit and
        // the proxy are rebuilt for A.
        if (baseUrl == null || !baseUrl.equals(url) || enterpriseApiUrl == null || !enterpriseApiUrl.equals(baseUrl)) {
            synchronized (EnterpriseApiManager.class) {
                enterpriseApi = getRetrofit(url).create(EnterpriseApi.class);
                enterpriseApiUrl = url;
            }
        } else {
            // All URLs agree, so only a missing proxy is created, once, under the lock.
            if (enterpriseApi == null) {
                synchronized (EnterpriseApiManager.class) {
                    if (enterpriseApi == null) {
                        enterpriseApi = getRetrofit(url).create(EnterpriseApi.class);
                        enterpriseApiUrl = url;
                    }
                }
            }
        }

        return enterpriseApi;
    }

    public static LoginApi getLoginApi(String url) {
        // Same staleness rule as getEnterpriseApi, based on loginApiUrl.
        if (baseUrl == null || !baseUrl.equals(url) || loginApiUrl == null || !loginApiUrl.equals(baseUrl)) {
            synchronized (EnterpriseApiManager.class) {
                loginApi = getRetrofit(url).create(LoginApi.class);
                loginApiUrl = url;
            }
        } else {
            if (loginApi == null) {
                synchronized (EnterpriseApiManager.class) {
                    if (loginApi == null) {
                        loginApi = getRetrofit(url).create(LoginApi.class);
                        loginApiUrl = url;
                    }
                }
            }
        }

        return loginApi;
    }

    public static void createRetrofit(String url) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // With logging on, both loggers are added before HeadersInterceptor. They therefore see
        // each request before those headers are added.
        if (isEnableLog) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
            httpClient.addInterceptor(new LoggingInterceptorNew());
        }
        httpClient.addInterceptor(new HeadersInterceptor());
        httpClient.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        httpClient.readTimeout(readTimeout, TimeUnit.SECONDS);
        httpClient.writeTimeout(writeTimeout, TimeUnit.SECONDS);

        // These adapters let Gson convert Instant and the QA types. Unlike the ProviderFunction
        // Gson, this one does not exclude fields that lack @Expose.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Instant.class, new InstantAdapter())
                .registerTypeAdapter(FlexiblePhaseType.class, new FlexiblePhaseTypeAdapter())
                .registerTypeAdapter(FlexiblePhaseState.class, new FlexiblePhaseStateAdapter())
                .registerTypeAdapter(ContinuousQaState.class, new ContinuousQaStateAdapter())
                .registerTypeAdapter(WorkOrderIngestionMode.class, new WorkOrderIngestionModeAdapter())
                .create();

        // The plain-text String converter comes first, as in ApiManager, so String bodies are not
        // JSON-encoded.
        retrofit = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(new GsonStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
    }

    public static Retrofit getRetrofit(String url) {
        // Double-checked rebuild. baseUrl is updated after the build, so it names the URL the
        // current retrofit was made for.
        if (retrofit == null || !url.equals(baseUrl)) {
            synchronized (EnterpriseApiManager.class) {
                if (retrofit == null || !url.equals(baseUrl)) {
                    createRetrofit(url);
                    baseUrl = url;
                }
            }
        }

        return retrofit;
    }

    /**
     * Resets the shared retrofit, the consumer proxy and baseUrl. The enterprise and login getters
     * then rebuild because baseUrl is null.
     */
    public static void clear() {
        synchronized (ApiManager.class) {
            retrofit = null;
            consumerApi = null;
            baseUrl = null;
        }
    }

    public static void setAllTimeouts(int timeoutS) {
        // Zero or negative values are ignored.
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

    /**
     * Returns the URL of the current shared retrofit, or null before first use and after clear.
     */
    public static String getUrl() {
        return baseUrl;
    }
    public static String getEnterpriseApiUrl() {
        return enterpriseApiUrl;
    }
    public static String getLoginApiUrl() {
        return loginApiUrl;
    }
    public static String getConsumerApiUrl() { return consumerApiUrl; }
}
