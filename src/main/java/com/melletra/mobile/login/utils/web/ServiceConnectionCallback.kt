/*
 * Receives the Custom Tabs client when it connects, and disconnect events.
 */
package com.melletra.mobile.login.utils.web

import androidx.browser.customtabs.CustomTabsClient

interface ServiceConnectionCallback {
    fun onServiceConnected(client: CustomTabsClient)
    fun onServiceDisconnected()
}
