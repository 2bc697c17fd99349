/*
 * Wraps calibration network calls, location tracking and model settings behind one object that
 * view code calls. Each request method builds a call object from its arguments and this
 * repository, casts it to a function returning a Retrofit Call, and passes it with the caller's
 * callback to TokenManager.checkToken. Substrate loading differs: it reports through the shared
 * liveData field instead of a caller's callback. A location thread starts at construction and
 * supplies the location attached to each capture upload, and stopLocationThread ends it.
 */
package com.melletra.mobile.calibration.data

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.model.QA.CalibEquipment
import com.melletra.mobile.android_api.model.QA.CalibrationSession
import com.melletra.mobile.android_api.model.QA.CaptureResult2
import com.melletra.mobile.android_api.model.QA.CodeInfoPS
import com.melletra.mobile.android_api.model.QA.CodeStatusPS2
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.RequestDevice
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.android_sdk.network.EnterpriseRequestHelper
import com.melletra.mobile.android_sdk.threading.LocationHandlerThread
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.android_sdk.util.DeviceInfo
import com.melletra.mobile.android_sdk.util.ModelSettingsManager
import com.melletra.mobile.calibration.ui.sessions.SessionCallbackRouter
import com.melletra.mobile.core.def.Status
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.TokenManager
import com.melletra.mobile.production.data.QaApiCallFactory

import calibration.ApiCallSupplier
import calibration.CalibrationSessionsCall
import calibration.LocationErrorHandler
import calibration.EquipmentSubstrateCall

import okhttp3.RequestBody
import retrofit2.Call

class CalibrationRepository(val context: Context, val webservice: EnterpriseApi,
                            val prefs: SharedPreferencesHelper, private val appInfo: AppInfo) {

    /**
     * Shared by every getSubstrates call, so all observers see the latest load and a new call
     * overwrites the previous result.
     */
    val liveData: MutableLiveData<ResultWithStatus<ApiSTResponse<List<Substrate>>>> = MutableLiveData()

    /**
     * Started here during construction, with LocationErrorHandler as its uncaught exception
     * handler, so it runs for the repository's lifetime until stopLocationThread is called.
     */
    private val locationThread: LocationHandlerThread = run {
        val task = LocationHandlerThread(context, "CALIB_LOCATION", 5)
        task.uncaughtExceptionHandler = LocationErrorHandler()
        task.start()
        task
    }

    /**
     * Both !! operators throw NullPointerException during construction if no settings are stored
     * or fromJson returns null.
     */
    val modelSettings : ModelSettingsManager = ModelSettingsManager.fromJson(prefs.modelSettings!!)!!;


    fun cancelSession(sessionId: Int, callback: NetworkSimplifiedCallback<Void>) {
        val apiMethod = ApiCallSupplier(sessionId,4,this);
        // The cast checks only that apiMethod is a no-argument function; the Call type argument is
        // erased, so a mismatch surfaces only when the result is used.
        TokenManager.checkToken(context, apiMethod as () -> Call<Void>, callback)
    }

    fun createCalibrationSession(sessionCreator: CalibrationSession.SessionCreator, callback: NetworkSimplifiedCallback<CalibrationSession.SessionCreationResult>) {
        val apiMethod = QaApiCallFactory(4, this, sessionCreator);
        TokenManager.checkToken(context, apiMethod as () -> Call<CalibrationSession.SessionCreationResult>, callback)
    }

    /**
     * Returns a new default-constructed RequestDevice on each call; nothing from this repository
     * is put into it.
     */
    fun getCalibDevice(): RequestDevice {
        return RequestDevice()
    }

    fun getCalibrationSession(sessionId: Int, callback: NetworkSimplifiedCallback<CalibrationSession>) {
        val apiMethod = ApiCallSupplier(sessionId,0,this);
        TokenManager.checkToken(context, apiMethod as () -> Call<CalibrationSession>, callback)
    }

    fun getCalibrationSessions(
        status: Int,
        proofsheetId: Int,
        substrateId: Int,
        equipmentSubstrate: Int,
        callback: NetworkSimplifiedCallback<PaginatedList<CalibrationSession>>
    ) {
        val apiMethod = CalibrationSessionsCall(this, status, proofsheetId, substrateId, equipmentSubstrate);
        TokenManager.checkToken(context, apiMethod as () -> Call<PaginatedList<CalibrationSession>>, callback)
    }

    fun getEquipment(equipmentId: Int, callback: NetworkSimplifiedCallback<CalibEquipment>) {
        val apiMethod = ApiCallSupplier(equipmentId,3,this);
        TokenManager.checkToken(context, apiMethod as () -> Call<CalibEquipment>, callback)
    }

    fun getEquipmentSubstrate(
        equipmentId: Int,
        substrateId: Int,
        callback: NetworkSimplifiedCallback<Substrate>
    ) {
        val apiMethod =
            EquipmentSubstrateCall(this, equipmentId, substrateId);
        TokenManager.checkToken(context, apiMethod as () -> Call<Substrate>, callback)
    }

    fun getQaMode(): QASupportMode {
        return modelSettings.qaSupportMode;
    }

    fun getPSInfo(request: CodeInfoPS.Request, callback: NetworkSimplifiedCallback<CodeInfoPS>) {
        val apiMethod = QaApiCallFactory(5, this, request);
        TokenManager.checkToken(context, apiMethod as () -> Call<CodeInfoPS>, callback)
    }

    fun getSessionStatus(sessionId: Int, callback: NetworkSimplifiedCallback<CodeStatusPS2>) {
        val apiMethod = ApiCallSupplier(sessionId,2,this);
        TokenManager.checkToken(context, apiMethod as () -> Call<CodeStatusPS2>, callback)
    }

    fun getSubstrates(proofsheetId: Int): MutableLiveData<ResultWithStatus<ApiSTResponse<List<Substrate>>>>{
        // LiveData.setValue must run on the main thread, so this method must be called from it;
        // observers see LOADING with null data before the request starts.
        liveData.setValue(ResultWithStatus(Status.LOADING,null))
        val apiMethod = ApiCallSupplier(proofsheetId,1,this);
        // The result goes to SessionCallbackRouter, built with 6 and this repository, rather than
        // to a caller, so the outcome reaches callers only through liveData.
        TokenManager.checkToken(context, apiMethod as () -> Call<List<Substrate>>, NetworkSimplifiedCallback<List<Substrate>> {
            SessionCallbackRouter(6, this)(it) })
        // The same liveData instance is returned on every call.
        return liveData
    }
    fun getUsername(): String {
        // Falls back to an empty string when no user name is stored.
        return prefs.currentUserName ?: "";
    }

    fun isOpticsCompatible(): Boolean {
        // Any mode other than WITH_OPTICS gives false; getQaMode returns the mode itself.
        return modelSettings.qaSupportMode == QASupportMode.WITH_OPTICS;
    }

    fun pauseLocationUpdates() {
        locationThread.pauseLocationUpdates()
    }

    fun postCalibrationCapture(data: CodeData2D,
                               sessionId: Int, insufficientQuality: Boolean,
                               callback: NetworkSimplifiedCallback<CaptureResult2>) {
        val requestHelper = EnterpriseRequestHelper()
        // The location is read from the location thread at call time, together with fresh device
        // info.
        val requestBodyMap: Map<String, RequestBody> =
            requestHelper.makeMapForQaCapture(data, DeviceInfo.getDeviceInfo(),
                appInfo, sessionId, insufficientQuality,
                locationThread.location
            )

        val apiMethod = QaApiCallFactory(6, this, requestBodyMap);
        TokenManager.checkToken(
            context, apiMethod as () -> Call<CaptureResult2>, callback)
    }

    fun resumeLocationUpdates() {
        locationThread.resumeLocationUpdates()
    }

    fun stopLocationThread() {
        // The repository never restarts this thread, so this call belongs at the end of its use.
        locationThread.quitSafely()
    }

    fun submitSession(sessionId: Int, callback: NetworkSimplifiedCallback<Void>) {
        val apiMethod = ApiCallSupplier(sessionId,5,this);
        TokenManager.checkToken(context, apiMethod as () -> Call<Void>, callback)
    }

    fun wipeJwtToken() {
        // Removes the stored token through the preferences helper, which needs the context.
        prefs.removeToken(context)
    }

}
