/*
 * Routes scanning results into the view model's observable events. With kind 0, an API capture
 * response goes straight to viewModel.onResponse, and its result is returned. Any other kind
 * treats the input as a camera frame and acts on its processing status. Completed frames either
 * report a wrong code or send the code on, and blocked frames either send the code with the
 * blocked flag or report low quality. In-progress frames post a guidance string and the scan
 * progress, and frames with any other status throw.
 */
package com.melletra.mobile.calibration.ui.scanning

import com.melletra.mobile.android_api.model.QA.CaptureResult2
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_sdk.core.BarcodeData
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.calibration.R
import com.melletra.mobile.common.utils.Event

class ScanningFrameHandler(val viewModel: ScanningViewModel, val kind: Int) : (Any?) -> Any?
{
    override fun invoke(product: Any?): Any? {
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            return viewModel.onResponse(product as ApiSTResponse<CaptureResult2>)
        }
        // Any kind other than 0 takes the frame path, so the input must be a FrameData.
        product as FrameData
        val showDialog = viewModel._showDialog
            when (product.processingStatus) {
                ProcessingStatus.COMPLETED -> {
                    val codeData: CodeData2D = product.relevantCodeData
                    when (codeData.state) {
                        // Codes without an authentication part and codes that aren't proprietary are
                        // both reported as the wrong code for calibration.
                        CodeState.NO_AUTH, CodeState.NOT_PROPRIETARY -> {
                            showDialog.value = Event(ScanningViewModel.CalibDialogContent(
                                ScanningViewModel.CalibScanningDialogType.NOT_PS_CODE
                            )
                            )
                        }
                        CodeState.OK -> {
                            // A valid code with REGULAR origin still gets the wrong-code dialog;
                            // only other origins reach sendScan, with false as the second argument
                            // here and true on the blocked path.
                            if (codeData.origin == CodeOrigin.REGULAR) {
                                showDialog.value = Event(ScanningViewModel.CalibDialogContent(
                                    ScanningViewModel.CalibScanningDialogType.NOT_PS_CODE
                                )
                                )
                            } else { // PS
                                viewModel.sendScan(codeData, false)
                            }
                        }
                        else -> {}
                    }
                }
                ProcessingStatus.BLOCKED -> {
                    // A blocked frame carries code data when the capture needs extra handling;
                    // without it, the capture quality was too low.
                    if (product.relevantCodeData != null) {
                        // This is the same call as in the completed case, but with the second
                        // argument true; this is the only branch that allows relevantCodeData to
                        // be null.
                        viewModel.sendScan(product.relevantCodeData, true)
                    } else {  // capture quality issue
                        showDialog.value = Event(ScanningViewModel.CalibDialogContent(
                            ScanningViewModel.CalibScanningDialogType.QUALITY_ISSUE
                        )
                        )
                    }
                }
                ProcessingStatus.IN_PROGRESS -> {
                    // The instructions manager gates only the guidance strings; the progress event
                    // below is posted on every in-progress frame.
                    if (viewModel.instructionsManager.showInstructions()) {
                        val codeData: BarcodeData = product.relevantCodeData
                        when (codeData.state) {
                            // Each listed code state maps to one string resource; unlisted states
                            // post nothing, so the last instruction stays as it was.
                            CodeState.FP_NOT_IN_FRAME -> viewModel._instructionString.value = Event(R.string.fp_no_in_frame)
                            CodeState.TOO_BIG -> viewModel._instructionString.value = Event(R.string.move_back)     // move back
                            CodeState.TOO_SMALL -> viewModel._instructionString.value = Event(R.string.move_closer)
                            CodeState.GLARE -> {
                                // no glare hint in macro mode
                                if (viewModel.cameraUtility.deviceMode != QASupportMode.MACRO) {
                                    viewModel._instructionString.value = Event(R.string.glare_msg)
                                }
                            }
                            CodeState.BLURRY -> viewModel._instructionString.value = Event(R.string.touch_to_focus)     // adjust the focus by touching the screen
                            CodeState.OK -> viewModel._instructionString.value = Event(R.string.please_dont_move)
                            else -> {}
                        }
                    }
                    // blurScore is converted with toInt, so a fractional score such as 73.9
                    // becomes 73, and it is sent as the scanning progress with null in the second
                    // field.
                    viewModel._progressEvent.value =
                        Event(ScanningViewModel.ProgressContent(
                            ScanningViewModel.CalibProgressEvent.SHOW_SCANNING_PROGRESS,
                            null,
                            product.relevantCodeData.blurScore.toInt()
                        )
                        )
                }
            else -> throw RuntimeException(
                "Unsupported phones can't be used in Calibration"
            )
        }
        // The frame path returns a new Event(Unit) whichever status was handled.
        return Event(Unit)
    }

}
