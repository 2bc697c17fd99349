/*
 * Prints each request and response, with headers and bodies, to standard output. The request is
 * logged before it proceeds down the chain. The response body is read in full for logging and then
 * replaced with a rebuilt copy, so later consumers can still read it.
 */
package com.melletra.mobile.android_api

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class LoggingInterceptorNew : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Log the request
        val request = chain.request()
        val requestLog = StringBuilder()
        requestLog.append("Sending request: ${request.method} ${request.url}\n")
        requestLog.append("Headers: ${request.headers}")
        // Only POST, PUT and PATCH bodies are printed; for other methods only the method, URL and
        // headers are logged.
        val hasRequestBody = setOf("POST", "PUT", "PATCH").contains(request.method.uppercase())
        if (hasRequestBody) {
            request.body?.let { requestBody ->
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                requestLog.append("\nRequest body: ${buffer.readUtf8()}")
            }
        }
        println(requestLog.toString())

        // Proceed with the request
        val response = chain.proceed(request)

        // Log the response
        val responseLog = StringBuilder()
        responseLog.append("Received response: ${response.code} ${response.request.url}\n")
        responseLog.append("Headers: ${response.headers}")
        // string() reads the whole body into memory, so large responses are fully buffered here; a
        // null body is logged as placeholder text.
        val responseBody = response.body?.string() ?: "Response body is null"
        println(responseLog.toString())
        println("Response body: $responseBody")

        // The body was consumed for logging, so rebuild the response with a fresh copy of it
        return response.newBuilder().body(responseBody.toResponseBody(response.body?.contentType())).build()
    }
}
