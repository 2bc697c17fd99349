/*
 * Connects to a Custom Tabs service and passes its connect and disconnect events on to a
 * ServiceConnectionCallback. The callback is held weakly, so the connection does not keep it
 * alive. Once it has been collected, the events are dropped.
 */
package com.melletra.mobile.login.utils.web

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import java.lang.ref.WeakReference

class ServiceConnection (connectionCallback: ServiceConnectionCallback) : CustomTabsServiceConnection() {
    private val mConnectionCallback: WeakReference<ServiceConnectionCallback>

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        mConnectionCallback.get()?.onServiceConnected(client)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        mConnectionCallback.get()?.onServiceDisconnected()
    }

    init {
        mConnectionCallback = WeakReference(connectionCallback)
    }
}
