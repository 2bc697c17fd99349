/*
 * Receives camera decoding results and torch clicks for the setup scanning screen. An accepted
 * code raises a progress event and is then passed to the view model's manageCode in a coroutine,
 * while a rejected code gets a wrong-code dialog. A torch click flips the torch state held by the
 * fragment's view model.
 */
package com.melletra.mobile.calibration.ui.scanning

import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_sdk.camera.ReadOnlyCameraManager
import com.melletra.mobile.android_sdk.core.BarcodeData
import com.melletra.mobile.android_sdk.def.CodeOrigin
import com.melletra.mobile.android_sdk.def.CodeState
import com.melletra.mobile.android_sdk.def.ProcessingStatus
import com.melletra.mobile.android_ui.TorchOnClickListener
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import kotlinx.coroutines.launch

// companion is the view model for camera results and the fragment for torch clicks
class ScanningCameraCallback(private val companion: Any): ReadOnlyCameraManager.ManagerCallback,
    TorchOnClickListener {
    override fun onCameraResult(processingStatus: ProcessingStatus, data: BarcodeData) {
        val viewModel = companion as SetupScanningViewModel
        // Only codes whose origin is not REGULAR and whose state is not NOT_PROPRIETARY are
        // processed, so a REGULAR code gets the dialog whatever its state.
        if (data.origin != CodeOrigin.REGULAR && data.state != CodeState.NOT_PROPRIETARY) {
            // Any other state of an accepted code is dropped with no progress event and no dialog.
            if (data.state == CodeState.OK) {
                viewModel._progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)
                viewModel.viewModelScope.launch {
                    viewModel.manageCode(data)
                }
            }
        } else {
            viewModel.dialogEvent.value = Event(
                SetupScanningViewModel.DialogContent(
                    SetupScanningViewModel.ScanningDialogType.NOT_PS_CODE
                )
            )
        }
    }

    override fun onClick() {
        val fragment = companion as SetupScanningFragment
        fragment.viewModel.setTorch(!fragment.viewModel.getIsTorchOn())
    }
}
