package com.melletra.mobile.qa

import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.concurrent.Executor

/**
 * Retrofit answers enqueued calls on the main thread on a phone (its Android platform); on the
 * JVM it answers on OkHttp's thread. Registered for every run in robolectric.properties, this
 * shadow gives Retrofit the phone's main-thread callback executor, so screens that set LiveData
 * values from their callbacks run as on a phone.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
class MainThreadRetrofit {
    /**
     * Replaces Platform's default callback executor. Callbacks are posted rather than run inline,
     * so each one runs when the main looper works through its queue.
     */
    @Implementation
    fun defaultCallbackExecutor(): Executor {
        val handler = Handler(Looper.getMainLooper())
        return Executor { handler.post(it) }
    }
}
