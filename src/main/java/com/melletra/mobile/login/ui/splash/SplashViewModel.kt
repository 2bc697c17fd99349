/*
 * On each resume, checks whether the token needs refreshing and then either signals navigation to
 * login or fetches the user, mapping the repository's Resource result onto three LiveData streams
 * that the fragment observes. Values are set with .value, which works here because viewModelScope
 * runs on the main thread.
 */
package com.melletra.mobile.login.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.common.data.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.utils.DataUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

class SplashViewModel(
    private val loginRepository: LoginRepositoryDomain,
) : ViewModel() {

    private val _showCommonDialog = MutableLiveData<Event<CommonNetworkDialogTypes>>()
    private val _navigateToLogin = MutableLiveData<Event<Unit>>()
    private val _navigateToNextFeature = MutableLiveData<Event<User>>()

    val showCommonDialog: LiveData<Event<CommonNetworkDialogTypes>> = _showCommonDialog
    val navigateToLogin: LiveData<Event<Unit>> = _navigateToLogin
    val navigateToNextFeature: LiveData<Event<User>> = _navigateToNextFeature

    /**
     * Success with data goes on to the next feature; Success without data, SpecificError, Error or
     * any thrown exception shows a dialog; other Resource states do nothing.
     */
    private suspend fun getUserData() {
        try {
            when (val user = loginRepository.getUser2()) {
                is Resource.Success -> {
                    user.data?.let {
                        _navigateToNextFeature.value = Event(DataUtil.makeUser(it))
                    } ?: kotlin.run {
                        _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
                    }
                }

                is Resource.SpecificError -> {
                    _showCommonDialog.value = Event(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                }

                is Resource.Error -> {
                    // A missing errorData yields code 0, which handleErrorCode shows as the
                    // generic ERROR dialog.
                    handleErrorCode(code = user.errorData?.code ?: 0)
                }

                else -> {}
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation of viewModelScope ends the coroutine instead of being
            // caught below and shown as an error.
            throw e
        } catch (e: Exception) {
            _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
        }
    }

    fun handleErrorCode(code: Int) {

        when (code) {
            // no network connection
            -1 -> {
                _showCommonDialog.value = Event(CommonNetworkDialogTypes.NETWORK_ISSUE)
            }

            // unauthorized
            401 -> {
                // The token is wiped before the logout dialog is posted. Any other code, for
                // example 500, falls to ERROR.
                loginRepository.wipeJwtToken()
                _showCommonDialog.value = Event(CommonNetworkDialogTypes.LOGOUT)
            }

            else -> {
                _showCommonDialog.value = Event(CommonNetworkDialogTypes.ERROR)
            }
        }
    }

    fun onResume() {
        viewModelScope.launch {
            // This runs on every resume, so coming back to the splash screen repeats the token
            // check and the user fetch.
            loginRepository.isFirstLaunch = false
            if (loginRepository.tokenRefreshIsNeeded()) {
                _navigateToLogin.value = Event(Unit)
            } else {
                // Launched as a child of the outer coroutine, so it is cancelled along with it.
                launch { getUserData() }
            }
        }
    }
}
