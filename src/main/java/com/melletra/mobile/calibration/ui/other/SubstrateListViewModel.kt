/*
 * Loads the substrates of the current proofsheet for a list screen and, when one is picked, looks
 * up an existing calibration session for it to decide where to navigate next. Results reach the
 * screen through LiveData holding Event wrappers: progress, common network dialogs, navigation
 * commands and an empty-list signal. sharedModel.psInfo must already hold a proofsheet when the
 * model is built, because listLiveData reads its id during construction. The picked substrate and
 * any found session are written into CalibSharedViewModel, and error responses are logged through
 * SentryUtil and turned into dialog types.
 */
package com.melletra.mobile.calibration.ui.other

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.CalibrationSession
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.calibration.ui.CalibSharedViewModel
import com.melletra.mobile.calibration.util.NavigationCommand
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import kotlinx.coroutines.launch

class SubstrateListViewModel(private val sharedModel: CalibSharedViewModel, private val repository: CalibrationRepository) :
    ViewModel() {
    //Livedata data
    val _progressEvent = MutableLiveData<Event<ProgressEvent>>()
    val progressEvent: LiveData<Event<ProgressEvent>>
        get() = _progressEvent
    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>>
        get() = _showCommonDialog

    private val _navigationCommands = MutableLiveData<Event<NavigationCommand>>()
    val navigationCommands: LiveData<Event<NavigationCommand>>
        get() = _navigationCommands
    val _emptyList = MutableLiveData<Event<Unit>>()
    val emptyList: LiveData<Event<Unit>>
        get() = _emptyList
    // ResponseResultHandler's default kind unwraps each result: progress shown while loading,
    // emptyList raised for an empty body, an error's dialog raised and an empty list returned.
    @Suppress("UNCHECKED_CAST")
    val listLiveData: LiveData<List<Substrate>?> =
        repository.getSubstrates(sharedModel.psInfo!!.proofsheet.id).map(ResponseResultHandler(this, 2)) as LiveData<List<Substrate>?>

    /**
     * Logs the error, then maps its code to a dialog type: -1 gives NETWORK_ISSUE, 401 gives
     * LOGOUT and anything else ERROR. The code is sent on as a string, e.g. 401 becomes "401".
     * Values are assigned rather than posted, so this must run on the main thread.
     */
    fun handleNetworkError(errorData: ErrorData) {
        SentryUtil.captureNetworkError("SubstrateListViewModel",errorData.errorCode,errorData.errorMessage)
        when (errorData.errorCode) {
            -1 -> {
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.NETWORK_ISSUE,
                        errorCode = errorData.errorCode.toString(),
                        errorMessage = errorData.errorMessage
                    )
                )
            }
            401 -> {
                // The token is wiped before the LOGOUT dialog is raised, so it is already gone
                // when the login-expired dialog appears.
                repository.wipeJwtToken()
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.LOGOUT,
                        errorCode = errorData.errorCode.toString(),
                        errorMessage = errorData.errorMessage
                    )
                )
            }
            else -> {
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        CommonNetworkDialogTypes.ERROR,
                        errorCode = errorData.errorCode.toString(),
                        errorMessage = errorData.errorMessage
                    )
                )
            }
        }
    }

    /**
     * Every specific API error becomes a blocking-issue dialog carrying the server's own code and
     * message; like handleNetworkError it assigns the value, so it needs the main thread.
     */
    fun handleSpecificError(errorData: SpecificErrorData) {
        SentryUtil.captureSpecificError("SubstrateListViewModel",errorData)
        _showCommonDialog.value = Event(
            DataCommonNetworkEventData(
                CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                errorCode = errorData.specificError.errorCode,
                errorMessage = errorData.specificError.errorMessage
            )
        )
    }

    fun substrateItemClicked(substrate: Substrate) {
        // Runs in viewModelScope, so it is cancelled once the view model is cleared; the
        // repository reports through the callback, not a return value.
        viewModelScope.launch {
            // When psInfo or its proofsheet is null, nothing happens and no progress or error is
            // shown.
            sharedModel.psInfo?.run {
                if (proofsheet != null) {
                    // Asks for sessions matching this substrate, the proofsheet and its equipment,
                    // with status 0.
                    repository
                        .getCalibrationSessions(
                            substrateId = substrate.id,
                            proofsheetId = this.proofsheet!!.id,
                            status = 0,
                            equipmentSubstrate = this.proofsheet.equipment,
                            callback = NetworkSimplifiedCallback { response ->
                                onSubstrateResponse(
                                    this@SubstrateListViewModel,
                                    substrate,
                                    response
                                )
                            }
                        )
                }
            }
        }
    }

    /**
     * Takes the model explicitly, though substrateItemClicked always passes this instance. A
     * success with a body stores the substrate, then opens the first session's summary or the
     * new-session screen; a success with a null body changes nothing. Error responses go to the
     * two handlers.
     */
    fun onSubstrateResponse(model: SubstrateListViewModel, substrate: Substrate, response: ApiSTResponse<PaginatedList<CalibrationSession>>) {
        when (response) {
            is ApiSuccessSTResponse -> {
                val pagedList = response.body as PaginatedList<CalibrationSession>?
                if (pagedList != null) {
                    model.sharedModel.substrate = substrate
                    val calibrationSessions: List<CalibrationSession>? = pagedList.results
                    // A null results list and an empty one both go to the new-session branch; with
                    // two sessions returned, only the first is stored and opened.
                    if (calibrationSessions?.isNotEmpty() == true) {
                        //Session already exists
                        calibrationSessions.first().run {
                            model.sharedModel.calibSession = this
                            model.sharedModel.sessionId = this.id
                            model._navigationCommands.value =
                                Event(NavigationCommand.To(R.id.action_substrateListFragment_to_sessionSummaryFragment))
                        }
                    } else {
                        //Session does not exist

                        model.sharedModel.sessionId = 0
                        // Resetting the id to 0 and the session to null clears values left by an
                        // earlier pick before the new-session screen opens.
                        model.sharedModel.calibSession = null
                        model._navigationCommands.value =
                            Event(NavigationCommand.To(R.id.action_substrateListFragment_to_newSessionFragment))
                    }
                }
            }
            is ApiSpecificErrorSTResponse -> {
                handleSpecificError(response.errorData)
            }
            is ApiErrorSTResponse -> {
                handleNetworkError(response.errorData)
            }
        }
    }


}
