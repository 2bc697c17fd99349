/*
 * Supplies the progress events the adjustment screen observes and copies the work order's scanning
 * blur threshold into the shared view model; the fragment calls getData, then initData, on each
 * resume.
 */
package com.melletra.mobile.production.ui.workorder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.production.data.NavRepository
import com.melletra.mobile.production.ui.QaSharedViewModel
import kotlinx.coroutines.launch

class WorkorderAdjustParaViewModel(
    val sharedViewModel: QaSharedViewModel,
    navRepository: NavRepository
) : ViewModel() {

    private val _progressEvent = MutableLiveData<Event<ProgressEvent>>()
    val progressEvent: LiveData<Event<ProgressEvent>>
        get() = _progressEvent
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>>
        get() = _showCommonDialog

    fun getData() {
        // viewModelScope uses Dispatchers.Main.immediate, so when called from the main thread the
        // launched block runs at once and the hide event directly follows the show event.
        _progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)

        viewModelScope.launch {
            _progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    fun initData() {
        // Any value a previous visit left in the shared view model is replaced by the work
        // order's.
        sharedViewModel.localScanningQrBlurThreshold = sharedViewModel.workOrder.localScanningQrBlurThreshold
    }

}
