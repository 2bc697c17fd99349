/*
 * Drives a calibration scanning screen by starting the camera, showing its preview, uploading
 * captured codes and reporting the server's verdict as one-shot UI events. The init block
 * configures CameraUtility, and camera setup results and frames reach observers through mapped
 * LiveData. sendScan shows an analysing overlay and posts the capture with the shared session id.
 * The repository callback then goes to onResponse, which hides the overlay and routes success or
 * error to the dialog streams. Scan progress lives in the shared view model's codesStatus list, so
 * it is marked in place and kept beyond this screen.
 */
package com.melletra.mobile.calibration.ui.scanning

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.CaptureResult2
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.def.CropType
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.util.CameraUtility
import com.melletra.mobile.common.data.GenericError
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.common.utils.InstructionsManager
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

class ScanningViewModel(
        private val sharedViewModel: CalibSharedViewModel,
        private val repository: CalibrationRepository,
        val cameraUtility: CameraUtility
        ) : ViewModel() {

    private val _previewView = MutableLiveData<View>()
    val previewView: LiveData<View> get() = _previewView

    //camera acquired with success/failure
    val cameraConfigDone: LiveData<Event<CameraUtility.CamConfigResult>> =
            cameraUtility.camConfig.map { Event(it) }
    //gets a code data with texture
    val cameraResult: LiveData<Event<Unit>> =
            cameraUtility.frameData.map {
                // Each frameData value is passed through a new ScanningFrameHandler built with
                // this view model and 1, and the result is cast unchecked to Event<Unit>.
                // LiveData.map only subscribes to its source while it has an active observer, so
                // frames are handled only while the screen observes cameraResult.
                @Suppress("UNCHECKED_CAST")
                ScanningFrameHandler(this, 1)(it) as Event<Unit>
            }

    val _instructionString = MutableLiveData<Event<Int>>()
    val instructionString: LiveData<Event<Int>> get() = _instructionString

    val instructionsManager = InstructionsManager()

    /** =========================================
        Analysing/Scanning/Submitting operations
        ========================================= */
    // instruction dialog or scanning feedback stuff
    val _showDialog = MutableLiveData<Event<CalibDialogContent>>()
    /**
     * Receives scan outcomes from handleResponse and the HTTP 400 case of manageErrorResponse.
     * Other failures go to showCommonDialog instead.
     */
    val showDialog: LiveData<Event<CalibDialogContent>> get() = _showDialog

    // network and API error dialogs
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = _showCommonDialog

    val _progressEvent = MutableLiveData<Event<ProgressContent>>()
    val progressEvent: LiveData<Event<ProgressContent>> get() = _progressEvent

    /**
     * Runs once per view model instance. initCamera must come before getPreviewView so the preview
     * view exists when it is published. The QA mode from the repository and a CARRIER crop are
     * passed in.
     */
    init {

        // initialize CameraUtility values
        cameraUtility.initCamera(repository.getQaMode(), CropType.CARRIER, true, 0)
        this._previewView.value = cameraUtility.getPreviewView()
    }

    /**
     * Finds the codesStatus entry with the result's row and column and sets its isScanned flag in
     * place. It then picks the first entry still unscanned, in list order. Example: with codes A,
     * B and C where A is already scanned, a result for B marks B and shows SUCCESSFUL_SCAN with
     * current B, next C and the print quality as a Float. A later result for C leaves nothing
     * unscanned and shows ALL_SCANNED. If the list is null or empty, or no entry matches, the
     * result is logged and a non-fatal exception is recorded, and no dialog is emitted.
     */
    private fun handleResponse(result: CaptureResult2) {
        val codesStatus = sharedViewModel.codesStatus
        if(codesStatus.isNullOrEmpty()){
            FirebaseCrashlytics.getInstance().log("id: ${result.id}, ps: ${result.proofsheet}, row: ${result.row}, col: ${result.column}, session: ${result.session}, user: ${result.user}")
            FirebaseCrashlytics.getInstance().recordException(RuntimeException("Empty code status list"))
            return
        }
        //get the item matching the current code
        val currentCode = codesStatus.firstOrNull { it.row == result.row && it.column == result.column }
        if (currentCode == null) {
            FirebaseCrashlytics.getInstance().log("id: ${result.id}, ps: ${result.proofsheet}, row: ${result.row}, col: ${result.column}, session: ${result.session}, user: ${result.user}")
            FirebaseCrashlytics.getInstance().recordException(RuntimeException("No code status matching row and column"))
            return
        }
        currentCode.isScanned = true
        // Searches the whole list, so an earlier code that was skipped is offered as next before
        // later ones.
        val nextCodeItem = codesStatus.firstOrNull { !it.isScanned }

        if (nextCodeItem == null) {
            _showDialog.value = Event(CalibDialogContent(
                    dialogType = CalibScanningDialogType.ALL_SCANNED
            ))
        } else {
            _showDialog.value = Event(CalibDialogContent(
                    dialogType = CalibScanningDialogType.SUCCESSFUL_SCAN,
                    currentCode = currentCode.content,
                    score = result.printQuality.toFloat(),
                    nextCode = nextCodeItem.content
            ))
        }
    }

    /**
     * Every error is reported to Sentry first and then mapped by code. 400 gives an inline ERROR
     * dialog with the cleaned message. 401 wipes the stored JWT and asks for LOGOUT. -1 gives
     * NETWORK_ISSUE, and any other code gives a generic ERROR common dialog.
     */
    private fun manageErrorResponse(errorData: ErrorData) {
        SentryUtil.captureNetworkError("CalibrationScanningViewModel", errorData.errorCode, errorData.errorMessage)
        when (errorData.errorCode){
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                _showDialog.value = Event(CalibDialogContent(CalibScanningDialogType.ERROR, content = GenericError.cleanError(errorData.errorMessage)))
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // The token is wiped before the logout event is emitted, so observers reacting to
                // it see no stored token.
                repository.wipeJwtToken()
                _showCommonDialog.value = Event(DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.LOGOUT,
                        errorMessage = errorData.errorMessage,
                        errorCode = errorData.errorCode.toString(),
                ))
            }
            -1 -> {
                _showCommonDialog.value = Event(DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.NETWORK_ISSUE,
                        errorMessage = errorData.errorMessage,
                        errorCode = errorData.errorCode.toString(),
                ))
            }
            else -> {
                _showCommonDialog.value = Event(DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                        errorMessage = errorData.errorMessage,
                        errorCode = errorData.errorCode.toString(),
                ))
            }
        }
    }

    /**
     * Unlike manageErrorResponse, this does not branch on the error code. Every specific error
     * becomes a blocking dialog carrying the specific error's own code.
     */
    private fun manageSpecificErrorResponse(errorData: SpecificErrorData) {
        SentryUtil.captureSpecificError("CalibrationScanningViewModel", errorData)
        _showCommonDialog.value = Event(DataCommonNetworkEventData(
                commonNetworkDialogType = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                errorMessage = errorData.getErrorMessage(),
                errorCode = errorData.specificError.errorCode,
        ))
    }

    /**
     * Hides the analysing overlay before any branch runs, so the overlay opened by sendScan closes
     * on success and on every error. A success with a null body emits nothing more. The LiveData
     * updates use value, which requires the main thread.
     */
    fun onResponse(response: ApiSTResponse<CaptureResult2>) {
        _progressEvent.value = Event(ProgressContent(CalibProgressEvent.HIDE_ANALYSING))
        when (response) {
            is ApiSuccessSTResponse -> {
                val successData = response.body as CaptureResult2?
                successData?.let {
                    handleResponse(it)
                }
            }
            is ApiSpecificErrorSTResponse -> {
                // manage error logging & feedback screen
                manageSpecificErrorResponse(response.errorData)
            }
            is ApiErrorSTResponse -> {
                // manage error logging & feedback screen
                manageErrorResponse(response.errorData)
            }
        }
    }

    // uploads the capture for analysis
    fun sendScan(data: CodeData2D, insufficientQuality: Boolean) {
        // The preview bitmap is built from baseImage when it is present, and is null otherwise.
        _progressEvent.value =
                Event(ProgressContent(CalibProgressEvent.SHOW_ANALYSING, data.baseImage?.CreateBitmap()))
        // The coroutine is cancelled if the view model is cleared. The outcome reaches onResponse
        // only through the callback.
        viewModelScope.launch {
            repository.postCalibrationCapture(data, sharedViewModel.sessionId, insufficientQuality, NetworkSimplifiedCallback {
                onResponse(it)
            })
        }
    }

    /** =================================
        ui stuff
        ================================= */
    /**
     * auto focus
     */
    fun doAutoFocus(x: Float, y: Float, viewWidth: Int, viewHeight: Int) {
        cameraUtility.doAutoFocus(x, y, viewWidth, viewHeight)
    }

    /**
     * Any exception from releasing the camera is printed and swallowed, so location updates are
     * still paused.
     */
    fun onPause() {
        try {
            cameraUtility.releaseCamera()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        repository.pauseLocationUpdates()
    }

    /**
     * The camera is restarted only if init has set it up, while location updates resume in every
     * case.
     */
    fun onResume() {
        if (cameraUtility.isCameraInitialized())
            cameraUtility.startCamera()

        repository.resumeLocationUpdates()
    }

    fun resumeScanning() {
        cameraUtility.restartProcessing()
    }

    /**
     * Of these types, this class emits ALL_SCANNED, SUCCESSFUL_SCAN and ERROR.
     */
    enum class CalibScanningDialogType {
        NOT_PS_CODE,
        ALL_SCANNED,
        QUALITY_ISSUE,
        SUCCESSFUL_SCAN,
        ERROR
    }

    /**
     * SUCCESSFUL_SCAN fills currentCode, score and nextCode. ERROR fills only content, and
     * ALL_SCANNED carries just its type.
     */
    data class CalibDialogContent(
            val dialogType: CalibScanningDialogType,
            val nextCode: String? = null,
            val content: String? = null,
            val score: Float? = null,
            val currentCode: String? = null
    )

    enum class CalibProgressEvent {
        SHOW_COMMON_PROGRESS,
        HIDE_COMMON_PROGRESS,
        SHOW_ANALYSING,
        HIDE_ANALYSING,
        SHOW_SCANNING_PROGRESS,
    }


    /**
     * Within this class, image is set only with SHOW_ANALYSING, and progress keeps its default of
     * 0.
     */
    data class ProgressContent(
            val progressEvent: CalibProgressEvent,
            val image: Bitmap? = null,
            val progress: Int = 0)
}
