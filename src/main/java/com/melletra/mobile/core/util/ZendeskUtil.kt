/*
 * Builds a support ticket from the caller's work order data and the stored user, then posts it
 * asynchronously with Retrofit. createEmergencyQaDoneRequest checks the enabled flag, reads
 * SharedPreferencesHelper, assembles the payload and asks api for a client. api chooses the base
 * URL from the same prefs on every call, so a changed base URL applies to the next ticket.
 */
package com.melletra.mobile.core.util

import android.content.Context
import com.melletra.mobile.core.network.zendesk.ZendeskApi
import com.melletra.mobile.core.network.zendesk.ZendeskComment
import com.melletra.mobile.core.network.zendesk.ZendeskCreateRequestBody
import com.melletra.mobile.core.network.zendesk.ZendeskRequestPayload
import com.melletra.mobile.core.network.zendesk.ZendeskRequestResponse
import com.melletra.mobile.core.network.zendesk.ZendeskRequester
import com.melletra.mobile.core.storage.SharedPreferencesHelper
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Support tickets through the Zendesk requests API (FlavorConfigures.ZENDESK_URL). Sending is
 * fire-and-forget: a failure is only reported to Sentry.
 */
object ZendeskUtil : KoinComponent {

    /** The emergency-QA report: work order, good-scan count and the uuids of those scans. */
    fun createEmergencyQaDoneRequest(workOrderId: String, scanCount: Int, scanUuids: List<String>) {
        if (!FlavorConfigures.ZENDESK_ENABLED) return
        val prefs = SharedPreferencesHelper(get<Context>())
        // The requester falls back to installUuid when no user name is stored; with scanUuids
        // empty, the comment ends right after the Scan uuids: line.
        val body = ZendeskCreateRequestBody(
            ZendeskRequestPayload(
                subject = "Emergency QA done: work order $workOrderId",
                comment = ZendeskComment(
                    "Work order: $workOrderId\nGood scans: $scanCount\nScan uuids:\n" +
                        scanUuids.joinToString("\n")
                ),
                requester = ZendeskRequester(prefs.currentUserName ?: prefs.installUuid)
            )
        )
        api(prefs).createRequest(body).enqueue(object : Callback<ZendeskRequestResponse> {
            override fun onResponse(call: Call<ZendeskRequestResponse>, response: Response<ZendeskRequestResponse>) {
                // A reply such as HTTP 422 arrives here, not in onFailure, and its body is not
                // read.
                if (!response.isSuccessful) {
                    SentryUtil.captureException("Zendesk request failed: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<ZendeskRequestResponse>, t: Throwable) {
                SentryUtil.captureException(Exception(t))
            }
        })
    }

    private fun api(prefs: SharedPreferencesHelper): ZendeskApi {
        // A base URL on 127.0.0.1 (the stand-in server) takes the tickets itself.
        val local = prefs.baseUrl?.toHttpUrlOrNull()?.takeIf { it.host == "127.0.0.1" }
        return Retrofit.Builder()
            .baseUrl(local?.toString() ?: FlavorConfigures.ZENDESK_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ZendeskApi::class.java)
    }
}
