/*
 * Validates the reset email and runs the reset request, publishing outcomes as Event values on
 * three LiveData streams: form state, reset-specific results and common network results. resetPwd
 * runs in viewModelScope, so the request is cancelled when the view model is cleared. Values are
 * set on the main thread because that scope dispatches there.
 */
package com.melletra.mobile.login.ui.login

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.login.R
import com.melletra.mobile.login.data.ResetFormState
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import kotlinx.coroutines.launch

class PwdResetViewModel(private val loginRepository: LoginRepositoryDomain) : ViewModel() {

    private val _emailForm = MutableLiveData<ResetFormState>()
    val emailFormState: LiveData<ResetFormState> = _emailForm

    private val _showDialog = MutableLiveData<Event<PwdResetDialogType>>()
    val showDialog: LiveData<Event<PwdResetDialogType>> = _showDialog

    private val _showCommonDialog = MutableLiveData<Event<CommonNetworkDialogTypes>>()
    val showCommonDialog: LiveData<Event<CommonNetworkDialogTypes>> = _showCommonDialog

    fun emailDataChanged(username: String) {
        if (username.isBlank() || Patterns.EMAIL_ADDRESS.matcher(username).matches().not()) {
            _emailForm.value = ResetFormState(emailError = R.string.invalid_email)
        } else {
            _emailForm.value = ResetFormState(isDataValid = true)
        }
    }

    /**
     * SpecificError is tested before Error, so a result matching both gets the blocking message;
     * any other result kind publishes nothing.
     */
    fun resetPwd(email: String) {
        viewModelScope.launch {
            val result = loginRepository.resetPwd(email)
            if (result is Resource.Success) {
                _showDialog.value = Event(PwdResetDialogType.EMAIL_SENT)
            } else if (result is Resource.SpecificError) {
                _showCommonDialog.value = Event(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
            } else if (result is Resource.Error) {
                // A missing errorData or code becomes 0 and falls to ERROR. For example, 404 gives
                // USER_NOT_FOUND, 403 gives DISABLED_ACCOUNT and -1 gives NETWORK_ISSUE.
                when (result.errorData?.code ?: 0) {
                    404 -> {
                        _showDialog.value = Event(PwdResetDialogType.USER_NOT_FOUND)
                    }

                    403 -> {
                        _showDialog.value = Event(PwdResetDialogType.DISABLED_ACCOUNT)
                    }

                    -1 -> {
                        _showCommonDialog.value = Event(CommonNetworkDialogTypes.NETWORK_ISSUE)
                    }

                    else -> {
                        _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                    }
                }
            }
        }
    }

    enum class PwdResetDialogType {
        EMAIL_SENT, USER_NOT_FOUND, DISABLED_ACCOUNT
    }
}
