package com.melletra.mobile.login.ui.setup

/**
 * The TOTP secret as shown for typing into an authenticator app: in groups of four characters.
 */
class SecretKeyToStringMapper : (String?) -> String {
    /**
     * Null gives ""; "ABCDEFGHIJ" becomes "ABCD EFGH IJ".
     */
    override fun invoke(secret: String?): String = secret.orEmpty().chunked(4).joinToString(" ")
}
