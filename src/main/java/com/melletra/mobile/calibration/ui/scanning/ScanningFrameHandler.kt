package com.melletra.mobile.calibration.ui.scanning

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
        // Kind 0 handles the server response to a sent scan; every other kind processes a camera
        // frame.
        if (kind == 0) {
            return SendScanHandler.onResponse(viewModel, product as ApiSTResponse)
        }
        product as FrameData
        val showDialog = viewModel.showDialog
            when (product.processingStatus) {
                ProcessingStatus.SUCCESSFUL -> {
                    val codeData: CodeData2D = product.relevantCodeData
                    when (codeData.state) {
                        // Global codes that cannot be read and plain PS codes are both reported as
                        // the wrong code for calibration.
                        CodeState.NOT_READ_GLOBAL_CODE, CodeState.PS_CODE -> {
                            showDialog.value = Event(ScanningViewModel.CalibDialogContent(
                                ScanningViewModel.CalibScanningDialogType.NOT_PS_CODE
                            )
                            )
                        }
                        CodeState.SUCCESSFUL_READ -> {
                            // Only codes of a non-regular origin are sent; a regular code gets the
                            // wrong-code dialog.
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
                ProcessingStatus.CUSTOM_HANDLING -> {
                    // Custom handling carries code data when a capture needs extra handling;
                    // without it, the capture quality was too low.
                    if (product.relevantCodeData != null) {
                        viewModel.sendScan(product.relevantCodeData, true)
                    } else {  // capture quality issue
                        showDialog.value = Event(ScanningViewModel.CalibDialogContent(
                            ScanningViewModel.CalibScanningDialogType.QUALITY_ISSUE
                        )
                        )
                    }
                }
                ProcessingStatus.PRE_CAPTURE_VALIDATION -> {
                    // Hints are shown only when the instructions manager allows it, but the
                    // progress update below is always sent.
                    if (viewModel.instructionsManager.showInstructions()) {
                        val codeData: BarcodeData = product.relevantCodeData
                        when (codeData.state) {
                            CodeState.ERROR_NO_FINDER_PATTERN -> viewModel.instructionString.value = Event(R.string.fp_no_in_frame)
                            CodeState.ERROR_TOO_CLOSE -> viewModel.instructionString.value = Event(R.string.move_back)     // move back
                            CodeState.ERROR_TOO_FAR -> viewModel.instructionString.value = Event(R.string.move_closer)
                            CodeState.GLARE -> {
                                // no glare hint in macro mode
                                if (viewModel.deviceConfig.deviceMode != QASupportMode.MACRO) {
                                    viewModel.instructionString.value = Event(R.string.glare_msg)
                                }
                            }
                            CodeState.IMAGE_DARK -> viewModel.instructionString.value = Event(R.string.touch_to_focus)     // adjust the focus by touching the screen
                            CodeState.SUCCESSFUL_READ -> viewModel.instructionString.value = Event(R.string.please_dont_move)
                            else -> {}
                        }
                    }
                    // The blur score is truncated to an Int and used as scanning progress, so 72.9
                    // becomes 72.
                    viewModel.progressEvent.value =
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
        return Event(Unit)
    }

}
