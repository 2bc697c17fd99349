package com.melletra.mobile.login.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melletra.mobile.login.utils.web.CustomTabActivityHelper

/**
 * Opens the page in any app that views it, for devices without a Custom Tabs browser.
 */
class OpenWebPageCallback : CustomTabActivityHelper.CustomTabFallback {
    override fun openUri(context: Context, uri: Uri) {
        // NEW_TASK lets this start from a context that is not an activity without throwing.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
