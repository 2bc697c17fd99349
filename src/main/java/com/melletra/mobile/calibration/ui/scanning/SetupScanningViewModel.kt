/*
 * Runs a QR scanning screen and turns each scanned proofsheet code into shared calibration state
 * plus a navigation step. The init block builds a camera manager that reads only QR codes, with
 * torch on and tryHarder set, and publishes its preview view. A decoded code goes to manageCode,
 * which asks the repository for proofsheet info. manageInfo then loads the equipment, stores
 * results in sharedViewModel and picks one of three destinations: substrate list, session summary
 * or new session. All error responses end in handleNetworkError or handleSpecificError, which log
 * them and emit dialog events, while the fragment drives the camera through onResume, onPause and
 * resumeScanning.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.app.Activity
import android.hardware.camera2.CameraAccessException
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.model.QA.CalibEquipment
import com.melletra.mobile.android_api.model.QA.CalibrationSession
import com.melletra.mobile.android_api.model.QA.CodeInfoPS
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.android_sdk.camera.ReadOnlyCameraManager
import com.melletra.mobile.android_sdk.core.BarcodeData
import com.melletra.mobile.android_sdk.def.BarcodeFormatST
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.util.NavigationCommand
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.core.util.extractErrorMessage
import java.net.HttpURLConnection
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The activity is used only by the camera builder in init and is not stored as a field.
 */
class SetupScanningViewModel(internal val repository: CalibrationRepository, val sharedViewModel: CalibSharedViewModel, activity : Activity) : ViewModel() {

    /**
     * message is set only on the 400 path of handleNetworkError, where it holds the extracted
     * server message.
     */
    data class DialogContent(val dialogType: ScanningDialogType, val message: String? = null)
    enum class ScanningDialogType {
        NOT_PS_CODE,
        ERROR,
    }

    /**
     * Set once in init and left empty if the camera cannot be accessed.
     */
    private val _previewView = MutableLiveData<View>() // not wrapped in an Event
    val previewView : LiveData<View> get() = _previewView
    /**
     * Values are assigned with .value inside viewModelScope coroutines, which run on the main
     * dispatcher, as LiveData's setValue requires.
     */
    private var _navigationCommands = MutableLiveData<Event<NavigationCommand>>()
    val navigationCommands : LiveData<Event<NavigationCommand>> get() = _navigationCommands

    private lateinit var cameraManager: ReadOnlyCameraManager
    /**
     * This class only ever posts HIDE_COMMON_PROGRESS, each through progressEvent_hide.
     */
    internal val _progressEvent = MutableLiveData<Event<ProgressEvent>>()
    val progressEvent: LiveData<Event<ProgressEvent>> get() = _progressEvent
    private val commonDialogEvent = MutableLiveData<Event<DataCommonNetworkEventData>>()
    internal val dialogEvent = MutableLiveData<Event<DialogContent>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = commonDialogEvent
    val showDialog: LiveData<Event<DialogContent>> get() = dialogEvent

    private fun progressEvent_hide(){
        _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
    }
    /**
     * The callback holds this view model, so scan results come back into it.
     */
    init{
        val callback = ScanningCameraCallback(this)
        val formatList = arrayListOf(BarcodeFormatST.QR_CODE)
        try {
            // If CameraAccessException is thrown, cameraManager stays uninitialized and the
            // preview is never published.
            cameraManager = ReadOnlyCameraManager.Builder(activity, repository.modelSettings, callback)
                .formatList(formatList)
                .tryHarder(true)
                .startWithTorchOn(true)
                .build()
            _previewView.value = cameraManager.previewView
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Fire-and-forget: the response reaches a SetupScanningResponseHandler built with index 0
     * rather than being returned here.
     */
    private fun getCalibrationSession(sessionId : Int) {
        viewModelScope.launch {
            repository.getCalibrationSession(sessionId,
                NetworkSimplifiedCallback(SetupScanningResponseHandler(this@SetupScanningViewModel, 0)))
        }
    }

    /**
     * On success with a body, the equipment goes into sharedViewModel. On any other result the
     * field is left untouched, and manageInfo relies on that because it clears the field
     * beforehand.
     */
    private suspend fun getEquipment(equipmentId : Int) {
        val apiResponse = NetworkUtils.awaitCallback(GetEquipmentCallback(this, equipmentId, 1))
        when (apiResponse) {
            is ApiSuccessSTResponse -> {
                apiResponse.body?.let {
                    sharedViewModel.equipment = it
                }
            }
            is ApiSpecificErrorSTResponse -> handleSpecificError(apiResponse.errorData)
            is ApiErrorSTResponse -> handleNetworkError(apiResponse.errorData)
            else -> {}
        }
    }

    /**
     * Returns null both for a successful response with an empty body and for errors, and errors
     * are routed to a dialog first.
     */
    private suspend fun getEquipment2(equipmentId : Int) : CalibEquipment? {
        when (val apiResponse = NetworkUtils.awaitCallback(GetEquipmentCallback(this, equipmentId, 0))) {
            is ApiSuccessSTResponse -> {
                return apiResponse.body
            }
            is ApiSpecificErrorSTResponse -> { handleSpecificError(apiResponse.errorData) }
            is ApiErrorSTResponse -> handleNetworkError(apiResponse.errorData)
            else -> {}
        }
        return null
    }

    /**
     * Same contract as getEquipment2: a non-null Substrate only on success with a body, otherwise
     * null after any error dialog has been raised.
     */
    private suspend fun getSubstrate2(equipmentId : Int, substrateId: Int) : Substrate? {
        when(val apiResponse = NetworkUtils.awaitCallback(GetEquipmentSubstrateCallback(this, equipmentId, substrateId))) {
            is ApiSuccessSTResponse -> {
                return apiResponse.body
            }
            is ApiSpecificErrorSTResponse -> handleSpecificError(apiResponse.errorData)
            is ApiErrorSTResponse -> handleNetworkError(apiResponse.errorData)
            else -> {}
        }
        return null
    }

    /**
     * Like getCalibrationSession, the result is delivered through a SetupScanningResponseHandler,
     * this one built with index 1.
     */
    private fun getSubstrate(equipmentId: Int, substrateId: Int) {
        viewModelScope.launch {
            repository.getEquipmentSubstrate(equipmentId, substrateId,
                NetworkSimplifiedCallback(SetupScanningResponseHandler(this@SetupScanningViewModel, 1)))
        }
    }

    internal fun manageCode(data : BarcodeData){
        viewModelScope.launch {
            // The raw decoded barcode text is sent as is in the request, and the reply reaches a
            // handler built with index 2.
            val reqC = CodeInfoPS.Request(data.message)
            repository.getPSInfo(reqC, NetworkSimplifiedCallback(SetupScanningResponseHandler(this@SetupScanningViewModel, 2)))
        }
    }

    /**
     * Order matters: equipment first, then the any-substrate check, then the session check, then
     * the substrate fetch. Only one destination is reached for each scan.
     */
    private fun manageInfo(info : CodeInfoPS){
        viewModelScope.launch {
            // Clearing first means a leftover equipment from an earlier scan cannot pass the null
            // check below.
            sharedViewModel.equipment = null
            val job1 = this.launch {
                getEquipment(info.proofsheet.equipment)
            }
            // Launching and joining at once makes the equipment fetch finish before the check,
            // just as a plain suspend call would.
            job1.join()
            // A null here means the fetch failed or returned no body, and any error dialog has
            // already been emitted.
            if(sharedViewModel.equipment == null){
                progressEvent_hide()
                return@launch
            }

            // equipment is not null here and stored in the shared view model

            sharedViewModel.psInfo = info
            if (info.isIsAnySubstrate){
                progressEvent_hide()
                _navigationCommands.value = Event(NavigationCommand.To(R.id.action_setupScanningFragment_to_substrateListFragment))
                return@launch
            }

            // Any non-zero session id means an existing session. Progress is hidden later in
            // onCalibrationSessionResponse, not here.
            if (info.session != 0) {
                sharedViewModel.sessionId = info.session
                getCalibrationSession(info.session)
                return@launch
            }
            // Progress is hidden before awaiting. If the substrate comes back null, no navigation
            // happens and the user stays on the scanning screen.
            val result = async { getSubstrate2(info.proofsheet.equipment, info.equipmentSubstrate) }
            progressEvent_hide()
            result.await()?.let {
                sharedViewModel.substrate = it
                _navigationCommands.value = Event(NavigationCommand.To(R.id.action_setupScanningFragment_to_newSessionFragment))
            }
        }
    }

    /**
     * The substrate is taken from the session itself, so both shared fields come from one
     * response.
     */
    fun onCalibrationSessionResponse(apiResponse: ApiSTResponse<CalibrationSession>){
        progressEvent_hide()
        when (apiResponse) {
            is ApiSuccessSTResponse -> {
                // A success with an empty body hides progress but leaves the state and the screen
                // unchanged.
                apiResponse.body?.let {
                    sharedViewModel.substrate = it.substrate
                    sharedViewModel.calibSession = it
                    _navigationCommands.value = Event(NavigationCommand.To(R.id.action_setupScanningFragment_to_sessionSummaryFragment))
                }
            }
            is ApiSpecificErrorSTResponse -> { handleSpecificError(apiResponse.errorData)}
            is ApiErrorSTResponse -> handleNetworkError(apiResponse.errorData)
            else -> {}
        }
    }

    /**
     * Fills the same destination as the session path, but only the substrate is set and
     * calibSession is not touched.
     */
    fun onSubstrateResponse(apiResponse: ApiSTResponse<Substrate>){
        progressEvent_hide()
        when (apiResponse) {
            is ApiSuccessSTResponse -> {
                apiResponse.body?.let {
                    sharedViewModel.substrate = it
                    _navigationCommands.value = Event(NavigationCommand.To(R.id.action_setupScanningFragment_to_sessionSummaryFragment))
                }
            }
            is ApiSpecificErrorSTResponse -> { handleSpecificError(apiResponse.errorData)}
            is ApiErrorSTResponse -> handleNetworkError(apiResponse.errorData)
            else -> {}
        }
    }

    /**
     * Unlike the two handlers above, progress is not hidden on success, because manageInfo or the
     * later session response hides it.
     */
    fun onCodeResponse(apiResponse: ApiSTResponse<CodeInfoPS>){
        when (apiResponse) {
            is ApiSuccessSTResponse -> {
                apiResponse.body?.let {
                    manageInfo(it)
                }
            }
            is ApiSpecificErrorSTResponse -> {
                progressEvent_hide()
                handleSpecificError(apiResponse.errorData)
            }
            is ApiErrorSTResponse -> {
                progressEvent_hide()
                handleNetworkError(apiResponse.errorData)

            }
            else -> {}
        }
    }

    /**
     * Every error is logged to Sentry before being mapped to a dialog. For example, code 500 falls
     * to the else branch and yields an ERROR dialog with "500" as its code text.
     */
    fun handleNetworkError(errorData: ErrorData) {
        SentryUtil.captureNetworkError("SetupScanningViewModel", errorData.errorCode, errorData.errorMessage)
        when (errorData.errorCode) {
            // 400: show the extracted error message in a dialog
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                // Only 400 uses this screen's own dialog. Every other code goes to the common
                // dialog stream.
                dialogEvent.value = Event(DialogContent(ScanningDialogType.ERROR, extractErrorMessage(errorData.errorMessage)))
            }

            HttpURLConnection.HTTP_UNAUTHORIZED -> {        // 401
                // The token is wiped before the logout dialog is emitted, so the stored
                // credentials are gone by the time the user sees it.
                repository.wipeJwtToken()
                commonDialogEvent.value = Event(DataCommonNetworkEventData(CommonNetworkDialogTypes.LOGOUT,
                    errorData.errorCode.toString(), errorData.errorMessage))
            }

            -1 -> {
                // The -1 error code gets its own NETWORK_ISSUE dialog type.
                commonDialogEvent.value = Event(DataCommonNetworkEventData(CommonNetworkDialogTypes.NETWORK_ISSUE,
                    errorData.errorCode.toString(),errorData.errorMessage))}
            else -> {
                commonDialogEvent.value = Event(DataCommonNetworkEventData(CommonNetworkDialogTypes.ERROR,
                    errorData.errorCode.toString(), errorData.errorMessage))
            }
        }
    }

    fun handleSpecificError(data: SpecificErrorData){
        SentryUtil.captureSpecificError("SetupScanningViewModel", data)
        // The dialog type is always blocking, whatever specific error code arrives, and the code
        // is passed on only as text.
        val type = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE
        val message = data.specificError.errorMessage
        val code = data.specificError.errorCode.toString()
        commonDialogEvent.value = Event(DataCommonNetworkEventData(type, code, message))
    }

    // ### SCANNING VIEW ###
    fun doAutoFocus(x: Float, y: Float, width: Int, height: Int) {
        // Tap coordinates and the view size are passed on unchanged, and the camera manager works
        // out the focus area from them.
        cameraManager.doAutoFocus(x, y, width, height)
    }

    fun getIsTorchOn(): Boolean {
        return cameraManager.isTorchOn
    }

    // ### LIFECYCLE ###
    fun onPause() {
        // Any failure while releasing is swallowed, so pausing the screen cannot crash on camera
        // teardown.
        try {
            cameraManager.releaseCamera()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onResume() {
        // Pairs with onPause, which releases the camera that this call starts again.
        cameraManager.startCamera()
    }

    fun resumeScanning() {
        // Unlike onResume, this calls restartProcessing and does not call startCamera.
        cameraManager.restartProcessing()
    }

    fun setTorch(torchOn: Boolean) {
        // the camera manager is not built when the camera could not be accessed
        if (::cameraManager.isInitialized){ cameraManager.setCameraTorchModeOnOff(torchOn)}
    }
}
