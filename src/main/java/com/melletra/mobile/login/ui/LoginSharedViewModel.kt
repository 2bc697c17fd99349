package com.melletra.mobile.login.ui

import androidx.lifecycle.ViewModel
import com.melletra.mobile.android_api.model.QA.OtpData
import com.melletra.mobile.common.data.User

/**
 * Holds values LoginActivity reads from its intent extras; 0 and null mean not provided.
 */
class LoginSharedViewModel : ViewModel() {
    var splashLayout: Int = 0
    var loginLogo: Int = 0
    var policyUrl: String? = null
    var eulaUrl: String? = null

    /** Setting up 2FA in the app: the login's temporary token, the TOTP device, the user at the end. */
    var tempToken: String? = null
    var otpData: OtpData? = null
    var user: User? = null
}
