package com.melletra.mobile.qa

import android.content.Context
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.model.QA.Membership
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.User
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.TokenManager

class SwitchRepository(val context: Context,
                       private val webservice: EnterpriseApi,
                       private val prefs: SharedPreferencesHelper) {
    /**
     * Every request goes through TokenManager.checkToken, which supplies the token passed to the
     * API call and delivers the result to callback.
     */
    fun getMemberships(callback: NetworkSimplifiedCallback<PaginatedList<Membership>>,
                       limit: Int? = null, offset: Int? = null) {
        TokenManager.checkToken(context, { token, cb -> webservice.getMemberships(token, limit, offset).enqueue(cb) }, callback)
    }

    fun getUser(callback: NetworkSimplifiedCallback<User>) {
        TokenManager.checkToken(context, { token, cb -> webservice.getUser(token).enqueue(cb) }, callback)
    }

    fun switchMembership(id: Int, callback: NetworkSimplifiedCallback<Void>) {
        TokenManager.checkToken(context, { token, cb -> webservice.switchMembership(token, id).enqueue(cb) }, callback)
    }

    /**
     * Clears the stored token, so later calls here depend on checkToken to obtain one.
     */
    fun wipeJwtToken() {
        prefs.removeToken(context)
    }
}
