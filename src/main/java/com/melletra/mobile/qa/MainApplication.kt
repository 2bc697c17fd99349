/*
 * Starts the app: it marks the start and end of Application.onCreate for Sentry's app-start
 * timing, sends every STLogger message to Log.e, and starts Koin.
 */
package com.melletra.mobile.qa

import android.app.Application
import android.util.Log
import com.melletra.mobile.android_sdk.util.STLogger
import io.sentry.android.core.performance.AppStartMetrics
import org.koin.core.context.startKoin

class MainApplication : Application() {
    override fun onCreate() {
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()

        STLogger.setInterceptor { tag, message, _, _ -> Log.e(tag, message) }

        startKoin { KoinStarter(1, this@MainApplication)(this) }
        AppStartMetrics.onApplicationPostCreate(this)
    }
}
