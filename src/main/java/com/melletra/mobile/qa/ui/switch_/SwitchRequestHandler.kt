/*
 * Adapts a generic request slot to the repository: the reqId fixed at construction picks getUser
 * or getMemberships, and the callback is cast to that call's type.
 */
package com.melletra.mobile.qa.ui.switch_

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.Membership
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.User

/**
 * Issues the request selected by [reqId]: 0 loads the user, anything else loads the memberships.
 */
@Suppress("UNCHECKED_CAST")
class SwitchRequestHandler<T>(
    val viewModel: SwitchCompanyViewModel,
    val reqId:Int
) : (NetworkSimplifiedCallback<T>) -> Unit {
    override fun invoke(callback: NetworkSimplifiedCallback<T>) {
        when(reqId){
            0 -> {
                // The cast is unchecked because T is erased, so a callback whose T does not match
                // reqId is not rejected here and fails only when its result is used as T.
                viewModel.repository.getUser(callback as NetworkSimplifiedCallback<User>)
            }
            else -> {
                viewModel.repository.getMemberships(callback as NetworkSimplifiedCallback<PaginatedList<Membership>>)
            }
        }
    }
}
