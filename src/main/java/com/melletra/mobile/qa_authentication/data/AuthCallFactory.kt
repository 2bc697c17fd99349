/*
 * Builds a Retrofit Call for the consumer API from a ready multipart parameter map, choosing the
 * endpoint by an integer type. The class is itself a no-argument function returning a Call, so it
 * can be passed wherever a Call supplier is expected. Each invoke builds a new Call and reads the
 * base URL, install UUID and token from the repository's prefs at that moment.
 */
package com.melletra.mobile.qa_authentication.data

import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.qa_authentication.data.AuthRepository.Companion.MODEL_TYPE
import okhttp3.RequestBody
import retrofit2.Call

/**
 * Builds the authenticated API call: type 0 sends an authentication request,
 * any other type sends an unsupported-code request.
 */
class AuthCallFactory(
    private val repository: AuthRepository,
    private val params: Map<String, RequestBody>,
    private val type: Int
) : () -> Call<AuthResult> {

    /**
     * Only 0 selects authenticate; any other value, not just 1, sends the unsupported request.
     */
    override fun invoke(): Call<AuthResult> = when (type) {
        0 -> repository.authenticate()
        else -> repository.sendUnsupportedRequest()
    }

    private fun AuthRepository.authenticate(): Call<AuthResult> {
        return EnterpriseApiManager.getConsumerApi(prefs.baseUrl)
            .authenticate(
                "",
                MODEL_TYPE,
                prefs.installUuid,
                "JWT ${prefs.token}",
                params
            )
    }

    private fun AuthRepository.sendUnsupportedRequest(): Call<AuthResult> {
        return EnterpriseApiManager.getConsumerApi(prefs.baseUrl)
            .sendUnsupportedRequest(
                "",
                MODEL_TYPE,
                prefs.installUuid,
                "JWT ${prefs.token}",
                params
            )
    }
}
