/*
 * Declares the login data contract that a repository implementation fulfils. It covers stored
 * session values (first-launch flag, auth code, username, tokens, base URLs) and suspend calls
 * that need a coroutine: password login, password reset, user lookup, 2FA validation and setup,
 * SSO initiation and company info. Each network call returns a nullable Resource, so callers must
 * handle both null and the wrapped result.
 */
package com.melletra.mobile.login.domain.repository

import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.android_api.model.QA.CompanyLoginInfo
import com.melletra.mobile.android_api.model.QA.OtpData
import com.melletra.mobile.android_api.model.QA.SsoInitializationResult
import com.melletra.mobile.android_api.model.QA.TokenResult
import com.melletra.mobile.android_api.model.QA.User

interface LoginRepositoryDomain {
    var isFirstLaunch: Boolean
    var authCode: String?

    val username: String?

    suspend fun getUser2(): Resource<User>?

    suspend fun login(username: String, password: String): Resource<TokenResult>?

    suspend fun resetPwd(email: String): Resource<Void>?

    val hasStoredSession: Boolean

    val portalBaseUrl: String?
    val currentBaseUrl: String?
    fun saveTokens(accessToken: String?, refreshToken: String?)
    fun wipeJwtToken()
    fun tokenRefreshIsNeeded(): Boolean
    suspend fun validate2FA(authCode: String, otpToken: String): Resource<TokenResult>?
    suspend fun initiateSso(
        companyId: String,
        deepLinkUri: String
    ): Resource<SsoInitializationResult>?

    suspend fun getCompanyInfo(companyId: String): Resource<CompanyLoginInfo>?

    /** Setting up two-factor authentication in the app (SsoCallbackViewModel, Intro2FASetupViewModel, Setup2FAViewModel). */
    fun setToken(token: String)
    /**
     * The tempToken passed here is also a parameter of getTokenAfter2FASetup, so a setup flow
     * supplies the same temporary token to both calls.
     */
    suspend fun get2FASecret(tempToken: String): Resource<OtpData>?
    suspend fun getTokenAfter2FASetup(key: String, otpToken: String, tempToken: String): Resource<TokenResult>?
}
