/*
 * Wraps membership, user and membership-switch requests so each one runs through
 * TokenManager.checkToken with the given callback. It also removes the stored token. Context and
 * prefs are shared by every call.
 */
package com.melletra.mobile.qa

import android.content.Context
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.model.QA.Membership
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.TokenManager
import retrofit2.Call

class SwitchRepository(val context: Context,
                       val webservice: EnterpriseApi,
                       val prefs: SharedPreferencesHelper) {
    /**
     * Every request goes through TokenManager.checkToken, which builds the call (again after a
     * token refresh) and delivers the result to callback.
     */
    fun getMemberships(callback: NetworkSimplifiedCallback<PaginatedList<Membership>>,
                       limit: Int? = null, offset: Int? = null) {
        // limit and offset pass through as null when omitted.
        TokenManager.checkToken(context, { MembershipsFetcher(this, limit, offset).invoke() as Call<PaginatedList<Membership>> }, callback)
    }

    fun getUser(callback: NetworkSimplifiedCallback<User>) {
        TokenManager.checkToken(context, { BindingFactory(2, this).invoke() as Call<User> }, callback)
    }

    fun switchMembership(id: Int, callback: NetworkSimplifiedCallback<Void>) {
        // The install UUID and the "JWT" token header are read from prefs each time the lambda
        // runs, so a rebuilt call uses whatever token prefs then holds.
        TokenManager.checkToken(context, { webservice.switchMembership(id, "qa", prefs.installUuid, "JWT ${prefs.token}") }, callback)
    }

    /**
     * Removes the stored token through prefs.
     */
    fun wipeJwtToken() {
        prefs.removeToken(context)
    }
}
