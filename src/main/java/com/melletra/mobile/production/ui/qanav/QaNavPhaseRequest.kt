/*
 * Wraps one of two session lookups as a function that takes the callback. Mode 0 asks
 * navRepository for the phase status, and any other mode asks for the session's phase list.
 */
package com.melletra.mobile.production.ui.qanav

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhaseList
import com.melletra.mobile.android_api.model.QA.QaSessionStatus

/** Loads the phase status ([mode] 0) or the phase list of a session. */
class QaNavPhaseRequest<T>(
    private val model: QaNavViewModel,
    private val sessionId: Int?,
    private val mode: Int
) : (NetworkSimplifiedCallback<T>) -> Unit {
    override fun invoke(callback: NetworkSimplifiedCallback<T>) {
        when (mode) {
            // sessionId is checked with !! only when the function is invoked, so a null id throws
            // then and not at construction. The callback casts are unchecked.
            0 -> model.navRepository.getFlexibleQaPhaseStatus(sessionId!!, callback as NetworkSimplifiedCallback<QaSessionStatus>)
            else -> model.navRepository.getFlexiblePhasesBySessionId(sessionId!!, callback as NetworkSimplifiedCallback<FlexibleQAPhaseList>)
        }
    }
}
