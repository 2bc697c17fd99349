/*
 * Drives the login screen: it validates typed credentials, runs the login call on viewModelScope
 * and turns each repository outcome into a single UI signal. Control flows from login to
 * treatServerLoginResponse to getUserData, and errors go either to handleSpecificError or to the
 * common-dialog LiveData. One-off outcomes are wrapped in Event or sent through a buffered
 * channel. The shared loginInProgress flag stops a second login from starting while one is still
 * running.
 */
package com.melletra.mobile.login.ui.login

import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melletra.mobile.android_api.LoginError
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.android_api.SpecificErrorData
import com.melletra.mobile.android_api.model.QA.TokenResult
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.login.R
import com.melletra.mobile.login.domain.model.SpecialKnownError
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.utils.DataUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LoginViewModel(private val loginRepository: LoginRepositoryDomain) : ViewModel() {

    private val mutableLoginFormState = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> = mutableLoginFormState

    private val mutableLoginResult = MutableLiveData<Event<LoginResult>>()
    val loginResult: LiveData<Event<LoginResult>> = mutableLoginResult

    private val mutableShowCommonDialog = MutableLiveData<Event<CommonNetworkDialogTypes>>()
    val showCommonDialog: LiveData<Event<CommonNetworkDialogTypes>> = mutableShowCommonDialog

    /**
     * With BUFFERED capacity, send suspends only when the buffer is full. receiveAsFlow hands each
     * error to one collector only, so a collector that starts later does not get errors that were
     * already received.
     */
    private val specialDialogChannel = Channel<SpecialKnownError>(Channel.BUFFERED)
    val specialDialog: Flow<SpecialKnownError> = specialDialogChannel.receiveAsFlow()

    private val mutableTwoFARequired = MutableLiveData<Event<TwoFAEventTypes>>()
    val twoFARequired: LiveData<Event<TwoFAEventTypes>> = mutableTwoFARequired

    /**
     * Set once from the repository when the ViewModel is built; the code here never updates it
     * afterwards.
     */
    private val usernameLiveData = MutableLiveData(loginRepository.username)
    val username: LiveData<String?> =
        usernameLiveData

    private var loginInProgress = false

    val currentBaseUrl: String?
        get() = loginRepository.currentBaseUrl


    fun login(username: String, password: String) {
        // Stops repeated taps from starting parallel logins. The flag is set before launch, so a
        // call made before the coroutine starts is also ignored.
        if (loginInProgress) return
        loginInProgress = true
        viewModelScope.launch {
            try {
                // A null resource or any other Resource state goes to the empty else branch, which
                // emits nothing; finally still clears the flag.
                when (val resource : Resource<TokenResult>? = loginRepository.login(username, password)) {
                    is Resource.Success<*> -> {
                        val result = resource.data
                        if (result == null){
                            // login is OK but result is null ...
                            mutableShowCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                        } else {
                            // The cast is needed because matching Success<*> leaves data typed as
                            // Any?.
                            treatServerLoginResponse(result as TokenResult)
                        }
                    }
                    is Resource.SpecificError -> {
                        handleSpecificError(resource.specificErrorData)
                    }
                    is Resource.Error -> {
                        // A missing errorData falls back to 1. For example, null errorData gives
                        // code 1, which is neither 400 nor -1, so the generic ERROR dialog is
                        // shown.
                        val customCodeNotSet = 1 // this value does not mean anything
                        var code = resource.errorData?.code ?: customCodeNotSet
                        // Only 400 is shown as bad credentials under the form; every other code
                        // goes to a dialog.
                        val loginInvalidCode = 400
                        if (code == loginInvalidCode){
                            mutableLoginResult.value =
                                Event(LoginResult(error = R.string.login_invalid_msg))
                        } else {
                            manageErrorResponse(code)
                        }
                    }
                    else -> {} // nothing to do for other states
                }
            } catch (e: CancellationException) {
                // Rethrowing keeps the coroutine cancellable when the ViewModel is cleared.
                // Without it the generic catch below would swallow cancellation and post an error
                // dialog.
                throw e // propagate the exception
            } catch(_ : Exception) {
                mutableShowCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
            } finally {
                // Runs on every path, including cancellation, so a new login can be tried.
                loginInProgress = false
            }
        }
    }

    private fun manageErrorResponse(code: Int) {
        // -1 is the code treated as a network failure. All other codes give the generic error
        // dialog.
        if (code == -1){
            mutableShowCommonDialog.value = Event(CommonNetworkDialogTypes.NETWORK_ISSUE)
        } else {
            mutableShowCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
        }
    }


    private suspend fun treatServerLoginResponse(result: TokenResult) {
        // The server's errorCode string picks the next step. Both MFA cases clear the stored
        // tokens and keep authCode for the second factor. Any other value, null included, counts
        // as a full login.
        when (result.errorCode) {
            "auth.mfa.required" -> {
                loginRepository.saveTokens(null, null)
                loginRepository.authCode = result.authCode
                mutableTwoFARequired.value = Event(TwoFAEventTypes.TWOFA_CHECK)
            }

            "auth.mfa.setup_required" -> {
                loginRepository.saveTokens(null, null)
                loginRepository.authCode = result.authCode
                mutableTwoFARequired.value = Event(TwoFAEventTypes.TWOFA_SETUP)
            }

            else -> {
                loginRepository.saveTokens(result.token, result.refreshToken)
                // Runs inside login's coroutine, so loginInProgress stays true until the user
                // fetch ends.
                getUserData()
            }
        }
    }

    /**
     * Gets user'data and sends it as result through mutableLoginResult
     */
    suspend fun getUserData() {
        try {
            // Maps the user fetch the same way login does. A success with null data, or a null
            // resource, gives the generic dialog or nothing at all.
            when (val resource: Resource<User>? = loginRepository.getUser2()) {
                is Resource.Success<User> -> {
                    val user = resource.data
                    if (user != null) {
                        mutableLoginResult.value =
                            Event(LoginResult(success = DataUtil.makeUser(user)))
                        // User can login ...
                    }
                    else {
                        // login is OK but user is null ...
                        mutableShowCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                    }
                }

                is Resource.Error -> {
                    val errorData = resource.errorData
                    val customCodeNotSet = 1 // this value does not mean anything
                    val errorCode: Int = errorData?.code ?: customCodeNotSet
                    val networkIssueCodeSpecialError = -1
                    // Same rule as manageErrorResponse: -1 gives NETWORK_ISSUE and any other code,
                    // including the fallback 1, gives ERROR.
                    if (errorCode == networkIssueCodeSpecialError) {
                        mutableShowCommonDialog.value =
                            Event(CommonNetworkDialogTypes.NETWORK_ISSUE)
                    } else {
                        // login is OK but user cannot be reached for some reason...
                        mutableShowCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                    }
                }

                is Resource.SpecificError -> {
                    handleSpecificError(resource.specificErrorData)
                }

                else -> {} // nothing to do for other states
            }
        } catch (e: CancellationException) {
            throw e // propagate the exception
        } catch (_: Exception) {
            // login is OK but user could not be reached for some reason...
            mutableShowCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
        }
    }

    /**
     * Called from both login and the user fetch.
     */
    suspend fun handleSpecificError(specificErrorData: SpecificErrorData?) {
        // A null specificErrorData, or an unknown exception type, maps to null and shows the
        // blocking-issue dialog.
        val error = when (specificErrorData?.networkKnownException) {
            LoginError.DEACTIVATED -> {
                SpecialKnownError.LOGIN_DEACTIVATED
            }

            LoginError.FAILED -> {
                SpecialKnownError.LOGIN_FAILED
            }

            else -> null
        }

        if (error != null) {
            // these are errors we can filter out and display in the UI
            specialDialogChannel.send(error)
        } else {
            mutableShowCommonDialog.value =
                Event(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
        }
    }

    fun loginDataChanged(username: String, password: String) {
        if (username.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            mutableLoginFormState.value = LoginFormState(usernameError = R.string.invalid_username, null, false)
        }
        else if (password.isBlank()) {
            mutableLoginFormState.value = LoginFormState(null, passwordError = R.string.invalid_password, false)
        } else {
            // Both fields passed, so the form is marked valid with no error messages.
            mutableLoginFormState.value = LoginFormState(null, null, true)
        }
    }

    /**
     * Tells the screen whether the second factor must be checked or set up first.
     */
    enum class TwoFAEventTypes {
        TWOFA_CHECK, TWOFA_SETUP
    }

}
