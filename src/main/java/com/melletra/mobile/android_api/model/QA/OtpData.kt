package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * TOTP device setup data: the secret shown to the user, the provisioning URL drawn as a QR code and
 * the key sent back with the first OTP.
 */
data class OtpData(@SerializedName("secret") @Expose val secret: String? = null,
                   @SerializedName("url") @Expose val url: String = "",
                   @SerializedName("key") @Expose val key: String? = null
)
