/*
 * Runs the two-factor login step. It checks a one-time code against the repository's auth code,
 * saves the returned tokens, then loads the user and signals navigation. If a stored session
 * already exists, it goes straight to loading the user. Results reach the UI through LiveData: a
 * busy flag, inline error text, and one-shot Event wrappers for dialogs and navigation. The
 * userFetchInProgress flag is shared by verifyOtp and resumeUserFetch, allows one request
 * coroutine at a time, and is cleared in finally. handleErrorResponse turns failures into either
 * inline text or a dialog type.
 */
package com.melletra.mobile.login.ui.twofa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.android_api.model.QA.TokenResult
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.utils.DataUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TwoFAViewModel(private val loginRepository: LoginRepositoryDomain) : ViewModel() {

    private val _showCommonDialog = MutableLiveData<Event<CommonNetworkDialogTypes>>()
    val showCommonDialog: LiveData<Event<CommonNetworkDialogTypes>> get() = _showCommonDialog
    private val _busy = MutableLiveData(false)
    val busy: LiveData<Boolean> get() = _busy
    /**
     * The fully qualified name is needed because the short name User refers to the imported API
     * model.
     */
    private val _navigateToNextFeature = MutableLiveData<Event<com.melletra.mobile.common.data.User>>()
    val navigateToNextFeature: LiveData<Event<com.melletra.mobile.common.data.User>> get() = _navigateToNextFeature
    /**
     * This is a plain String rather than an Event, so a newly attached observer receives the last
     * error again.
     */
    private val _inputError = MutableLiveData<String>()
    val inputError: LiveData<String> get() = _inputError

    /**
     * Set before launching and cleared in finally. Calls made while it is set return without doing
     * anything.
     */
    private var userFetchInProgress = false
    /**
     * Set once and never reset, so resumeUserFetchOnce triggers at most one attempt per ViewModel.
     */
    private var userFetchRequested = false


    /**
     * Runs in the caller's coroutine and relies on the caller to set busy and catch exceptions.
     * Resource variants not matched below change nothing.
     */
    private suspend fun fetchUser() {
        // Fetch user
        when (val resUser = loginRepository.getUser2()) {
            is Resource.Success -> {
                val resultUser: User? = resUser.data
                if (resultUser != null) {
                    // DataUtil.makeUser converts the API user into the common User that navigation
                    // carries.
                    _navigateToNextFeature.value = Event(DataUtil.makeUser(resultUser))
                } else {
                    loginRepository.authCode = null
                    _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                }
            }
            is Resource.Error -> {
                // If errorData is null, the user sees no feedback for this error.
                resUser.errorData?.let {
                    handleErrorResponse(it.code, it.errorMessage)
                }
            }
            is Resource.SpecificError -> {
                _showCommonDialog.value =
                    Event(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
            }
            else -> {}
        }
    }

    /**
     * Examples of the mapping: 400 with "auth_code" in the body gives LOGOUT, any other 400 gives
     * inline text, 401 gives LOGOUT, -1 gives NETWORK_ISSUE, and any other code, such as 500,
     * gives ERROR.
     */
    fun handleErrorResponse(code: Int, errorMessage: String) {
        var errorMessageCopy = errorMessage
        // A substring check on the raw body, including the quotes, finds the field name without
        // parsing the body.
        if (code == 400 && errorMessageCopy.contains("\"auth_code\"")) {
            loginRepository.authCode = null
            _showCommonDialog.value = Event(CommonNetworkDialogTypes.LOGOUT)
        } else if (code == 400) {
            // Get error string from response
            try {
                // For the body {"code":["Invalid code."]}, the first key is "code" and "Invalid
                // code." is shown. If the body is not JSON, or the first value is not an array,
                // JSONException leaves the raw body as the message.
                val jsonObject = JSONObject(errorMessageCopy)
                val jsonArray: JSONArray? = jsonObject.names()
                if (jsonArray != null && jsonArray.length() > 0) {
                    val firstKey = jsonArray.get(0) as String
                    errorMessageCopy = jsonObject.getJSONArray(firstKey).get(0) as String
                }
            } catch (e: JSONException) {}
            _inputError.value = errorMessageCopy
        } else if (code == 401) {
            _showCommonDialog.value = Event(CommonNetworkDialogTypes.LOGOUT)
        } else if (code == -1) {
            _showCommonDialog.value = Event(CommonNetworkDialogTypes.NETWORK_ISSUE)
        } else {
            _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
        }
    }

    fun resumeUserFetch() {
        // Without a stored session there is nothing to load, so the OTP path must run first.
        if (userFetchInProgress || !loginRepository.hasStoredSession)
        {
            return
        }

        // Setting the flag before launch makes a second call, made before the coroutine starts,
        // return early.
        userFetchInProgress = true
        viewModelScope.launch {
            try {
                // Fetch user
                try {
                    _busy.value = true
                    fetchUser()
                }
                catch (ex: CancellationException) { throw ex }
                catch (ex: Exception) {
                    // Unexpected error
                    loginRepository.authCode = null
                    _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                }
            }
            finally {
                // Runs on success, failure and cancellation, so busy can never stay stuck on.
                userFetchInProgress = false
                _busy.value = false
            }
        }
    }

    fun resumeUserFetchOnce() {
        if (userFetchRequested) return
        userFetchRequested = true
        resumeUserFetch()
    }

    fun verifyOtp(otp: String) {
        if (userFetchInProgress) {
            return
        }

        // A stored session makes the code unnecessary, so the OTP is ignored.
        if (loginRepository.hasStoredSession) {
            resumeUserFetch()
            return
        }

        val authCode = loginRepository.authCode
        // A missing auth code shows LOGOUT before any network call is made.
        if (authCode.isNullOrBlank()) {
            _showCommonDialog.value = Event(CommonNetworkDialogTypes.LOGOUT)
            return
        }

        userFetchInProgress = true
        viewModelScope.launch {
            try {
                try {
                    _busy.value = true
                    val resLogin = loginRepository.validate2FA(authCode, otp)
                    when (resLogin) {
                        is Resource.Success -> {
                            val tokens: TokenResult? = resLogin.data
                            // Covers a null result as well as an empty token.
                            if (tokens?.token.isNullOrBlank()) {
                                loginRepository.authCode = null
                                _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                                return@launch
                            }
                            // The tokens are saved and the auth code is cleared before fetchUser
                            // runs.
                            loginRepository.saveTokens(tokens?.token, tokens?.refreshToken)
                            loginRepository.authCode = null
                        }
                        is Resource.SpecificError -> {
                            _showCommonDialog.value =
                                Event(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                            return@launch
                        }
                        is Resource.Error -> {
                            resLogin.errorData?.let {
                                handleErrorResponse(it.code, it.errorMessage)
                            }
                            return@launch
                        }
                        else -> {}
                    }

                    // Reached on Success with a non-blank token, and on any Resource variant not
                    // matched above.
                    fetchUser()
                }
                catch (ex: CancellationException) { throw ex }
                catch (ex: Exception) {
                    loginRepository.authCode = null
                    _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                }
            }
            finally {
                userFetchInProgress = false
                _busy.value = false
            }
        }
    }

    companion object
}
