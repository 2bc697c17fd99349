/*
 * Callback for Custom Tabs service binding; the connected client may be null.
 */
package com.melletra.mobile.qa.web

import androidx.browser.customtabs.CustomTabsClient

interface ServiceConnectionCallback {
    fun onServiceConnected(client: CustomTabsClient?)
    fun onServiceDisconnected()
}
