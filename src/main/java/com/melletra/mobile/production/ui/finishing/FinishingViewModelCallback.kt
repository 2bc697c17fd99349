/*
 * Routes results from the scanning SDK and from the QA status API into the finishing view models,
 * with the integer type picking the branch. Type 0 reads a FrameData. While processing is in
 * progress, it may post an instruction and then posts a scanning-progress event. When processing
 * is blocked, it posts a not-in-work-order dialog or completes the scan. When processing is
 * completed, it completes the scan in a coroutine. Type 1 passes a status response to
 * FinishingViewModel.handleQuantityResponse, and any other type passes it to
 * FinishingIntroViewModel.handleResponse; each returns that method's result.
 */
package com.melletra.mobile.production.ui.finishing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.model.QA.QaSessionStatus
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_sdk.def.QASupportMode
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.common.ProgressContent
import com.melletra.mobile.core.common.QaProgressEvent
import com.melletra.mobile.production.R
import com.melletra.mobile.production.ui.common.QaScanningDialogType
import com.melletra.mobile.production.ui.common.QaScanningDialogTypeWithData
import kotlinx.coroutines.launch

class FinishingViewModelCallback(val viewModel: ViewModel, val type: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        return when (type) {
            0 -> {
                val myViewModel = this.viewModel as FinishingViewModel
                val it = p1 as FrameData

                when (it.processingStatus) {
                    ProcessingStatus.IN_PROGRESS -> {
                        val codeData = it.relevantCodeData
                        // Instruction text is posted only when the instructions manager allows it;
                        // the progress event below is posted either way.
                        if (myViewModel.instructionsManager.showInstructions()) {
                            val instructionString =
                                myViewModel.instructionString
                            // States with empty branches post nothing, so the last instruction
                            // posted stays as it was rather than being cleared.
                            when (codeData.state) {
                                null -> {
                                }
                                CodeState.NONE -> {
                                }
                                CodeState.BEING_DETECTED -> {
                                }
                                CodeState.OK -> {
                                    instructionString.value =
                                        Event(R.string.please_dont_move)
                                }
                                CodeState.MANUAL_ENTRY -> {
                                }
                                CodeState.COMPLETED_OK -> {
                                }
                                CodeState.FP_NOT_IN_FRAME -> {
                                    instructionString.value =
                                        Event(R.string.fp_no_in_frame)
                                }
                                CodeState.TOO_SMALL -> {
                                    instructionString.value =
                                        Event(R.string.move_closer)
                                }
                                CodeState.TOO_BIG -> {
                                    instructionString.value =
                                        Event(R.string.move_back)
                                }
                                CodeState.BLURRY -> {
                                    instructionString.value =
                                        Event(R.string.touch_to_focus)
                                }
                                CodeState.GLARE -> {
                                    // In MACRO device mode, glare produces no instruction.
                                    if (myViewModel.cameraUtility.deviceMode != QASupportMode.MACRO) {
                                        instructionString.value =
                                            Event(R.string.glare_msg)
                                    }
                                }
                                else -> {
                                }
                            }
                        }

                        // The blur score is carried as the progress value; if it is fractional,
                        // toInt truncates it, so 42.9 becomes 42.
                        myViewModel.progressEvent.value = Event(
                            ProgressContent(
                                QaProgressEvent.SHOW_SCANNING_PROGRESS,
                                null,
                                codeData.blurScore.toInt()
                            )
                        )
                    }
                    ProcessingStatus.BLOCKED -> {
                        val codeData = it.relevantCodeData
                        val showDialog =
                            myViewModel.showDialog
                        when (codeData.state) {
                            // A code that is still being detected, or was entered manually, is
                            // reported as not in the work order while processing is blocked, and
                            // the code data goes with the dialog.
                            CodeState.BEING_DETECTED,
                            CodeState.MANUAL_ENTRY -> {
                                showDialog.value = Event(
                                    QaScanningDialogTypeWithData(
                                        QaScanningDialogType.NOT_IN_WO,
                                        codeData
                                    )
                                )
                            }

                            CodeState.OK -> {
                                // An OK code whose origin is not REGULAR is reported as not
                                // in the work order. A regular one is treated as a successful
                                // scan.
                                if (codeData.origin != CodeOrigin.REGULAR) {
                                    showDialog.value =
                                        Event(
                                            QaScanningDialogTypeWithData(
                                                QaScanningDialogType.NOT_IN_WO,
                                                codeData
                                            )
                                        )
                                }else{
                                    // launch returns at once, so invoke finishes before
                                    // onCompletedOk does; the work runs in viewModelScope and is
                                    // cancelled if the view model is cleared.
                                    myViewModel.viewModelScope.launch {
                                        myViewModel.onCompletedOk(codeData)
                                    }
                                }
                            }
                            else -> {
                            }
                        }

                    }
                    // COMPLETED always finishes the scan, whatever the code's state or origin; the
                    // BLOCKED path checks both before finishing.
                    ProcessingStatus.COMPLETED ->{
                        myViewModel.viewModelScope.launch {
                            myViewModel.onCompletedOk(it.relevantCodeData)
                        }
                    }
                    else -> {
                        // Any other processing status throws, so the exception propagates out of
                        // invoke to whoever delivered the frame.
                        throw RuntimeException("Unsupported phones can be used in QA")
                    }
                }
                // The frame branch returns a new Event(Unit) and no data from the view model.
                Event(Unit)
            }
            // Only the outer ApiSTResponse class is checked by the cast; its QaSessionStatus type
            // argument is erased and not verified at run time.
            1 -> {
                val myViewModel = viewModel as FinishingViewModel
                @Suppress("UNCHECKED_CAST")
                val it = p1 as ApiSTResponse<QaSessionStatus>
                myViewModel.handleQuantityResponse(it)
            }
            else -> {
                val myViewModel = viewModel as FinishingIntroViewModel
                @Suppress("UNCHECKED_CAST")
                val it = p1 as ApiSTResponse<QaSessionStatus>
                myViewModel.handleResponse(it)
            }
        }
    }
}
