/*
 * Groups the QA client's network operations (sessions, phases, scans, work orders, devices, code
 * info, consumer authentication, image sync, pre-check and prefix-file downloads) behind one
 * repository. Most methods wrap their request in a supplier of a Retrofit Call and hand it, with
 * the caller's NetworkSimplifiedCallback, to TokenManager.checkToken. The stateless ones instead
 * enqueue straight onto a consumer API looked up from the stored base URL. Shared state is prefs
 * (base URL, install id, token), a location thread whose latest fix is folded into auth and scan
 * forms, and model settings loaded at construction. The location thread starts when the repository
 * is built and stops only through stopLocationThread.
 */
package com.melletra.mobile.production.data

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.model.QA.CodeInfo
import com.melletra.mobile.android_api.model.QA.FlexibleDevice
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhaseList
import com.melletra.mobile.android_api.model.QA.FlexibleQASessionList
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.QA.NewQaAuthResult
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.QaScanData
import com.melletra.mobile.android_api.model.QA.QaSessionStatus
import com.melletra.mobile.android_api.model.QA.WorkOrder
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.android_api.model.common.PreCheckResult
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.def.MatcherResultBase
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.android_sdk.network.AuthRequestHelper
import com.melletra.mobile.android_sdk.network.EnterpriseRequestHelper
import com.melletra.mobile.android_sdk.threading.LocationHandlerThread
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.android_sdk.util.DeviceInfo
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import calibration.LocationErrorHandler
import com.melletra.mobile.calibration.ui.sessions.DispatchingSupplier
import com.melletra.mobile.common.utils.AppExecutors
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.TokenManager
import com.melletra.mobile.production.defs.NextUrl
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The constructor is internal, so instances are created inside this module. Building one starts
 * the location thread and loads model settings in init, and the same context, webservice and prefs
 * serve every request method.
 */
class NavRepository internal constructor(val context: Context, executors: AppExecutors, val webservice: EnterpriseApi, val prefs: SharedPreferencesHelper) {
    /**
     * Returns the injected webservice itself, so api and webservice are one instance. The
     * consumer-API methods below instead obtain an API per call from prefs.baseUrl.
     */
    val api: EnterpriseApi get() = webservice
    /**
     * Initialized before the init block runs because it is declared earlier, which lets init
     * attach the error handler and start it.
     */
    private val locationThread: LocationHandlerThread = LocationHandlerThread(context, "PROD_LOCATION", 5)
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later syncCarrier calls,
     * and Dispatchers.IO hosts the blocking execute() there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var savedQrBlurThresh = -1 // -1 is its default and can never be a real value
    val DEBUG_TAG: String
        get() = "dev_http"
    var modelSettings: ModelSettingsManager
    val qaMode: QASupportMode
        get() = modelSettings.qaSupportMode
    /**
     * Recomputed on every read from the host alone, so scheme, port and path are ignored. The
     * explicit prod host and every unlisted host both give prod, and a base URL that java.net.URL
     * cannot parse makes the getter throw.
     */
    val environmentFromBaseUrl: String
        get() = when (URL(prefs.baseUrl).getHost()) {
            "api.dev.acmeapp.example" -> "dev"
            "api.staging.acmeapp.example" -> "staging"
            "api.acme.example" -> "prod"
            else -> "prod"
        }

    fun pauseLocationUpdates() {
        locationThread.pauseLocationUpdates()
    }

    fun resumeLocationUpdates() {
        locationThread.resumeLocationUpdates()
    }

    //region Consumer Auth
    fun authenticateByConsumer(
            data: CodeData2D, insufficientQuality: Boolean, withOptics: Boolean, codeSpace: String,
            appInfo: AppInfo, callback: NetworkSimplifiedCallback<AuthResult>,
    ) {
        val reqHelper = EnterpriseRequestHelper()
        val devInfo = DeviceInfo.getDeviceInfo()
        val formData = reqHelper.makeMapForAuth(data, codeSpace, devInfo, appInfo, withOptics, locationThread.location, insufficientQuality)
        // QaApiCallFactory kind 1's request (see postDeviceRegister).
        val call = { EnterpriseApiManager.getConsumerApi(prefs.baseUrl).authenticate("", "qa", prefs.installUuid, "JWT ${prefs.token}", formData) }
        // The lambda is passed uncalled, so the consumer API, install id and JWT string are read
        // from prefs whenever it is invoked. formData, by contrast, was fixed above with the
        // location current when this method ran.
        TokenManager.checkToken(context, call, callback)
    }

    fun syncCarrier(uuid: String, data: CodeData2D) {
        // Fire-and-forget upload: it returns at once, and nothing is sent when the code data has
        // no base image or no JPEG bytes can be produced from it.
        scope.launch {
            val bi = data.baseImage
            if (null != bi) {
                val imBytes = AuthRequestHelper.getImBytes(bi)
                if (null != imBytes) {
                    val rb = imBytes.toRequestBody("image/jpeg".toMediaTypeOrNull(), 0, imBytes.size)
                    try {
                        // execute() blocks the IO thread until the upload finishes. Its response
                        // is dropped, and failures go to Crashlytics without reaching any caller.
                        EnterpriseApiManager.getConsumerApi(prefs.baseUrl).syncQr("qa", prefs.installUuid, uuid, rb).execute()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
    }

    /**
     * isQaSupported accepts any mode except NONE, while isOpticsCompatible below accepts only
     * WITH_OPTICS, so WITH_OPTICS makes both true.
     */
    fun isQaSupported(): Boolean {
        return modelSettings.qaSupportMode != QASupportMode.NONE
    }

    fun isOpticsCompatible(): Boolean {
        return (modelSettings.qaSupportMode == QASupportMode.WITH_OPTICS)
    }

    /**
     * Restores only a value init captured. For example, if init saved 40 and something later set
     * qrBlurThresh to 10, this puts 40 back. If settings were not set up at construction, the
     * sentinel stays -1 and nothing changes.
     */
    fun resetModelSettingsBlur() {
        //return this to whatever it should be
        if (savedQrBlurThresh != -1) {
            modelSettings.qrBlurThresh = savedQrBlurThresh
        }
    }

    /*
    GET Code Information from backend
     */
    fun getCodeInfo(codeId: String, callback: NetworkSimplifiedCallback<CodeInfo>) {
        val call = DeviceCodeCall(this, codeId, 1)
        // The cast to a function type is checked at run time only as a function, not against its
        // Call type argument, so the object built with this selector must really produce a
        // Call<CodeInfo>. getCodeInfoByPost uses the same class with another selector.
        TokenManager.checkToken(context, call as () -> Call<CodeInfo>, callback)
    }

    fun createFlexibleNewSession(woID: Int, reference: String, callback: NetworkSimplifiedCallback<FlexibleQaSession>) {
        // DeferredApiCall is shared by four methods that pass different second arguments (a
        // reference string, a phase type, a form map, a next URL) and each their own selector.
        val call = DeferredApiCall(this, woID, reference, 1)
        TokenManager.checkToken(context, call as () -> Call<FlexibleQaSession>, callback)
    }

    // * Get Flexible QA Session Details
    fun getFlexibleQaSessionDetails(sessionId: Int, callback: NetworkSimplifiedCallback<FlexibleQaSession>) {
        // QaSessionApiCall serves the nine methods that pass a single Int id, each with a distinct
        // selector. A copied method that keeps an existing selector repeats that other request.
        val call = QaSessionApiCall(this, sessionId, 6)
        TokenManager.checkToken(context, call as () -> Call<FlexibleQaSession>, callback)
    }

    // * Get All Flexible QA Sessions by a Work Order Id
    fun getAllSessionsByWOid(woId: Int, callback: NetworkSimplifiedCallback<FlexibleQASessionList>) {
        val call = QaSessionApiCall(this, woId, 5)
        TokenManager.checkToken(context, call as () -> Call<FlexibleQASessionList>, callback)
    }

    // * Update Qa Session Tolerances
    fun updateTolerances(phaseId: Int, callback: NetworkSimplifiedCallback<Void?>) {
        val call = QaSessionApiCall(this, phaseId, 4)
        TokenManager.checkToken(context, call as () -> Call<Void?>, callback)
    }

    // * Get Flexible QA Phase
    // *
    fun getFlexiblePhasesBySessionId(sessionId: Int, callback: NetworkSimplifiedCallback<FlexibleQAPhaseList>) {
        val call = QaSessionApiCall(this, sessionId, 8)
        TokenManager.checkToken(context, call as () -> Call<FlexibleQAPhaseList>, callback)
    }

    fun createFlexibleNewSessionPhase(sessionId: Int, wantCreateType: FlexiblePhaseType, callback: NetworkSimplifiedCallback<FlexibleQAPhase>) {
        val call = DeferredApiCall(this, sessionId, wantCreateType, 3)
        TokenManager.checkToken(context, call as () -> Call<FlexibleQAPhase>, callback)
    }

    fun acceptFlexibleQAPhase(phaseId: Int, callback: NetworkSimplifiedCallback<Void?>) {
        val call = QaSessionApiCall(this, phaseId, 0)
        TokenManager.checkToken(context, call as () -> Call<Void?>, callback)
    }

    fun getFlexibleQaPhaseStatus(phaseId: Int, callback: NetworkSimplifiedCallback<QaSessionStatus>) {
        val call = QaSessionApiCall(this, phaseId, 3)
        TokenManager.checkToken(context, call as () -> Call<QaSessionStatus>, callback)
    }

    // * Flexible QA Send Scan
    // *
    fun flexibleQASendScan(phaseId: Int, data: CodeData2D, callback: NetworkSimplifiedCallback<NewQaAuthResult>) {
        // Uses the production util EnterpriseRequestHelper, not the SDK one that
        // authenticateByConsumer uses, so scan forms come from makeMapForNewQa.
        val reqHelper = com.melletra.mobile.production.util.EnterpriseRequestHelper()
        val formData = reqHelper.makeMapForNewQa(data, locationThread.location)
        // The form map, including the location, is built now, before the token check, and travels
        // inside the call object.
        val call = DeferredApiCall(this, phaseId, formData, 2)
        TokenManager.checkToken(context, call as () -> Call<NewQaAuthResult>, callback)
    }

    fun cancelFlexibleSession(sessionId: Int, callback: NetworkSimplifiedCallback<Void?>) {
        val call = QaSessionApiCall(this, sessionId, 2)
        TokenManager.checkToken(context, call as () -> Call<Void?>, callback)
    }

    // * Get Scan List
    // *
    fun getScanList(sessionId: Int, nextUrl: NextUrl?, callback: NetworkSimplifiedCallback<PaginatedList<QaScanData>>) {
        // nextUrl may be null and is handed through unchanged for the call object to interpret.
        val call = DeferredApiCall(this, sessionId, nextUrl, 0)
        TokenManager.checkToken(context, call as () -> Call<PaginatedList<QaScanData>>, callback)
    }

    // * Submit Flexible QA Session
    // *
    fun submitFlexibleQASession(sessionId: Int, printQuantity: Long, callback: NetworkSimplifiedCallback<Void?>) {
        // SessionSubmitCall is shared with patchStaticImpositions: both pass a session id and a
        // Long count, told apart only by the selector.
        val call = SessionSubmitCall(this, sessionId, printQuantity, 1)
        TokenManager.checkToken(context, call as () -> Call<Void?>, callback)
    }

    fun updateDeviceName(deviceName: String, callback: NetworkSimplifiedCallback<Void?>) {
        val call = DeviceCodeCall(this, deviceName, 0)
        TokenManager.checkToken(context, call as () -> Call<Void?>, callback)
    }

    fun patchUpdateTolerances(pid: Int, callback: NetworkSimplifiedCallback<Void?>) {
        val call = QaSessionApiCall(this, pid, 1)
        TokenManager.checkToken(context, call as () -> Call<Void?>, callback)
    }

    fun postDeviceRegister(device: FlexibleDevice, callback: NetworkSimplifiedCallback<FlexibleDevice>) {
        // QaApiCallFactory kind 0's request, built here while QaApiCallFactory waits outside the
        // build for calibration's repository.
        val call = { webservice.postDeviceRegister("qa", prefs.installUuid, "JWT ${prefs.token}", device) }
        // Unlike authenticateByConsumer, this goes through the injected webservice rather than an
        // API looked up from prefs.baseUrl, though the token is still read when the lambda runs.
        TokenManager.checkToken(context, call, callback)
    }

    fun getFlexibleQADevice(callback: NetworkSimplifiedCallback<FlexibleDevice>) {
        // DispatchingSupplier receives this repository together with its selector, and its type
        // parameter fixes the Call type that the cast below relies on.
        val call = DispatchingSupplier<Call<FlexibleDevice>>(2, this)
        TokenManager.checkToken(context, call as () -> Call<FlexibleDevice>, callback)
    }

    fun getWorkOrderDetails(woId: Int, callback: NetworkSimplifiedCallback<WorkOrder>) {
        val call = QaSessionApiCall(this, woId, 7)
        TokenManager.checkToken(context, call as () -> Call<WorkOrder>, callback)
    }

    // * Flexible QA Submit Static Imposition
    fun patchStaticImpositions(sessionId: Int, nbImpositions: Long, callback: NetworkSimplifiedCallback<Void?>) {
        val call = SessionSubmitCall(this, sessionId, nbImpositions, 0)
        TokenManager.checkToken(context, call as () -> Call<Void?>, callback)
    }

    // * Get Code Info using POST
    fun getCodeInfoByPost(codeId: String, callback: NetworkSimplifiedCallback<CodeInfo>) {
        val call = DeviceCodeCall(this, codeId, 2)
        TokenManager.checkToken(context, call as () -> Call<CodeInfo>, callback)
    }

    //** below are the stateless ones */
    fun getPreCheckInfo(matcherResult: MatcherResultBase, callback: NetworkSimplifiedCallback<PreCheckResult>) {
        // Enqueued directly with no token check and no JWT header, so the callback receives
        // Retrofit's result as is.
        EnterpriseApiManager.getConsumerApi(prefs.baseUrl).getPreCheck("qa", prefs.installUuid, matcherResult.codeId, matcherResult.host).enqueue(callback)
    }

    fun getCustomPrefixes(callback: NetworkSimplifiedCallback<ResponseBody>) {
        // The file name is picked from the base URL host, so a dev base URL fetches dev.json, and
        // any unlisted host fetches prod.json.
        // A base URL on 127.0.0.1 (the stand-in server) serves the prefix file itself.
        val local = prefs.baseUrl?.toHttpUrlOrNull()?.takeIf { it.host == "127.0.0.1" }
        // The loopback host is not in environmentFromBaseUrl's list, so the local branch always
        // asks for prod.json. resolve is relative: a base path ending in api/ keeps that segment,
        // while one ending in api without the slash replaces it.
        EnterpriseApiManager.getConsumerApi(prefs.baseUrl).getFromURL(local?.resolve("mobile/prefix/$environmentFromBaseUrl.json")?.toString() ?: "https://dl.acme.example/mobile/prefix/$environmentFromBaseUrl.json").enqueue(callback)
    }

    fun stopLocationThread() {
        // Nothing in this class restarts the thread, so location stays frozen at its last value
        // for later auth and scan forms.
        locationThread.quitSafely()
    }

    fun wipeJwtToken() {
        // Requests whose suppliers run after this read the token afresh, so they no longer carry
        // the removed one.
        prefs.removeToken(context)
    }

    init {
        // Set before start() so the handler is already in place for anything the thread throws.
        locationThread.uncaughtExceptionHandler = LocationErrorHandler()
        locationThread.start()
        val ms = prefs.modelSettings
        // With no stored settings JSON, a default ModelSettingsManager is used. This assignment is
        // what initializes the modelSettings var, which has no initializer.
        modelSettings = ms?.let { ModelSettingsManager.fromJson(it) } ?: ModelSettingsManager()
        // Only a set-up configuration replaces the -1 sentinel, which is what lets
        // resetModelSettingsBlur tell whether it has anything to restore.
        if (modelSettings.isSetup) {
            savedQrBlurThresh = modelSettings.qrBlurThresh
        }
    }
}
