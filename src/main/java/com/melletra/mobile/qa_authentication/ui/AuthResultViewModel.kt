/*
 * Turns an authentication result into the text and colour resources the result screen shows, and
 * fetches extra code information through AuthRepository. The lookup answer comes back through
 * onCodeInfoResponse, which publishes it as an Event on showCodeInfo for the fragment to observe.
 */
package com.melletra.mobile.qa_authentication.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.CodeInfo
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.android_api.model.common.ApiSuccessSTResponse
import com.melletra.mobile.common.utils.Event
import com.melletra.mobile.qa_authentication.R
import com.melletra.mobile.qa_authentication.data.AuthRepository
import kotlinx.coroutines.launch

class AuthResultViewModel(private val repository: AuthRepository) : ViewModel() {

    private val showCodeInfoLiveData = MutableLiveData<Event<CodeInfo>>()
    val showCodeInfo: LiveData<Event<CodeInfo>>
        get() = showCodeInfoLiveData

    fun getCodeInfo(codeId: String) {
        viewModelScope.launch {
            repository.getCodeInfo(codeId, NetworkSimplifiedCallback<CodeInfo>(CodeInfoBinder(0, this@AuthResultViewModel)))
        }
    }

    /**
     * Only a success response with a non-null body publishes anything. Failures and empty bodies
     * are dropped silently, so the screen keeps its initial brand text.
     */
    internal fun onCodeInfoResponse(model: AuthResultViewModel, response: ApiSTResponse<CodeInfo>) {
        if (response is ApiSuccessSTResponse) {
            val codeInfo = response.body as CodeInfo?
            codeInfo?.let { model.showCodeInfoLiveData.value = Event(it) }
        }
    }

    data class ResultData(
        val stringRes: Int,
        val reasons: List<Int>,
        val colourRes: Int
    )

    fun getResultAndReasons(
        authResult: AuthResult,
        isSidCode: Boolean
    ): ResultData {
        /**
         * Each recognised failure mode maps to one reason; -1 marks no reason and is filtered out
         * below.
         */
        var trainingFailure = when(authResult.authFailureMode) {
            "untrained" -> R.string.untrained
            "unreadable" -> R.string.unreadable
            "auth-failed" -> R.string.suspected_counterfeit
            else -> -1
        }
        /**
         * With no failure mode, a trainingStatus other than 2 still adds untrained unless the code
         * is a SID code. For example, trainingStatus 1 on a normal code adds untrained.
         */
        if(trainingFailure == -1 && authResult.trainingStatus.toInt() != 2 && !isSidCode) {
            trainingFailure = R.string.untrained
        }
        val activationFailure = when(authResult.activationStatus) {
            2 -> R.string.blacklisted
            0 -> R.string.inactive
            else -> -1
        }
        val reasons = mutableListOf<Int>()
        if(trainingFailure != -1) reasons.add(trainingFailure)
        if(activationFailure != -1) reasons.add(activationFailure)
        /**
         * A "query" reason wins over the result field, so the SID text shows even when result is
         * "ok".
         */
        val resultId = when {
            authResult.reason == "query" -> R.string.sid
            authResult.result == "ok" -> R.string.genuine
            else -> R.string.failure
        }
        /**
         * Lima is used only for a non-query "ok" with no reasons. For example, "ok" with
         * activation status 0 shows the genuine text but in pomegranate.
         */
        val colorRes = when {
            (authResult.reason != "query" && authResult.result == "ok" && reasons.isEmpty())
                -> R.color.lima
            (authResult.reason == "query" && reasons.isEmpty()) -> R.color.cornflower_blue
            else -> R.color.pomegranate
        }
        return ResultData(resultId, reasons, colorRes)
    }
}
