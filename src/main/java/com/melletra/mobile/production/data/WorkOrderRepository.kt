/*
 * Fetches paged QA work orders and a prefix file chosen by environment, and clears the stored JWT.
 * getWorkOrders turns a callback-based flow into a suspending call. TokenManager.checkToken
 * receives a lambda that builds the request and a callback whose response resumes the coroutine.
 * getCustomPrefixes derives the environment name from the base URL and enqueues the request
 * straight to the caller's callback.
 */
package com.melletra.mobile.production.data

import android.content.Context
import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.api.EnterpriseApi
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.WorkOrder
import com.melletra.mobile.android_api.model.common.ApiSTResponse
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import com.melletra.mobile.core.util.TokenManager
import java.net.URL
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody

class WorkOrderRepository(
    var context: Context,
    private val webservice: EnterpriseApi,
    private val prefs: SharedPreferencesHelper
) {
    private val headerXMelletraApp: String
        get() = "qa"

    /**
     * Read from prefs on every access, so a changed install id is picked up without rebuilding the
     * repository.
     */
    private val headerXMelletraInstallId
        get() = prefs.installUuid

    fun getCustomPrefixes(callback: NetworkSimplifiedCallback<ResponseBody>) {
        // getEnvironmentFromBaseUrl parses prefs.baseUrl with URL, which throws
        // MalformedURLException for an unparsable value before any request is enqueued.
        EnterpriseApiManager.getConsumerApi(prefs.baseUrl)
            .getFromURL("https://dl.vendor.example/mobile/prefix/" + getEnvironmentFromBaseUrl() + ".json")
            .enqueue(callback)
    }

    // Maps the configured API host to its environment name; unknown hosts count as production.
    fun getEnvironmentFromBaseUrl(): String =
        when (URL(prefs.baseUrl).host) {
            "api.staging.vendor.example" -> "staging"
            "api.dev.vendor.example" -> "dev"
            "api.vendor.example" -> "prod"
            else -> "prod"
        }

    /**
     * Resumes with whatever response the callback delivers. The onCancellation handler is empty,
     * so nothing is done if the coroutine is cancelled first.
     */
    suspend fun getWorkOrders(limit: Int?, offset: Int?): ApiSTResponse<PaginatedList<WorkOrder>> =
        suspendCancellableCoroutine {
            TokenManager.checkToken(context,
                    {
                        // The token header is built inside the lambda, so it uses the token stored
                        // at the moment the lambda runs.
                        webservice.getWorkOrders(
                            headerXMelletraApp,
                            headerXMelletraInstallId,
                            "JWT " + prefs.token,
                            limit,
                            offset
                        )
                    }, NetworkSimplifiedCallback<PaginatedList<WorkOrder>> { response ->
                        it.resume(response) { }
                    })
        }

    fun wipeJwtToken() {
        prefs.removeToken(context)
    }

}
