package calibration

import android.util.Log

/**
 * Set on the repositories' location threads: an exception there is logged and ends only that
 * thread, not the app.
 */
class LocationErrorHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // Nothing is rethrown or passed on, so only this thread ends and the process keeps
        // running.
        Log.e("LocationErrorHandler", "Location thread ${t.name} stopped", e)
    }
}
