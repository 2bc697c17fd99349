/*
 * Implements the login data layer by pairing a Retrofit login API with a shared-preferences
 * helper. Settings such as the base URL, tokens, auth code and first-launch flag are read and
 * written straight through to the helper, so each read sees the latest write. Each network method
 * sends the stored uuid with its request, waits for the HTTP response and turns it into a
 * Resource. A success becomes Success with the body, and an error body that maps to a known error
 * becomes SpecificError. Anything else becomes Error, with code -1 for I/O failures. The host of
 * the base URL picks the portal link and the SSO redirect target, and the stored token drives both
 * the user lookup and the refresh check.
 */
package com.melletra.mobile.login.data

import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.ErrorDataDto
import com.melletra.mobile.android_api.KnownError
import com.melletra.mobile.android_api.OtherError
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.android_api.SpecificErrorData
import com.melletra.mobile.android_api.api.LoginApi
import com.melletra.mobile.android_api.model.QA.CompanyLoginInfo
import com.melletra.mobile.android_api.model.QA.OtpData
import com.melletra.mobile.android_api.model.QA.SsoInitializationRequest
import com.melletra.mobile.android_api.model.QA.SsoInitializationResult
import com.melletra.mobile.android_api.model.QA.TokenResult
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.android_api.parseErrorBody
import com.melletra.mobile.android_api.resourceFromResponse
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.storage.SharedPreferencesHelper
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import retrofit2.awaitResponse

/**
 * Holds no state beyond its two collaborators, so every setting below is stored through prefs.
 */
class LoginRepository(
    private val webservice: LoginApi,
    private val prefs: SharedPreferencesHelper
) : LoginRepositoryDomain {
    /**
     * A missing uuid becomes an empty string, which every API call below passes as its second
     * argument.
     */
    private fun getUuidOrEmpty(): String = prefs.uuid ?: ""

    /**
     * Nothing is cached here: each get reads prefs and each set writes it, so other users of the
     * same helper see the change.
     */
    override var authCode: String? get() = prefs.authCode
        set(value) { prefs.authCode = value }
    override val currentBaseUrl: String? get() = prefs.baseUrl
    /**
     * Passes both tokens through as given, nulls included, so what a null does to a stored value
     * is decided by the helper.
     */
    override fun saveTokens(accessToken: String?, refreshToken: String?) {
        prefs.saveTokens(accessToken, refreshToken)
    }

    override var isFirstLaunch: Boolean get() = prefs.isFirstLaunch
        set(isFirstLaunch) {
        prefs.isFirstLaunch = isFirstLaunch
    }

    /**
     * A null, empty or whitespace-only token counts as no session, and expiry is not checked here.
     */
    override val hasStoredSession: Boolean get() = !prefs.token.isNullOrBlank()

    override val username: String? get() = prefs.currentUserName

    override val portalBaseUrl: String? get() {
        // Maps each known API host to its portal host; a server on this machine (the stand-in) is
        // its own portal; any other host gives null, so no portal link is offered.
        val host = when (extractHost(currentBaseUrl)) {
            "127.0.0.1", "localhost" -> return currentBaseUrl?.trimEnd('/')
            "api.melletra.com" -> "portal.melletra.com"
            "api.staging.melletra.io" -> "portal.staging.melletra.io"
            "api.dev.melletra.io" -> "portal.dev.melletra.io"
            "api.demo.melletra.com" -> "portal.demo.melletra.com"
            else -> null
        }

        // Known hosts always come back on https with no port or path, and an unmatched or
        // unparsable host yields null.
        return host?.let { "https://$it" }
    }

    /**
     * The redirect portal is chosen from the base URL host alone, and the request also carries the
     * stored restore-company flag.
     */
    override suspend fun initiateSso(companyId: String, deepLinkUri: String): Resource<SsoInitializationResult> {
        val currentHost = extractHost(currentBaseUrl)
        val isStaging = currentHost == "api.staging.melletra.io"
        val isDev = currentHost == "api.dev.melletra.io"
        // The staging API host gives the staging portal and the dev host gives the dev portal.
        // Every other host falls through to the production portal, including local ones and a
        // missing or unparsable base URL.
        var redirectUrl = "https://portal.staging.melletra.io"
        if (!isStaging) {
            redirectUrl = "https://portal.dev.melletra.io"
            if (!isDev) {
                redirectUrl = "https://portal.melletra.com"
            }
        }
        // The callback URL is the chosen portal root followed by a fixed hash route, which is sent
        // along with the company id and the app's deep link.
        val request = SsoInitializationRequest(
            companyId,
            deepLinkUri,
            "$redirectUrl/#/workos/mobile-callback-v2/",
            prefs.restoreCompanyFlag
        )
        try {
            // This API method suspends and returns the response directly, unlike login, which
            // awaits a Call. Exceptions other than IOException thrown here propagate to the
            // caller.
            val response = webservice.initiateSso(
                "st-qa",
                getUuidOrEmpty(),
                request
            )
            // A successful status can still carry a null body, which is wrapped as it is.
            return if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                var errorBody = ""
                try {
                    // The raw text is kept so the fallback Error can report it even when parsing
                    // fails; if reading itself throws, errorBody stays empty.
                    errorBody = response.errorBody()?.string() ?: ""
                    val otherError = parseErrorBody(errorBody)
                    if (otherError?.errorCode != null) {
                        val customExceptionType =
                            KnownError.getExceptionType(response.code(), otherError.errorCode)
                        // An error code that KnownError maps to UNKNOWN_ERROR, or no error code at
                        // all, falls through to the generic Error below.
                        if (customExceptionType != OtherError.UNKNOWN_ERROR)
                            return Resource.SpecificError(
                                SpecificErrorData(
                                    networkKnownException = customExceptionType,
                                    errorCode = otherError.errorCode,
                                    httpCode = response.code(),
                                    errorMessage = otherError.errorMessage
                                )
                            )
                    }
                } catch (e: Exception) {
                    // Any failure while reading or parsing is printed and then handled like an
                    // unrecognised error.
                    e.printStackTrace()
                }

                // For example, a 500 whose body has no parsable error code yields Error with code
                // 500 and that body text.
                Resource.Error(ErrorDataDto(code = response.code(), errorMessage = errorBody))
            }

        } catch (e: IOException) {
            // Code -1 marks a transport failure apart from any HTTP status. A null or empty
            // message leaves just the "Network Exception: " prefix.
            val ex = e.localizedMessage
            return Resource.Error(
                errorData = ErrorDataDto(
                    code = -1,
                    errorMessage = ("Network Exception: ${if (ex.isNullOrEmpty()) "" else ex}")
                )
            )
        }
    }

    /**
     * Maps statuses to a Resource the same way as initiateSso, but here the API returns a Call
     * that awaitResponse suspends on.
     */
    override suspend fun login(username: String, password: String): Resource<TokenResult> {
        try {
            val response = webservice.login(
                "st-qa",
                getUuidOrEmpty(),
                username,
                password
            ).awaitResponse()
            return if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                var errorBody = ""
                try {
                    errorBody = response.errorBody()?.string() ?: ""
                    val otherError = parseErrorBody(errorBody)
                    if (otherError?.errorCode != null) {
                        val customExceptionType =
                            KnownError.getExceptionType(response.code(), otherError.errorCode)
                        if (customExceptionType != OtherError.UNKNOWN_ERROR)
                            return Resource.SpecificError(
                                SpecificErrorData(
                                    networkKnownException = customExceptionType,
                                    errorCode = otherError.errorCode,
                                    httpCode = response.code(),
                                    errorMessage = otherError.errorMessage
                                )
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Resource.Error(ErrorDataDto(code = response.code(), errorMessage = errorBody))
            }
        } catch (e: IOException) {
            val ex = e.localizedMessage
            return Resource.Error(
                errorData = ErrorDataDto(
                    code = -1,
                    errorMessage = ("Network Exception: ${if (ex.isNullOrEmpty()) "" else ex}")
                )
            )
        }
    }

    /**
     * The reset call carries no payload, so a success wraps a Void body, which Retrofit delivers
     * as null.
     */
    override suspend fun resetPwd(email: String): Resource<Void> {
        try {
            val response = webservice.resetPassword(
                "st-qa",
                getUuidOrEmpty(),
                email
            ).awaitResponse()
            return if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                var errorBody = ""
                try {
                    errorBody = response.errorBody()?.string() ?: ""
                    val otherError = parseErrorBody(errorBody)
                    if (otherError?.errorCode != null) {
                        val customExceptionType =
                            KnownError.getExceptionType(response.code(), otherError.errorCode)
                        if (customExceptionType != OtherError.UNKNOWN_ERROR)
                            return Resource.SpecificError(
                                SpecificErrorData(
                                    networkKnownException = customExceptionType,
                                    errorCode = otherError.errorCode,
                                    httpCode = response.code(),
                                    errorMessage = otherError.errorMessage
                                )
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Resource.Error(ErrorDataDto(code = response.code(), errorMessage = errorBody))
            }
        } catch (e: IOException) {
            val ex = e.localizedMessage
            return Resource.Error(
                errorData = ErrorDataDto(
                    code = -1,
                    errorMessage = ("Network Exception: ${if (ex.isNullOrEmpty()) "" else ex}")
                )
            )
        }
    }

    /**
     * Exchanges the auth code from the first login step and the one-time code for tokens. Nothing
     * is stored here; the TokenResult is only returned.
     */
    override suspend fun validate2FA(authCode: String, otpToken: String): Resource<TokenResult> {
        try {
            val response = webservice.sentinelOtpLogin(
                "st-qa",
                getUuidOrEmpty(),
                authCode,
                otpToken
            )
            return if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                var errorBody = ""
                try {
                    errorBody = response.errorBody()?.string() ?: ""
                    val otherError = parseErrorBody(errorBody)
                    if (otherError?.errorCode != null) {
                        val customExceptionType =
                            KnownError.getExceptionType(response.code(), otherError.errorCode)
                        if (customExceptionType != OtherError.UNKNOWN_ERROR)
                            return Resource.SpecificError(
                                SpecificErrorData(
                                    networkKnownException = customExceptionType,
                                    errorCode = otherError.errorCode,
                                    httpCode = response.code(),
                                    errorMessage = otherError.errorMessage
                                )
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Resource.Error(ErrorDataDto(code = response.code(), errorMessage = errorBody))
            }
        } catch (e: IOException) {
            val ex = e.localizedMessage
            return Resource.Error(
                errorData = ErrorDataDto(
                    code = -1,
                    errorMessage = ("Network Exception: ${if (ex.isNullOrEmpty()) "" else ex}")
                )
            )
        }
    }

    /**
     * Fetches the login information for one company id and maps the response to a Resource like
     * the other calls.
     */
    override suspend fun getCompanyInfo(companyId: String): Resource<CompanyLoginInfo> {
        try {
            val response = webservice.getLoginMethod(
                "st-qa",
                getUuidOrEmpty(),
                companyId
            )!!
            return if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                var errorBody = ""
                try {
                    errorBody = response.errorBody()?.string() ?: ""
                    val otherError = parseErrorBody(errorBody)
                    if (otherError?.errorCode != null) {
                        val customExceptionType =
                            KnownError.getExceptionType(response.code(), otherError.errorCode)
                        if (customExceptionType != OtherError.UNKNOWN_ERROR)
                            return Resource.SpecificError(
                                SpecificErrorData(
                                    networkKnownException = customExceptionType,
                                    errorCode = otherError.errorCode,
                                    httpCode = response.code(),
                                    errorMessage = otherError.errorMessage
                                )
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Resource.Error(ErrorDataDto(code = response.code(), errorMessage = errorBody))
            }
        } catch (e: IOException) {
            val ex = e.localizedMessage
            return Resource.Error(
                errorData = ErrorDataDto(
                    code = -1,
                    errorMessage = ("Network Exception: ${if (ex.isNullOrEmpty()) "" else ex}")
                )
            )
        }
    }

    /**
     * Clearing is left entirely to the helper, and hasStoredSession turns false only once the
     * helper leaves the token null or blank.
     */
    override fun wipeJwtToken() = prefs.removeToken()

    /**
     * Writes only the access token, which getUser2 reads on its next call.
     */
    override fun setToken(token: String) {
        prefs.token = token
    }

    // The TOTP device endpoints are EnterpriseApi's, authorized by the temporary token of the login.
    override suspend fun get2FASecret(tempToken: String): Resource<OtpData> = withContext(Dispatchers.IO) {
        // execute() blocks the calling thread, so both TOTP calls run on the IO dispatcher. The
        // API object is requested for the current prefs.baseUrl on every call.
        resourceFromResponse {
            EnterpriseApiManager.getEnterpriseApi(prefs.baseUrl)
                .get2FASecret("st-qa", getUuidOrEmpty(), "JWT $tempToken").execute()
        }
    }

    /**
     * The temporary login token authorizes this call, not the stored session token, and the device
     * key and one-time code are passed with it.
     */
    override suspend fun getTokenAfter2FASetup(key: String, otpToken: String, tempToken: String): Resource<TokenResult> =
        withContext(Dispatchers.IO) {
            resourceFromResponse {
                EnterpriseApiManager.getEnterpriseApi(prefs.baseUrl)
                    .getToken("st-qa", getUuidOrEmpty(), "JWT $tempToken", key, otpToken).execute()
            }
        }

    /**
     * Unlike the other login calls, this one is authorized with the stored session token.
     */
    override suspend fun getUser2(): Resource<User> {
        try {
            // The token is read at call time, so setToken must have run before for the request to
            // carry it.
            val token = prefs.token
            val response = webservice.getUserInfo(
                "st-qa",
                getUuidOrEmpty(),
                "JWT $token"
            ).awaitResponse()
            return if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                var errorBody = ""
                try {
                    errorBody = response.errorBody()?.string() ?: ""
                    val otherError = parseErrorBody(errorBody)
                    if (otherError?.errorCode != null) {
                        val customExceptionType =
                            KnownError.getExceptionType(response.code(), otherError.errorCode)
                        if (customExceptionType != OtherError.UNKNOWN_ERROR)
                            return Resource.SpecificError(
                                SpecificErrorData(
                                    networkKnownException = customExceptionType,
                                    errorCode = otherError.errorCode,
                                    httpCode = response.code(),
                                    errorMessage = otherError.errorMessage
                                )
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Resource.Error(ErrorDataDto(code = response.code(), errorMessage = errorBody))
            }
        } catch (e: IOException) {
            val ex = e.localizedMessage
            return Resource.Error(
                errorData = ErrorDataDto(
                    code = -1,
                    errorMessage = ("Network Exception: ${if (ex.isNullOrEmpty()) "" else ex}")
                )
            )
        }
    }

    // A refresh is due when there is no token or it expires within the next five minutes
    override fun tokenRefreshIsNeeded(): Boolean {
        // No decoded token content means a refresh is needed, so a missing token never counts as
        // still valid.
        val content = prefs.tokenContent ?: return true
        val now = System.currentTimeMillis()
        // expiry is in seconds and now in milliseconds, so the code scales expiry before
        // comparing. For example, expiry 1,000,000 s becomes 1,000,000,000 ms. At now =
        // 999,800,000 the threshold is 1,000,100,000, so the result is true. At now = 999,600,000
        // the threshold is 999,900,000, so the result is false.
        return content.expiry * 1000 <= now + 5 * 60 * 1000
    }

    companion object {
        private fun extractHost(url: String?): String? = try { URL(url ?: "").host } catch (_: Throwable) { null }
    }
}
