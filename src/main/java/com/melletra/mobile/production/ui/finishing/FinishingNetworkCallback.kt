/*
 * Forwards a network request for one session id to a repository, passing the caller's response
 * callback as the invoke argument. Type 0 treats the view model as FinishingViewModel and fetches
 * the flexible QA session details. Any other type treats it as QaNavViewModel and accepts the
 * flexible QA phase.
 */
package com.melletra.mobile.production.ui.finishing

import androidx.lifecycle.ViewModel
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.production.ui.qanav.QaNavViewModel

class FinishingNetworkCallback( private val viewModel: ViewModel, private val sessionId: Int, val type: Int) :
    Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when(type){
            // Both casts can fail. The view model cast throws ClassCastException on the wrong
            // class. The callback's type argument is erased and not checked, so a mismatched
            // callback fails only when a result reaches it.
            0 -> {
                (viewModel as FinishingViewModel).navRepository.getFlexibleQaSessionDetails(
                    sessionId,
                    @Suppress("UNCHECKED_CAST") (p1 as NetworkSimplifiedCallback<FlexibleQaSession>)
                )
            }
            else -> {
                (viewModel as QaNavViewModel).navRepository.acceptFlexibleQAPhase(
                    sessionId,
                    @Suppress("UNCHECKED_CAST") (p1 as NetworkSimplifiedCallback<Void?>)
                )
            }
        }
    }
}
