/*
 * Validates a company slug, then runs a two-step SSO check. The check fetches the company's info
 * and, only if that succeeds and the company's login method is not "internal", asks the repository
 * to initiate SSO with a redirect built from the package name. Results leave through four streams:
 * a state flow for loading and slug errors, a shared flow for generic dialogs, a shared flow
 * carrying the SSO launch data, and a buffered channel for special known errors. checkSsoEnabled2
 * sets the loading flag first and clears it before its coroutine ends normally.
 */
package com.melletra.mobile.login.ui.sso

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.ApiError
import com.melletra.mobile.android_api.Resource
import com.melletra.mobile.android_api.SsoError
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.login.R
import com.melletra.mobile.login.domain.model.CompanyCheckState
import com.melletra.mobile.login.domain.model.SpecialKnownError
import com.melletra.mobile.login.domain.repository.LoginRepositoryDomain
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SsoViewModel(private val loginRepository: LoginRepositoryDomain) : ViewModel() {
    /**
     * Holds the latest form state, which a new collector receives at once on subscribing.
     */
    private val mutableState = MutableStateFlow(CompanyCheckState())
    val state: StateFlow<CompanyCheckState> = mutableState.asStateFlow()

    /**
     * No replay or buffer is configured, so emit waits for the current subscribers and a dialog
     * emitted while none is collecting is lost.
     */
    private val mutableShowCommonDialog = MutableSharedFlow<CommonNetworkDialogTypes>()
    val showCommonDialog: SharedFlow<CommonNetworkDialogTypes> = mutableShowCommonDialog.asSharedFlow()

    private val mutableUniqueEvent = MutableSharedFlow<ResultInfo>()
    val uniqueEvent: SharedFlow<ResultInfo> = mutableUniqueEvent.asSharedFlow()

    /**
     * Unlike the shared flows, the buffered channel keeps special errors until a collector
     * receives them, and each value goes to one collector only.
     */
    private val specialDialogChannel = Channel<SpecialKnownError>(Channel.BUFFERED)
    val specialDialog: Flow<SpecialKnownError> = specialDialogChannel.receiveAsFlow()

    /**
     * Replaces the whole state rather than copying it, so a loading flag or earlier error is
     * dropped; for example, "  " is blank and yields the invalid-company-name error.
     */
    fun slugChanged(slug: String) {
        viewModelScope.launch {
            if (slug.isNotBlank()) {
                mutableState.value = CompanyCheckState(isDataValid = true)
                return@launch
            }
            mutableState.value = CompanyCheckState(slugError = R.string.invalid_company_name)
        }
    }

    fun checkSsoEnabled2(companySlug: String, packageName: String) {
        viewModelScope.launch {
            mutableState.value = mutableState.value.copy(isLoading = true)

            // The async block is awaited immediately, so the call runs in sequence, as a direct
            // call would.
            val company = async {
                loginRepository.getCompanyInfo(companySlug)
            }.await()
            // Set to true only when company data is present and its login method is not
            // "internal"; every other branch reports its problem itself and yields false.
            val result = when (company) {
                is Resource.Success -> {
                    company.data?.let {
                        // A company using "internal" login cannot use SSO. The whole state is
                        // replaced to carry the message, and the loading flag set here is cleared
                        // again below.
                        if (it.loginMethod == "internal") {
                            mutableState.value = CompanyCheckState(
                                isLoading = true,
                                slugError = R.string.no_sso
                            )
                            false
                        } else
                            true
                    } ?: let {
                        mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
                        false
                    }
                }
                is Resource.Error -> {
                    // A missing error code becomes 0 and falls to the generic error dialog; -1
                    // shows the network dialog and 400 shows the no-SSO message under the slug
                    // field.
                    when (company.errorData?.code ?: 0) {
                        -1 -> mutableShowCommonDialog.emit(CommonNetworkDialogTypes.NETWORK_ISSUE)
                        400 -> mutableState.value =
                            CompanyCheckState(slugError = R.string.no_sso)
                        else -> mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
                    }
                    false
                }
                is Resource.SpecificError -> {
                    company.specificErrorData?.let {
                        var sToEmit: SpecialKnownError? = null
                        // Has no else branch, so any other known exception leaves sToEmit null and
                        // leads to the blocking-issue dialog.
                        when (it.networkKnownException) {
                            SsoError.NOT_AVAILABLE -> {
                                sToEmit = SpecialKnownError.SSO_NOT_AVAILABLE
                            }
                            SsoError.ERROR -> {
                                sToEmit = SpecialKnownError.SSO_ERROR
                            }
                            ApiError.FEATURE_NOT_AVAILABLE -> {
                                sToEmit = SpecialKnownError.API_FEATURE_NOT_AVAILABLE
                            }
                        }
                        // Sending to the buffered channel suspends only when its buffer is full.
                        sToEmit?.let { special ->
                            specialDialogChannel.send(special)
                        } ?: run {
                            mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                        }
                    } ?: run {
                        mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                    }
                    false
                }
                is Resource.Loading, null -> false
            }
            // On failure, loading is cleared by copying, which keeps any slug error set above.
            if (!result) {
                mutableState.value = mutableState.value.copy(isLoading = false)
                return@launch
            }

            val initiateSso = async {
                loginRepository.initiateSso(companySlug, "auth://$packageName")
            }.await()
            when (initiateSso) {
                is Resource.Success -> {
                    initiateSso.data?.let {
                        // Carries the company name, provider and URL from the initiation response
                        // in one event.
                        mutableUniqueEvent.emit(
                            ResultInfo(
                                it.company.name,
                                it.provider,
                                it.url
                            )
                        )
                    } ?: let {
                        mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
                    }
                }
                is Resource.Error -> {
                    // Uses the same code mapping as the company lookup, so a 400 here also shows
                    // the no-SSO message.
                    when (initiateSso.errorData?.code ?: 0) {
                        -1 -> mutableShowCommonDialog.emit(CommonNetworkDialogTypes.NETWORK_ISSUE)
                        400 -> mutableState.value =
                            CompanyCheckState(slugError = R.string.no_sso)
                        else -> mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ERROR)
                    }
                }
                is Resource.SpecificError -> {
                    // Maps known exceptions exactly as in the company step; a missing payload or
                    // an unmapped exception shows the blocking-issue dialog.
                    initiateSso.specificErrorData?.let {
                        var sToEmit: SpecialKnownError? = null
                        when (it.networkKnownException) {
                            SsoError.NOT_AVAILABLE -> {
                                sToEmit = SpecialKnownError.SSO_NOT_AVAILABLE
                            }
                            SsoError.ERROR -> {
                                sToEmit = SpecialKnownError.SSO_ERROR
                            }
                            ApiError.FEATURE_NOT_AVAILABLE -> {
                                sToEmit = SpecialKnownError.API_FEATURE_NOT_AVAILABLE
                            }
                        }
                        sToEmit?.let { special ->
                            specialDialogChannel.send(special)
                        } ?: run {
                            mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                        }
                    } ?: run {
                        mutableShowCommonDialog.emit(CommonNetworkDialogTypes.ST_API_BLOCKING_ISSUE)
                    }
                }
                is Resource.Loading, null -> {}
            }
            // Reached after every branch of the initiation step, so the loading flag is cleared
            // whether initiation succeeded or failed.
            mutableState.value = mutableState.value.copy(isLoading = false)
        }
    }
}
