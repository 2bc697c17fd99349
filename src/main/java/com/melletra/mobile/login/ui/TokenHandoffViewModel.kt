/*
 * Turns a stored session or freshly supplied tokens into a User by calling the repository once,
 * then reports the outcome through flows. Either entry point sets handoffStarted, marks state as
 * loading and runs fetchUser in viewModelScope. fetchUser clears loading and emits either the
 * built user on uniqueEvent or a dialog type on showCommonDialog. Both event flows replay one
 * value, so a collector that subscribes late still gets the last result.
 */
package com.melletra.mobile.login.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.common.data.User
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import com.melletra.mobile.login.utils.DataUtil
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TokenHandoffViewModel(
    private val repository: LoginRepositoryDomain
) : ViewModel() {

    private val mutableState = MutableStateFlow(TokenHandoffState())
    val state: StateFlow<TokenHandoffState> = mutableState.asStateFlow()

    private val mutableUniqueEvent = MutableSharedFlow<User>(1)
    val uniqueEvent = mutableUniqueEvent.asSharedFlow()

    private val mutableShowCommonDialog = MutableSharedFlow<CommonNetworkDialogTypes>(1)
    val showCommonDialog = mutableShowCommonDialog.asSharedFlow()

    /**
     * Guards both entry points so the user is fetched at most once per view model; it is never
     * reset.
     */
    var handoffStarted = false
        private set

    /**
     * Reads and writes go straight to the repository; nothing is kept here.
     */
    var authCode: String?
        get() = repository.authCode
        set(value) { repository.authCode = value }

    val hasStoredSession: Boolean get() = repository.hasStoredSession
    val portalBaseUrl: String? get() = repository.portalBaseUrl

    /** Resume handoff using an existing persisted session (no code exchange). */
    fun resumeHandoff() {
        if (handoffStarted) return
        handoffStarted = true
        viewModelScope.launch {
            mutableState.value = TokenHandoffState(isLoading = true)
            fetchUser()
        }
    }

    /** Handoff using the given tokens (persists tokens first). */
    fun setTokenAndGetUser(accessToken: String, refreshToken: String? = null) {
        // A second call, even with different tokens, is ignored once any handoff has begun.
        if (handoffStarted) return
        handoffStarted = true
        viewModelScope.launch {
            mutableState.value = TokenHandoffState(isLoading = true)
            repository.saveTokens(accessToken, refreshToken)
            fetchUser()
        }
    }

    private suspend fun fetchUser() {
        try {
            val resource = repository.getUser2()
            mutableState.value = TokenHandoffState(isLoading = false)

            when (resource) {
                is Resource.Success -> {
                    // A Success with null data is treated as a generic error dialog.
                    resource.data?.let {
                        val user = DataUtil.makeUser(it)
                        mutableUniqueEvent.emit(user)
                    } ?: mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
                }
                is Resource.Error -> {
                    // An Error without errorData emits nothing, leaving the screen idle with no
                    // dialog.
                    resource.errorData?.let { manageErrorResponse(it.code) }
                }
                is Resource.SpecificError -> {
                    mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                }
                else -> {}
            }
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            mutableState.value = TokenHandoffState(isLoading = false)
            mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
        }
    }

    private suspend fun manageErrorResponse(code: Int) {
        when (code) {
            -1 -> mutableShowCommonDialog.emit(CommonNetworkDialogTypes.NETWORK_ISSUE)
            HttpURLConnection.HTTP_UNAUTHORIZED -> mutableShowCommonDialog.emit(CommonNetworkDialogTypes.LOGOUT)
            else -> mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
        }
    }
}
