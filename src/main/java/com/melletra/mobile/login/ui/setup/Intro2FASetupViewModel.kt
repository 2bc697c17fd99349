/*
 * Requests the 2FA secret for the login flow and reports the outcome to the UI through LiveData
 * events. getTotp takes the temporary token from the shared login view model, which must be set
 * first. It brackets the repository call with show and hide progress events, then stores the
 * returned OTP data back on that shared model and fires startSetup. Errors are turned into either
 * a common dialog type or a text message by the two handlers.
 */
package com.melletra.mobile.login.ui.setup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.def.ProgressEvent
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.ui.LoginSharedViewModel
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class Intro2FASetupViewModel(
    private val sharedViewModel: LoginSharedViewModel,
    private val loginRepository: LoginRepositoryDomain
) : ViewModel() {

    /**
     * The mutable sources stay private; observers see them only as read-only LiveData through the
     * getters below.
     */
    private val showCommonDialog = MutableLiveData<Event<CommonNetworkDialogTypes>>()
    private val progressEvent = MutableLiveData<Event<ProgressEvent>>()
    private val startSetup = MutableLiveData<Event<Unit>>()
    private val showDialog = MutableLiveData<Event<String>>()

    fun getProgressEvent(): LiveData<Event<ProgressEvent>> =
        progressEvent

    fun getShowCommonDialog(): LiveData<Event<CommonNetworkDialogTypes>> {
        return showCommonDialog
    }

    fun getShowDialog(): LiveData<Event<String>> {
        return showDialog
    }

    fun getStartSetup(): LiveData<Event<Unit>> = startSetup

    private fun manageErrorResponse(errorCode: Int, errorString: String) {
        // -1 maps to the network dialog, 401 to the logout dialog, and any other code except 400
        // to the generic error dialog.
        when (errorCode) {
            -1 -> showCommonDialog.value =
                Event(CommonNetworkDialogTypes.NETWORK_ISSUE)
            400 -> {
                // Use the first field's message of a JSON error body, else the raw text
                var errorMessage = errorString
                // Example: the body {"otp":"Invalid code"} shows "Invalid code", while plain text
                // such as "Bad request" throws JSONException and is shown unchanged.
                try {
                    val jsonObject = JSONObject(errorString)
                    val array = jsonObject.names()
                    if (array != null && array.length() > 0) {
                        errorMessage = jsonObject.getString(array[0] as String)
                    }
                } catch (err: JSONException) {
                }
                showDialog.value = Event(errorMessage);
            }
            401 -> showCommonDialog.value =
                Event(CommonNetworkDialogTypes.LOGOUT)
            else -> {
                showCommonDialog.value =
                    Event(CommonNetworkDialogTypes.ERROR)
            }
        }
    }

    private fun manageSpecificErrorResponse() {
        showCommonDialog.value =
            Event(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
    }

    fun getTotp() {
        viewModelScope.launch {

            // Without a temporary token the secret cannot be requested, so the logout dialog fires
            // before any progress is shown.
            sharedViewModel.tempToken.let {
                if (it == null) {
                    showCommonDialog.value =
                        Event(CommonNetworkDialogTypes.LOGOUT)
                    return@launch
                }
            }

            progressEvent.value = Event(ProgressEvent.SHOW_COMMON_PROGRESS)

            val response = loginRepository.get2FASecret(sharedViewModel.tempToken!!)

            // Progress is hidden before the result is branched on, so every dialog appears after
            // the progress indicator is dismissed.
            progressEvent.value = Event(ProgressEvent.HIDE_COMMON_PROGRESS)

            when (response) {
                is Resource.Success -> {
                    // Null data still fires startSetup and leaves any earlier otpData unchanged.
                    response.data?.let {
                        sharedViewModel.otpData = it
                    }
                    startSetup.value = Event(Unit)
                }
                is Resource.Error -> {
                    // An Error without errorData shows no dialog.
                    response.errorData?.let {
                        manageErrorResponse(
                            it.code,
                            it.errorMessage
                        )
                    }
                }
                is Resource.SpecificError -> {
                    manageSpecificErrorResponse()
                }
                else -> Unit
            }

        }
    }

}
