/*
 * Assembles a Retrofit client for a given base URL. The setters record logging and timeout choices
 * and return the builder for chaining. build then creates a new OkHttpClient with those timeouts
 * and interceptors, and a Gson configured with adapters for Instant and the QA enum types. It
 * returns a Retrofit implementation of the requested interface. Nothing is cached, so every build
 * call produces a separate client.
 */
package com.melletra.mobile.android_api

import com.google.gson.GsonBuilder
import com.melletra.mobile.android_api.adapter.InstantAdapter
import com.melletra.mobile.android_api.model.QA.ContinuousQaState
import com.melletra.mobile.android_api.model.QA.ContinuousQaStateAdapter
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseStateAdapter
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseTypeAdapter
import com.melletra.mobile.android_api.model.QA.WorkOrderIngestionMode
import com.melletra.mobile.android_api.model.QA.WorkOrderIngestionModeAdapter
import java.time.Instant
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class EnterpriseApiBuilder(private val baseUrl: String) {
    private var enableLogging: Boolean = false
    /**
     * Timeouts are in seconds and default to 30; the setters reject zero or negative values.
     */
    private var connectTimeoutSeconds: Long = 30
    private var readTimeoutSeconds: Long = 30
    private var writeTimeoutSeconds: Long = 30

    fun setEnableLogging(enable: Boolean): EnterpriseApiBuilder {
        enableLogging = enable
        return this
    }

    fun setConnectionTimeout(timeoutSeconds: Long): EnterpriseApiBuilder {
        require(timeoutSeconds > 0) { throw IllegalArgumentException("Timeout value must be greater than 0") }
        connectTimeoutSeconds = timeoutSeconds
        return this
    }

    fun setReadTimeout(timeoutSeconds: Long): EnterpriseApiBuilder {
        require(timeoutSeconds > 0) { throw IllegalArgumentException("Timeout value must be greater than 0") }
        readTimeoutSeconds = timeoutSeconds
        return this
    }

    fun setWriteTimeout(timeoutSeconds: Long): EnterpriseApiBuilder {
        require(timeoutSeconds > 0) { throw IllegalArgumentException("Timeout value must be greater than 0") }
        writeTimeoutSeconds = timeoutSeconds
        return this
    }

    /**
     * Validates once, then delegates to the three individual setters, and each of them checks the
     * value again.
     */
    fun setAllTimeout(timeoutSeconds: Long): EnterpriseApiBuilder {
        require(timeoutSeconds > 0) { throw IllegalArgumentException("Timeout value must be greater than 0") }
        setConnectionTimeout(timeoutSeconds)
        setReadTimeout(timeoutSeconds)
        setWriteTimeout(timeoutSeconds)
        return this
    }

    /**
     * Settings must be applied before this call; changing them afterwards does not affect an
     * instance that was already built.
     */
    fun <T> build(apiClass: Class<T>): T {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
        val httpClient = httpClientBuilder.apply {
            // Added first, so it runs before the logging interceptors and any request changes it
            // makes appear in their output; OkHttp calls application interceptors in the order
            // they were added.
            addInterceptor(HeadersInterceptor())
            // With logging on, each exchange is printed twice: once by OkHttp's body-level logger
            // and once by LoggingInterceptorNew.
            if (enableLogging) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                addInterceptor(loggingInterceptor)
                val customLoggingInterceptor = LoggingInterceptorNew()
                addInterceptor(customLoggingInterceptor)
            }
        }.build()
        // Without these registrations Gson would use its reflective defaults for Instant and these
        // enums instead of the adapters' JSON formats.
        val gsonBuilder = GsonBuilder()
            .registerTypeAdapter(Instant::class.java, InstantAdapter())
            .registerTypeAdapter(FlexiblePhaseType::class.java, FlexiblePhaseTypeAdapter())
            .registerTypeAdapter(FlexiblePhaseState::class.java, FlexiblePhaseStateAdapter())
            .registerTypeAdapter(ContinuousQaState::class.java, ContinuousQaStateAdapter())
            .registerTypeAdapter(WorkOrderIngestionMode::class.java, WorkOrderIngestionModeAdapter())
        val gson = gsonBuilder.create()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient)
            .build()
            .create(apiClass)
    }
}
