/*
 * Completes SSO sign-in: setTokenAndGetUser stores the received token, fetches the user and
 * reports the outcome through flows. The state flow carries a loading flag around the request, the
 * user goes out as a one-off event, and failures become dialog types. The shared flows have no
 * replay or buffer, so an emission made while nothing collects is lost, and emit suspends until
 * every collector takes the value.
 */
package com.melletra.mobile.login.ui.sso

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.common.data.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.utils.DataUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SsoCallbackViewModel(
    private val repository: LoginRepositoryDomain
) : ViewModel() {

    private val _state = MutableStateFlow(SsoCallbackState())
    val state: StateFlow<SsoCallbackState> = _state.asStateFlow()

    private val _uniqueEvent = MutableSharedFlow<User>()
    val uniqueEvent: SharedFlow<User> = _uniqueEvent.asSharedFlow()

    private val _showCommonDialog = MutableSharedFlow<CommonNetworkDialogTypes>()
    val showCommonDialog: SharedFlow<CommonNetworkDialogTypes> = _showCommonDialog.asSharedFlow()

    /**
     * Unlike the 2FA setup, 400 has no special case here and falls to the generic error dialog.
     */
    private suspend fun manageErrorResponse(errorCode: Int, errorMessage: String){
        when (errorCode){
            -1 -> _showCommonDialog.emit(CommonNetworkDialogTypes.NETWORK_ISSUE)
            401 -> _showCommonDialog.emit(CommonNetworkDialogTypes.LOGOUT)
            else -> _showCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
        }
    }

    private suspend fun manageSpecificErrorResponse(){
        _showCommonDialog.emit(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
    }

    /**
     * save the received token and hit the api to get user details
     */
    fun setTokenAndGetUser(token: String){
        viewModelScope.launch {
            _state.value = SsoCallbackState(isLoading = true)
            //save the received token
            repository.setToken(token)
            //hit getUser api to get user details
            val user = repository.getUser2()
            // Loading is cleared before any user or dialog event is emitted, whatever the result.
            _state.value = SsoCallbackState(isLoading = false)
            if (user is Resource.Success) {
                user.data?.let {
                    // A success with null data emits nothing, leaving the screen idle.
                    _uniqueEvent.emit(DataUtil.makeUser(it))
                }
            } else if (user is Resource.Error) {
                user.errorData?.let { manageErrorResponse(it.code, it.errorMessage) }
            }
            else if (user is Resource.SpecificError) {
                manageSpecificErrorResponse()
            }
        }
    }

}
