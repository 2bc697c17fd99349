/*
 * Maps a token response from JSON with Gson: access and refresh tokens, error fields and an auth
 * code. equals and hashCode are written by hand so that the errorTokenMessage array is compared by
 * its elements. If a field is added, both methods must be updated together.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TokenResult(
    @SerializedName("access_token") @Expose val token : String = "",
    @SerializedName("refresh_token") @Expose val refreshToken : String = "",
    @SerializedName("error_code") @Expose val errorCode: String = "",
    @SerializedName("error_message") @Expose val errorMessage: String = "",
    @SerializedName("token") @Expose val errorTokenMessage: Array<String> = arrayOf(),
    @SerializedName("auth_code") @Expose val authCode : String = ""
) {
    // The array is compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check above makes this cast succeed.
        other as TokenResult

        if (token != other.token) return false
        if (refreshToken != other.refreshToken) return false
        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) return false
        if (!errorTokenMessage.contentEquals(other.errorTokenMessage)) return false
        if (authCode != other.authCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields in the same order as equals, combining each as 31 * result + hash.
        // contentHashCode on the array means equal elements give equal hashes.
        var result = token.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + errorCode.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + errorTokenMessage.contentHashCode()
        result = 31 * result + authCode.hashCode()
        return result
    }
}
