/*
 * Adapts a callback-taking function to one of four navRepository requests on the captured view
 * model, chosen by selector. Selector 0 accepts the phase, 1 updates tolerances, 2 fetches session
 * details, and any other value fetches phase status.
 */
package com.melletra.mobile.production.ui.prod

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.android_api.model.QA.QaSessionStatus

// Runs the repository request picked by selector for the given id
class QaRequestFunction(
    private val viewModel: QaScanningViewModel,
    private val sessionId: Int?,
    private val selector: Int
) : (NetworkSimplifiedCallback<Any?>) -> Unit {
    /**
     * sessionId must be non-null when this is invoked; the !! throws NullPointerException before
     * any request is made.
     */
    override fun invoke(callback: NetworkSimplifiedCallback<Any?>) {
        when (selector) {
            0 -> {
                // Generic casts are erased at runtime, so a callback for the wrong response type
                // is not caught here.
                viewModel.navRepository.acceptFlexibleQAPhase(sessionId!!, callback as NetworkSimplifiedCallback<Void?>)
            }
            1 -> {
                viewModel.navRepository.updateTolerances(sessionId!!, callback as NetworkSimplifiedCallback<Void?>)
            }
            2 -> {
                viewModel.navRepository.getFlexibleQaSessionDetails(sessionId!!, callback as NetworkSimplifiedCallback<FlexibleQaSession>)
            }
            else -> {
                viewModel.navRepository.getFlexibleQaPhaseStatus(sessionId!!, callback as NetworkSimplifiedCallback<QaSessionStatus>)
            }
        }
    }
}
