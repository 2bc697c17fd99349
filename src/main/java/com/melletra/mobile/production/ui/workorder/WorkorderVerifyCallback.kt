/*
 * Dispatches one of three value-returning callbacks, chosen by kind, onto a target typed Any that
 * each branch casts, so kind and target must match. Kind 0 forwards an API response to
 * WorkOrderListViewModel.onPrefixesResponse and returns its result. Kind 1 shows or hides the
 * adjust fragment's loading overlay from a ProgressEvent and returns Unit. Any other kind reads a
 * scanned frame's processing status and code state, drives WorkorderVerifyWorkOrderViewModel from
 * them and returns Event(Unit).
 */
package com.melletra.mobile.production.ui.workorder

import android.view.View
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_sdk.core.FrameData
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event

class WorkorderVerifyCallback(val kind: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                return (target as WorkOrderListViewModel).onPrefixesResponse(p1 as ApiSTResponse<*>)
            }
            1 -> {
                val fragment = target as WorkorderAdjustParaFragment
                val it = p1 as ProgressEvent
                // Used as an expression, this when must be exhaustive, so SHOW and HIDE are every
                // ProgressEvent value; a null binding or progress bar skips the assignment.
                fragment.binding?.progressBar?.loadingLayout?.visibility = when (it) {
                    ProgressEvent.SHOW_COMMON_PROGRESS -> {
                        View.VISIBLE
                    }
                    ProgressEvent.HIDE_COMMON_PROGRESS -> {
                       View.GONE
                    }
                }
                return Unit
            }
            else -> {
                val viewModel = target as WorkorderVerifyWorkOrderViewModel
                val it = p1 as FrameData
                // COMPLETED and BLOCKED handle code states the same way, except that BLOCKED
                // pauses first. Other statuses and code states change nothing.
                when (it.processingStatus) {
                    ProcessingStatus.COMPLETED -> {
                        when (it.relevantCodeData.state) {
                            CodeState.RELEVANT_NORMAL, CodeState.RELEVANT_ABNORMAL -> {
                                // Normal and abnormal codes both go to onCompletedOk with the
                                // frame's code data.
                                viewModel.onCompletedOk(it.relevantCodeData)
                            }
                            CodeState.RELEVANT_NOTINWO -> {
                                // A code outside the work order posts a NOT_IN_WO dialog event
                                // instead of completing.
                                viewModel.showDialog.value = Event(WorkorderVerifyWorkOrderViewModel.QaScanningDialogType.NOT_IN_WO)
                            }
                            else -> {

                            }
                        }
                    }
                    ProcessingStatus.BLOCKED -> {
                        viewModel.onPause()

                        when (it.relevantCodeData.state) {
                            CodeState.RELEVANT_NORMAL, CodeState.RELEVANT_ABNORMAL -> {
                                viewModel.onCompletedOk(it.relevantCodeData)
                            }
                            CodeState.RELEVANT_NOTINWO -> {
                                viewModel.showDialog.value = Event(WorkorderVerifyWorkOrderViewModel.QaScanningDialogType.NOT_IN_WO)
                            }
                            else -> {

                            }
                        }
                    }
                    else -> {

                    }
                }
                // Every frame returns Event(Unit), including frames whose status or code state
                // changed nothing.
                return Event(Unit)
            }
        }
    }
}
