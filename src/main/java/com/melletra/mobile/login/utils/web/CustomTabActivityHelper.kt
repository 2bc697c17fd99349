package com.melletra.mobile.login.utils.web

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a page in a Custom Tab of the browser that offers the service; with no such browser the
 * page goes to the fallback instead.
 */
object CustomTabActivityHelper {

    /** Opens the page some other way when no browser supports Custom Tabs. */
    interface CustomTabFallback {
        fun openUri(context: Context, uri: Uri)
    }

    @JvmStatic
    fun openCustomTab(
        context: Context?,
        customTabsIntent: CustomTabsIntent,
        uri: Uri,
        fallback: CustomTabFallback?
    ) {
        // With no context nothing opens, not even the fallback.
        if (context == null) return
        // Null back means no browser offering Custom Tabs was picked.
        val packageName = CustomTabsClient.getPackageName(context, null)
        if (packageName == null) {
            // With no fallback either, the page is not opened.
            fallback?.openUri(context, uri)
        } else {
            // Pinned to the browser just found, so the tab does not open in another app or a
            // chooser.
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(context, uri)
        }
    }
}
