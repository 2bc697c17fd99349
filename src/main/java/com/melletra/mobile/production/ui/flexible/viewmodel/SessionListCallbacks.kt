package com.melletra.mobile.production.ui.flexible.viewmodel

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession

/**
 * Request of the session list screen; [kind] 2 starts a new flexible-QA session with [reference]
 * for the view model's work order.
 */
class SessionListCallbacks(
    private val viewModel: SessionListViewModel,
    private val reference: String,
    private val kind: Int
) : (NetworkSimplifiedCallback<FlexibleQaSession>) -> Unit {
    /**
     * The work-order id is read from the shared view model at each call, not at construction.
     */
    override fun invoke(callback: NetworkSimplifiedCallback<FlexibleQaSession>) {
        // The callback is handed on; this class does not see the result.
        viewModel.navRepository.createFlexibleNewSession(
            viewModel.sharedViewModel.workOrder.workOrderId, reference, callback
        )
    }
}
