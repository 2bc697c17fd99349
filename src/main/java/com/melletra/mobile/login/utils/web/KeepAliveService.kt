/*
 * A bound service whose onBind returns one Binder, shared by every bind.
 */
package com.melletra.mobile.login.utils.web

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class KeepAliveService : Service() {

    override fun onBind(intent: Intent): IBinder? = binder

    companion object {
        private val binder = Binder()
    }
}
