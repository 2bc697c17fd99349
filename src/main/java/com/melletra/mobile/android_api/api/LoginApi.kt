/*
 * Declares the authentication and account HTTP endpoints for Retrofit, and every one of them sends
 * the app and install-id headers. Password or OTP login returns a TokenResult. sentinelRefresh
 * exchanges the refresh token for new tokens, and sentinelLogout posts the access token. Methods
 * returning Call do nothing until the caller runs execute or enqueue. The suspend methods run when
 * called and return the Response, so HTTP error statuses arrive as a Response rather than an
 * exception.
 */
package com.melletra.mobile.android_api.api

import com.melletra.mobile.android_api.model.QA.CompanyLoginInfo
import com.melletra.mobile.android_api.model.QA.SsoInitializationRequest
import com.melletra.mobile.android_api.model.QA.SsoInitializationResult
import com.melletra.mobile.android_api.model.QA.TokenResult
import com.melletra.mobile.android_api.model.QA.User

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {

    /**
     * The username parameter is sent as the email form field.
     */
    @POST("api/v2/auth/sentinel/login/")
    @FormUrlEncoded
    fun login(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Field("email") username: String,
        @Field("password") password: String
    ): Call<TokenResult?>


    @POST("api/v2/auth/sentinel/logout/")
    @FormUrlEncoded
    fun sentinelLogout(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Field("token") accessToken: String
    ): Call<Unit?>

    @POST("api/v2/auth/sentinel/refresh/")
    @FormUrlEncoded
    suspend fun sentinelRefresh(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Field("token") refreshToken: String
    ): Response<TokenResult?>?


    @POST("api/v2/auth/forgot-password/")
    @FormUrlEncoded
    fun resetPassword(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Field("email") email: String
    ): Call<Void?>

    /**
     * The jwt string is sent unchanged as the Authorization header, so any scheme prefix must
     * already be part of it.
     */
    @GET("api/v2/me/")
    fun getUserInfo(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Header("Authorization") jwt: String
    ): Call<User?>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of below the
     * base URL's path, and initiateSso does the same.
     */
    @GET("/api/v2/auth/get-login-method/")
    suspend fun getLoginMethod(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Query("company") companyId: String
    ): Response<CompanyLoginInfo?>?

    @POST("/api/v2/auth/workos/initiate/")
    suspend fun initiateSso(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Body initData: SsoInitializationRequest
    ): Response<SsoInitializationResult?>

    @POST("api/v2/auth/sentinel/otp-login/")
    @FormUrlEncoded
    suspend fun sentinelOtpLogin(
        @Header("x-melletra-app") appId: String,
        @Header("x-melletra-install-id") installId: String,
        @Field("auth_code") authCode: String,
        @Field("otp") otp: String
    ): Response<TokenResult?>
}
