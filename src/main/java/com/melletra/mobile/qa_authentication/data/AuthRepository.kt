/*
 * Acts as the data layer for QA code authentication, sending requests through the consumer and
 * enterprise APIs. It owns a location thread, started at construction, whose latest location is
 * combined with device and app info into request parameter maps. Token-bearing calls are wrapped
 * as Call factories and passed with the caller's callback to TokenManager.checkToken, while
 * pre-check and prefix fetches are enqueued directly. syncCarrier uploads on its own coroutine and
 * reports nothing back. Base URL, install UUID and token are read from prefs each time a call is
 * built.
 */
package com.melletra.mobile.qa_authentication.data

import android.content.Context
import calibration.LocationErrorHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.CodeInfo
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.android_api.model.common.PreCheckResult
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.def.MatcherResultBase
import com.melletra.mobile.android_sdk.network.AuthRequestHelper
import com.melletra.mobile.android_sdk.network.EnterpriseRequestHelper
import com.melletra.mobile.android_sdk.threading.LocationHandlerThread
import com.melletra.mobile.android_sdk.util.DeviceInfo
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.TokenManager
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

class AuthRepository(
    val context: Context,
    internal val prefs: SharedPreferencesHelper,
    private val appInfo: com.melletra.mobile.android_sdk.util.AppInfo
) {
    private val locationThread: LocationHandlerThread = LocationHandlerThread(context, "AUTH_LOCATION", 5)
    val modelSettings: ModelSettingsManager

    init {
        // The handler is assigned before start() so it also covers exceptions thrown on the
        // thread.
        locationThread.uncaughtExceptionHandler = LocationErrorHandler()
        locationThread.start()
        // Throws NullPointerException if no model settings are stored or fromJson returns null, so
        // the repository cannot be built without them.
        modelSettings = ModelSettingsManager.fromJson(prefs.modelSettings!!)!!
    }

    fun pauseLocationUpdates() = locationThread.pauseLocationUpdates()
    fun resumeLocationUpdates() = locationThread.resumeLocationUpdates()
    fun stopLocationThread() {
        locationThread.quitSafely()
    }

    fun authenticate(
        data: CodeData2D,
        insufficientQuality: Boolean,
        withOptics: Boolean,
        codeSpace: String,
        callback: NetworkSimplifiedCallback<AuthResult>
    ) {
        val helper = EnterpriseRequestHelper()
        val deviceInfo = DeviceInfo.getDeviceInfo()
        val location = locationThread.location

        val reqParams = helper.makeMapForAuth(
            data, codeSpace, deviceInfo, appInfo,
            withOptics, location, insufficientQuality
        )

        // Type 0 picks the authenticate endpoint; the token is read when the factory is invoked,
        // not here.
        TokenManager.checkToken(context, AuthCallFactory(this, reqParams, 0), callback)
    }

    fun makeQuery(extendedId: String, codeSpace: String, callback: NetworkSimplifiedCallback<AuthResult>) {
        val helper = EnterpriseRequestHelper()
        val deviceInfo = DeviceInfo.getDeviceInfo()
        val location = locationThread.location

        val reqParams = helper.makeMapForUnsupportedRequest(
            extendedId, codeSpace, deviceInfo, appInfo, location
        )

        // Type 1 routes to sendUnsupportedRequest in AuthCallFactory.
        TokenManager.checkToken(context, AuthCallFactory(this, reqParams, 1), callback)
    }

    fun getPreCheckInfo(matcherResult: MatcherResultBase, callback: NetworkSimplifiedCallback<PreCheckResult>) {
        // Goes out without a JWT header and without TokenManager, so it doesn't use the stored
        // token.
        EnterpriseApiManager.getConsumerApi(prefs.baseUrl)
            .getPreCheck(
                MODEL_TYPE,
                prefs.installUuid,
                matcherResult.codeId,
                matcherResult.host
            )
            .enqueue(callback)
    }

    fun getCodeInfo(codeId: String, callback: NetworkSimplifiedCallback<CodeInfo>) {
        // The call QaApiCallFactory kind 3 builds, made here so auth doesn't wait on production's build.
        TokenManager.checkToken(context, {
            // Uses the enterprise API, not the consumer API, and reads the token when the lambda
            // runs.
            EnterpriseApiManager.getEnterpriseApi(prefs.baseUrl).getCodeInfoByPost(MODEL_TYPE, prefs.installUuid, "JWT ${prefs.token}", codeId)
        }, callback)
    }

    fun syncCarrier(uuid: String, data: CodeData2D) {
        // Fire-and-forget: there is no callback, so the caller never learns whether the upload
        // succeeded.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            // Nothing is sent when there is no base image or getImBytes returns null.
            data.baseImage?.let { image ->
                AuthRequestHelper.getImBytes(image)?.let { bytes ->
                    val body = bytes.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, bytes.size)
                    // execute() blocks on the IO dispatcher; any exception is recorded to
                    // Crashlytics and then swallowed.
                    try {
                        EnterpriseApiManager.getConsumerApi(prefs.baseUrl)
                            .syncQr(MODEL_TYPE, prefs.installUuid, uuid, body).execute()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    fun getCustomPrefixes(callback: NetworkSimplifiedCallback<ResponseBody>) {
        // The prefix file name follows the environment, e.g. a base URL on api.dev.vendor.example
        // fetches dev.json.
        // A base URL on 127.0.0.1 (the stand-in server) serves the prefix file itself.
        val local = prefs.baseUrl?.toHttpUrlOrNull()?.takeIf { it.host == "127.0.0.1" }
        EnterpriseApiManager.getConsumerApi(prefs.baseUrl)
            .getFromURL(local?.resolve("mobile/prefix/${getEnvironmentFromBaseUrl()}.json")?.toString()
                ?: "https://dl.vendor.example/mobile/prefix/${getEnvironmentFromBaseUrl()}.json")
            .enqueue(callback)
    }

    fun getEnvironmentFromBaseUrl(): String = when (URL(prefs.baseUrl).host) {
        "api.vendor.example" -> "prod"
        "api.dev.vendor.example" -> "dev"
        "api.staging.vendor.example" -> "staging"
        else -> "prod"
    }

    fun wipeJwtToken() = prefs.removeToken(context)

    companion object {
        // Passed as the model-type argument on every API call here except the prefix fetch,
        // including calls from AuthCallFactory.
        internal const val MODEL_TYPE = "qa"
    }
}
