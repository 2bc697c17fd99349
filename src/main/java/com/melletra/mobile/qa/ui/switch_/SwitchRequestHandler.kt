package com.melletra.mobile.qa.ui.switch_

import com.melletra.mobile.android_api.NetworkSimplifiedCallback

/**
 * Issues the request selected by [reqId]: 0 loads the user, anything else loads the memberships.
 */
class SwitchRequestHandler(
    val viewModel: SwitchCompanyViewModel,
    val reqId:Int
) : (NetworkSimplifiedCallback) -> Unit {
    override fun invoke(callback: NetworkSimplifiedCallback) {
        // Only 0 selects the user request; every other reqId, including negatives, loads
        // memberships.
        when(reqId){
            0 -> {
                viewModel.repository.getUser(callback)
            }
            else -> {
                viewModel.repository.getMemberships(callback)
            }
        }
    }
}
