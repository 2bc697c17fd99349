package com.melletra.mobile.login.ui

import androidx.lifecycle.ViewModel

/**
 * Holds values LoginActivity reads from its intent extras; 0 and null mean not provided.
 */
class LoginSharedViewModel : ViewModel() {
    var splashLayout: Int = 0
    var loginLogo: Int = 0
    var policyUrl: String? = null
    var eulaUrl: String? = null
}
