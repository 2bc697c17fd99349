/*
 * Runs a camera scan that checks whether a scanned code belongs to the current work order. The
 * init block sets up the camera with prefix regexes limited to the work order's URL prefix. Frames
 * reach cameraResult, whose map callback runs only while that LiveData is observed, so the screen
 * must observe it for any scanning to happen. A completed read stops the camera, shows an
 * analysing overlay and posts the code id to the repository. The reply becomes a NOT_IN_WO or
 * SAME_WO dialog event, or a common network dialog. onResume and onPause start and release the
 * camera around the screen's lifecycle.
 */
package com.melletra.mobile.production.ui.workorder

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.CodeInfo
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.CropType
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.util.CustomPrefixMatcher
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.ui.QaSharedViewModel
import com.melletra.mobile.production.ui.qanav.NavigationCommand
import com.melletra.mobile.production.util.CameraUtility
import com.melletra.mobile.production.util.ImageUtils
import kotlinx.coroutines.launch

class WorkorderVerifyWorkOrderViewModel(
    private val sharedViewModel: QaSharedViewModel,
    private val navRepository: NavRepository,
    private val cameraUtility: CameraUtility
) : ViewModel() {

    /**
     * NOT_IN_WO covers codes that are not flagged as the user's own, a missing or different work
     * order, and HTTP 404 or 409. SAME_WO is sent only when the code's work order id equals the
     * shared one.
     */
    enum class QaScanningDialogType {
        NOT_IN_WO, SAME_WO
    }

    private val mutablePreviewView = MutableLiveData<View>()
    val previewView: LiveData<View> get() = mutablePreviewView

    private val mutableInstructionString = MutableLiveData<Event<Int>>()
    val instructionString: LiveData<Event<Int>> get() = mutableInstructionString

    private val mutableNavigationCommands = MutableLiveData<Event<NavigationCommand>>()
    val navigationCommands: LiveData<Event<NavigationCommand>> get() = mutableNavigationCommands

    private val mutableShowDialog = MutableLiveData<Event<QaScanningDialogType>>()
    val showDialog: MutableLiveData<Event<QaScanningDialogType>> get() = mutableShowDialog

    private val mutableShowCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>> get() = mutableShowCommonDialog

    private val mutableProgressEvent = MutableLiveData<Event<ProgressContent>>()
    val progressEvent: LiveData<Event<ProgressContent>> get() = mutableProgressEvent

    init {
        // Stays null when the shared view model has no prefixes, and initCamera then receives null
        // rather than an empty map.
        var prefixesMutableMap: MutableMap<String, CustomPrefixMatcher.RegexInfo>? = null
        sharedViewModel.prefixes?.prefixes?.let {
            // Only the original key is compared, while urlPrefix is lowercased. So urlPrefix "ABC"
            // keeps the key "abc" but not "Abc". A null urlPrefix matches no key and leaves an
            // empty map.
            val filteredMap = it.filter { (key, _) -> key == sharedViewModel.workOrder.urlPrefix?.lowercase() }
            // Copies pattern, idGroup and customKeyGroup of each kept entry into the camera SDK's
            // RegexInfo type, as a mutable map.
            prefixesMutableMap = filteredMap.mapValues { (_, value) ->
                CustomPrefixMatcher.RegexInfo(
                    pattern = value.regex.pattern,
                    idGroup = value.regex.idGroup,
                    customKeyGroup =  value.regex.customKeyGroup
                )
            }.toMutableMap()

        }
        cameraUtility.initCamera(
            navRepository.qaMode,
            CropType.CARRIER,
            true,
            sharedViewModel.blurAdjustment,
            sharedViewModel.encodedParams,
            prefixesMutableMap,
            0
        )
    }

    fun onCompletedOk(codeData2D: CodeData2D) {
        // Releasing the camera first stops further frames from starting more lookups while this
        // request is pending. Scanning restarts only through resumeScanning or onResume.
        onPause()
        // The overlay event carries the fingerprint area cropped from the scanned code.
        mutableProgressEvent.value =
            Event(ProgressContent(QaProgressEvent.SHOW_ANALYSING,
                ImageUtils.cropFingerprint(codeData2D)
            ))
        viewModelScope.launch {
            // A missing matcher result or code id is sent as an empty string instead of skipping
            // the request.
            navRepository.getCodeInfoByPost(
                codeData2D.matcherResult?.codeId ?: "",
                NetworkSimplifiedCallback { response2 ->
                    mutableProgressEvent.value = Event(ProgressContent(QaProgressEvent.HIDE_ANALYSING))
                    // The overlay is hidden before branching, so every kind of reply clears it.
                    when(response2){
                        is ApiSuccessSTResponse -> {
                            // A success with a null body shows no dialog, and the camera stays
                            // released.
                            response2.body?.let {codeInfo->

                                manageAuthResult(codeInfo,codeData2D)


                            }
                        }
                        is ApiErrorSTResponse -> {

                            when(response2.errorData.errorCode){
                                // These two codes are shown as "not in this work order" instead of
                                // going through the generic error handling.
                                404,409 -> {
                                    mutableShowDialog.value = Event(QaScanningDialogType.NOT_IN_WO)
                                }
                                else -> {

                                    manageErrorResponse(response2.errorData)
                                }
                            }
                        }
                        is ApiSpecificErrorSTResponse ->
                            manageSpecificErrorResponse(response2.errorData)
                    }
                }
            )
        }
    }

    private fun manageAuthResult(
        codeInfo: CodeInfo,
        codeData2D: CodeData2D
    ) {

        when {


            // Only codes flagged isIsMyCode can reach SAME_WO; every other path gives NOT_IN_WO.
            codeInfo.isIsMyCode -> {
                when(sharedViewModel.workOrder){
                    null -> {
                        mutableShowDialog.value = Event(QaScanningDialogType.NOT_IN_WO)
                    }
                    else -> {

                        // Elvis binds tighter than ==, so a missing work order id becomes -99
                        // before the comparison. For example, ids 12 and 12 give SAME_WO, while 12
                        // and 15 give NOT_IN_WO.
                        if (codeInfo.workorder?.id?: -99 == sharedViewModel.workOrder?.workOrderId){

                            mutableShowDialog.value = Event(QaScanningDialogType.SAME_WO)
                        }else{
                            mutableShowDialog.value = Event(QaScanningDialogType.NOT_IN_WO)
                        }
                    }
                }
            }
            else -> {
                mutableShowDialog.value = Event(QaScanningDialogType.NOT_IN_WO)
            }
        }

    }


    private fun manageSpecificErrorResponse(response: SpecificErrorData) {
        // The error is reported to Sentry before the blocking dialog is posted.
        SentryUtil.captureSpecificError("WorkorderVerifyWorkOrderViewModel", response)
        val dataCommon = DataCommonNetworkEventData(
            CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
            response.specificError.errorCode,
            response.getErrorMessage()
        )
        mutableShowCommonDialog.value = Event(dataCommon)
    }

    private fun manageErrorResponse(response: ErrorData) {
        // Every generic error is reported first. The code then chooses the dialog: -1 for a
        // network issue, 401 for logout, and anything else for a plain error.
        SentryUtil.captureNetworkError("WorkorderVerifyWorkOrderViewModel", response.errorCode, response.errorMessage)
        when (response.errorCode) {
            -1 -> {
                val dataCommon = DataCommonNetworkEventData(CommonNetworkDialogTypes.NETWORK_ISSUE, response.errorCode.toString(), response.errorMessage)
                mutableShowCommonDialog.value = Event(dataCommon)

            }
            401 -> {
                // The JWT is wiped before the logout dialog is posted, so the stored token is
                // already gone when the UI reacts.
                navRepository.wipeJwtToken()
                val dataCommon = DataCommonNetworkEventData(CommonNetworkDialogTypes.LOGOUT, response.errorCode.toString(), response.errorMessage)
                mutableShowCommonDialog.value = Event(dataCommon)

            }
            else -> {
                val dataCommon = DataCommonNetworkEventData(CommonNetworkDialogTypes.ERROR, response.errorCode.toString(), response.errorMessage)
                mutableShowCommonDialog.value = Event(dataCommon)
            }
        }

    }


    /**
     * Each camConfig emission becomes a fresh Unit event; the configuration value itself is
     * discarded.
     */
    private val mutableCameraConfigCompleted =
        cameraUtility.camConfig.map { Event(Unit) }
    val cameraConfigDone: LiveData<Event<Unit>> get() = mutableCameraConfigCompleted

    // Each analysed frame: a completed read with a recognised code goes on to verification
    private val mutableCameraResultReceived =
        cameraUtility.frameData.map { frameData ->
            when (frameData.processingStatus) {
                // Frames in any other processing status are ignored.
                ProcessingStatus.COMPLETED -> {
                    when (frameData.relevantCodeData.state) {
                        // These three states are all verified with the server. Any other completed
                        // state calls resumeScanning.
                        CodeState.OK, CodeState.NO_AUTH, CodeState.NOT_PROPRIETARY -> onCompletedOk(frameData.relevantCodeData)
                        else -> resumeScanning()
                    }
                }
                ProcessingStatus.IN_PROGRESS -> Unit
                else -> Unit
            }
            // An event is emitted for every frame whatever its outcome. The real work happens as a
            // side effect inside this map.
            Event(Unit)
        }
    val cameraResult: LiveData<Event<Unit>> get() = mutableCameraResultReceived

    fun doAutoFocus(x: Float, y: Float, width: Int, height: Int) {

        // Passes the tap position and the view size straight to the camera utility.
        cameraUtility.doAutoFocus(x, y, width, height)
    }

    fun onPause() {
        // Exceptions from releasing the camera are printed and swallowed. This lets onCompletedOk
        // go on to show progress and send the request.
        try {
            cameraUtility.releaseCamera()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun onResume() {
        // The preview view is republished on every resume so the UI can attach the current one.
        val preview = cameraUtility.getPreviewView()
        mutablePreviewView.value = preview
        // Starting is skipped until the camera reports itself initialized.
        if (cameraUtility.isCameraInitialized) {
            cameraUtility.startCamera()
        }
    }

    fun resumeScanning() {
        // Same start check as onResume, but without republishing the preview view.
        if (cameraUtility.isCameraInitialized) {
            cameraUtility.startCamera()
        }
    }

}
