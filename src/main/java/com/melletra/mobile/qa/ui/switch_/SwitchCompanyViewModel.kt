/*
 * Drives a company-switch screen. getCompanies fetches the switchable memberships and the user's
 * details at the same time, marks the membership whose company matches the user's company as
 * current, and publishes the list. switchCompany then asks the repository to change membership
 * and, on success, reloads the user. Results reach the UI as one-shot Event values in LiveData,
 * and the auth-required signal goes through a channel-backed flow. The companies and
 * currentMembershipId fields are set by getCompanies and read by switchCompany, so a switch only
 * works after a successful load. Every failed request goes through handleSpecificError or
 * handleNetworkError, which log it and choose a dialog.
 */
package com.melletra.mobile.qa.ui.switch_

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.NetworkUtils
import com.melletra.mobile.android_api.SsoError
import com.melletra.mobile.android_api.model.QA.Membership
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.android_api.model.common.ApiErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSpecificErrorSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.android_api.model.common.ErrorData
import com.melletra.mobile.android_api.model.common.SpecificErrorData
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.core.util.DataCommonNetworkEventData
import com.melletra.mobile.core.util.SentryUtil
import com.melletra.mobile.qa.SwitchRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The repository performs the membership switch and wipes the stored JWT when the session has to
 * end.
 */
class SwitchCompanyViewModel(val repository: SwitchRepository) : ViewModel()  {

    /**
     * Holds the filtered list from the last successful getCompanies, and is empty before that, so
     * switchCompany finds no company and takes the logout branch.
     */
    private var companies: List<Membership> = listOf()
    /**
     * -1 means no current membership is known yet; a call to switchCompany(-1) then returns
     * without emitting anything.
     */
    private var currentMembershipId: Int = -1

    private val _memberships = MutableLiveData<Event<MembershipsResult>>()
    val memberships: LiveData<Event<MembershipsResult>>
        get() = _memberships

    private val _progressEvent = MutableLiveData<Event<CompanySwitchProgressEvent>>()
    val progressEvent: LiveData<Event<CompanySwitchProgressEvent>>
        get() = _progressEvent

    private val _showCommonDialog = MutableLiveData<Event<DataCommonNetworkEventData>>()
    val showCommonDialog: LiveData<Event<DataCommonNetworkEventData>>
        get() = _showCommonDialog

    private val _switched: MutableLiveData<Event<Int>> = MutableLiveData()
    val switched: LiveData<Event<Int>>
        get() = _switched

    /**
     * A rendezvous channel, so send suspends until the UI collects; receiveAsFlow hands each
     * signal to a single collector.
     */
    private val specialDialogChannel = Channel<Unit>()
    val specialDialog = specialDialogChannel.receiveAsFlow()

    val _qaUserInfo = MutableLiveData<Event<User>>()
    val qaUserInfo: LiveData<Event<User>>
        get() = _qaUserInfo

    fun getCompanies() {
        viewModelScope.launch {
            _progressEvent.value = Event(CompanySwitchProgressEvent.SHOW_COMMON_PROGRESS)
            // Both requests start before either is awaited, so they run concurrently and the
            // screen waits only for the slower one.
            val deferredMemberships = async {
                val listMemberships = getMemberships()
                return@async listMemberships
            }

            val deferredUser = async {
                val listMemberships = getUser()
                return@async listMemberships
            }
            val listMemberships = deferredMemberships.await()
            val detailUser = deferredUser.await()
            // If either request failed, the helpers have already shown a dialog, and nothing is
            // published here; only the progress indicator is hidden.
            if (listMemberships != null && listMemberships.isNotEmpty() && detailUser != null) {
                // For example, with memberships A(id 10, company 5) and B(id 11, company 7) and
                // the user in company 5, the filter keeps [A] and 10 becomes current.
                val listFilteredByUser = listMemberships.filter {
                    it.company?.id == detailUser.company?.id
                }
                // If the user's company is not among the switchable memberships, nothing is
                // published and the stored list stays as it was.
                if (listFilteredByUser.isNotEmpty()) {
                    // Stores the full filtered list rather than the single match, so switchCompany
                    // can look up any row the user taps.
                    companies = listMemberships
                    currentMembershipId = listFilteredByUser[0].id
                    _memberships.value = Event(MembershipsResult(memberships = listMemberships, currentMembershipId = listFilteredByUser[0].id))
                }
            }
            _progressEvent.value = Event(CompanySwitchProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    fun switchCompany(id: Int) {
        viewModelScope.launch {
            // Tapping the company that is already active sends no request and emits no event.
            if (id == currentMembershipId) {
                return@launch
            }
            val company = companies.firstOrNull { it.id == id }
            // Only the "internal" login method can switch in place; any other method, or an id not
            // in companies (null), reverts the selection and shows the logout dialog.
            when (company?.company?.loginMethod) {
                "internal" -> {
                    _progressEvent.value = Event(CompanySwitchProgressEvent.SHOW_COMMON_PROGRESS)
                    repository.switchMembership(id, NetworkSimplifiedCallback<Void> { response ->
                        _progressEvent.value = Event(CompanySwitchProgressEvent.HIDE_COMMON_PROGRESS)
                        // A failed switch checks the current membership again, so the list does
                        // not show the tapped company as active.
                        if (response !is ApiSuccessSTResponse) _switched.value = Event(currentMembershipId)
                        when (response) {
                            is ApiSuccessSTResponse -> {
                                // The id is updated before the event is emitted, so a later
                                // failure reverts to the new membership.
                                currentMembershipId = id
                                _switched.value = Event(id)
                                // Reloads the user so observers of qaUserInfo see details for the
                                // newly active company.
                                reloadUserInfo()
                            }
                            is ApiSpecificErrorSTResponse -> {
                                // handleSpecificError suspends to send on the channel, and this
                                // callback is not a coroutine, so it needs its own launch.
                                viewModelScope.launch {
                                    handleSpecificError(response.errorData)
                                }
                            }
                            is ApiErrorSTResponse ->  {
                                handleNetworkError(response.errorData)
                            }
                            else -> Unit
                        }
                    })
                }
                else -> {
                    // Emitting the unchanged id tells the list to move its selection back to the
                    // active company.
                    _switched.value = Event(currentMembershipId)
                    _showCommonDialog.value = Event(DataCommonNetworkEventData(commonNetworkDialogType = CommonNetworkDialogTypes.LOGOUT, errorMessage = "Error when switch"))
                }
            }
        }
    }

    private fun reloadUserInfo() {
        viewModelScope.launch {
            _progressEvent.value = Event(CompanySwitchProgressEvent.SHOW_COMMON_PROGRESS)
            val deferredUser = async {
                val userInfo = getUser()
                return@async userInfo
            }
            val userInfo = deferredUser.await()
            userInfo?.let {
                _qaUserInfo.value = Event(it)
            }
            // Progress is hidden whether the user reloads or not; after a failed reload the error
            // dialog from getUser is shown.
            _progressEvent.value = Event(CompanySwitchProgressEvent.HIDE_COMMON_PROGRESS)
        }
    }

    private suspend fun getMemberships(): List<Membership>? {
        // Suspends until the callback-based request reports a response, which turns the request
        // into a plain return value for async.
        val response = NetworkUtils.awaitCallback(SwitchRequestHandler<PaginatedList<Membership>>(this, 1))
        // A success with a null body returns null with no dialog, and getCompanies treats that
        // like a failure.
        when (response) {
            is ApiSuccessSTResponse -> {
                // only accepted memberships with role 2 or 4 can be switched to
                return response.body?.let { body ->
                    body.results.filter {
                        // For example, an accepted membership with role 3, or a role-2 membership
                        // that is not accepted, is dropped.
                        it.accepted && arrayOf(2, 4).contains(it.role)
                    }
                }
            }
            is ApiSpecificErrorSTResponse -> {
                handleSpecificError(response.errorData)
            }
            is ApiErrorSTResponse -> {
                handleNetworkError(response.errorData)
            }
            else -> Unit
        }
        // Both error branches fall through to here after showing their dialog, so callers only
        // ever see null on failure.
        return null
    }

    private suspend fun getUser(): User? {
        val response = NetworkUtils.awaitCallback(SwitchRequestHandler<User>(this, 0))
        when (response) {
            is ApiSuccessSTResponse -> {
                // A null body is passed through, and getCompanies and reloadUserInfo then skip
                // publishing.
                return response.body
            }
            is ApiSpecificErrorSTResponse -> {
                handleSpecificError(response.errorData)
            }
            is ApiErrorSTResponse -> {
                handleNetworkError(response.errorData)
            }
            else -> Unit
        }
        return null
    }

    private suspend fun handleSpecificError(data: SpecificErrorData) {
        SentryUtil.captureSpecificError("SwitchCompanyViewModel", data)
        // An auth-required SSO error wipes the token and signals the special dialog in place of
        // the blocking-issue dialog.
        if (data.networkException == SsoError.AUTH_REQUIRED) {
            repository.wipeJwtToken()
            // Suspends until the UI collects the signal, so the caller's coroutine waits here.
            specialDialogChannel.send(Unit)
            return
        }
        _showCommonDialog.value = Event(
            DataCommonNetworkEventData(
                commonNetworkDialogType = CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE,
                errorCode = data.specificError.errorCode.toString(),
                errorMessage = data.specificError.errorMessage
            )
        )
    }

    private fun handleNetworkError(data: ErrorData) {
        SentryUtil.captureNetworkError(
            source = "SwitchCompanyViewModel",
            errorCode = data.errorCode,
            errorMessage = data.errorMessage
        )
        // The code picks the dialog: -1 gives a network-issue dialog, 401 wipes the token and
        // forces logout, and any other code, for example 500, gives the generic error dialog.
        when (data.errorCode) {
            -1 -> {
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.NETWORK_ISSUE,
                        errorCode = data.errorCode.toString(),
                        errorMessage = data.errorMessage
                    )
                )
            }
            401 -> {
                // The token is wiped before the dialog is emitted, so a logout from the dialog no
                // longer has a stored session.
                repository.wipeJwtToken()
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.LOGOUT,
                        errorCode = data.errorCode.toString(),
                        errorMessage = data.errorMessage
                    )
                )
            }
            else -> {
                _showCommonDialog.value = Event(
                    DataCommonNetworkEventData(
                        commonNetworkDialogType = CommonNetworkDialogTypes.ERROR,
                        errorCode = data.errorCode.toString(),
                        errorMessage = data.errorMessage
                    )
                )
            }
        }
    }

    /**
     * getCompanies and reloadUserInfo always emit SHOW first and HIDE at their end, and the
     * internal switch path hides on its callback.
     */
    enum class CompanySwitchProgressEvent {
        SHOW_COMMON_PROGRESS,
        HIDE_COMMON_PROGRESS
    }

    /**
     * Payload of the memberships event: the full switchable list plus the id the screen should
     * mark as active.
     */
    data class MembershipsResult(
        val memberships: List<Membership>,
        val currentMembershipId: Int
    )
}
