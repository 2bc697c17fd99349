/*
 * Retrofit endpoint that posts a ZendeskCreateRequestBody to api/v2/requests.json and returns a
 * Call the caller must execute or enqueue.
 */
package com.melletra.mobile.core.network.zendesk

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ZendeskApi {
    @POST("api/v2/requests.json")
    fun createRequest(
        @Body body: ZendeskCreateRequestBody
    ): Call<ZendeskRequestResponse>
}
