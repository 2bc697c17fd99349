/*
 * Packs one deferred action into a Runnable. The code a picks a branch in run(), and the untyped
 * payloads b and c are cast to whatever that branch needs. Usually b holds the target and c the
 * argument, but some branches swap those roles or pass a plain message. The branches cover pool
 * cleanup, view tags, font and window-layout callbacks, strict-mode violations, job completion, a
 * scanning screen's preview, and several Sentry NDK and session-replay steps. Any a outside 0 to
 * 17 falls to the last branch, which resumes a coroutine; the instance keeps only its three
 * fields, so running it twice repeats the action.
 */
package androidx.browser.trusted

import android.app.job.JobParameters
import android.graphics.Typeface
import android.net.Uri
import android.util.Size
import android.view.View

import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.melletra.mobile.calibration.ui.scanning.ScanningFragment
import com.melletra.mobile.calibration.util.CameraUtility

import io.sentry.Breadcrumb
import io.sentry.DateUtils
import io.sentry.SentryLevel
import io.sentry.SpanContext
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.anr.AnrProfileManager
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.ReplayIntegration
import io.sentry.android.replay.capture.BaseCaptureStrategy
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.util.ReplayExecutorService
import io.sentry.android.replay.util.ReplayRunnable
import io.sentry.protocol.User

import java.io.File
import java.io.IOException
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.android.HandlerContext

// Runs one of several small callbacks, selected by [a], on the target [b] with the argument [c].
class c(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : Runnable {

    /**
     * Every branch casts b and c before its first side effect. A payload of the wrong type
     * therefore throws ClassCastException and leaves the target untouched.
     */
    override fun run() {
        when (a) {
            // TrustedWebActivityServiceConnectionPool
            0 -> {
                val pool = b as TrustedWebActivityServiceConnectionPool
                pool.b.remove(c as Uri)
            }
            // ViewTransition
            1 -> {
                val transition = b as ViewTransition
                @Suppress("UNCHECKED_CAST")
                val views = c as Array<View>
                // A value of -1 for p or q skips that loop. Otherwise every view is stamped with
                // the current System.nanoTime() under key p, and its tag under key q is cleared to
                // null.
                if (transition.p != -1) {
                    for (view in views) {
                        view.setTag(transition.p, System.nanoTime())
                    }
                }
                if (transition.q != -1) {
                    for (view in views) {
                        view.setTag(transition.q, null)
                    }
                }
            }
            // FontCallback
            2 -> {
                val callback = b as ResourcesCompat.FontCallback
                val typeface = c as Typeface
                callback.onFontRetrieved(typeface)
            }
            // DispatchQueue
            3 -> {
                val queue = b as DispatchQueue
                // If offer returns false, an IllegalStateException is thrown and drainQueue never
                // runs. On success the new runnable is queued before draining starts.
                if (!queue.d.offer(c as Runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                queue.drainQueue()
            }
            // ExtensionEmbeddingBackend
            4 -> {
                val wrapper = b as ExtensionEmbeddingBackend.SplitListenerWrapper
                @Suppress("UNCHECKED_CAST")
                wrapper.c.accept(c as ArrayList<SplitInfo>)
            }
            // SidecarWindowBackend
            5 -> {
                val wrapper = b as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                wrapper.c.accept(c as WindowLayoutInfo)
            }
            // FragmentStrictMode policy listener
            6 -> {
                val policy = b as FragmentStrictMode.Policy
                // The violation is only handed to the policy's listener here. Branch 7 is the one
                // that rethrows.
                policy.listener.onViolation(c as Violation)
            }
            // FragmentStrictMode death penalty
            7 -> {
                val message = b as String
                val violation = c as Violation
                // Logs the violation with its message under the tag "FragmentStrictMode" and then
                // throws it on this thread. For a = 7, run() therefore never returns normally.
                SentryLogcatAdapter.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
                throw violation
            }
            // JobInfoSchedulerService
            8 -> {
                val service = b as JobInfoSchedulerService
                // The false argument is JobService's wantsReschedule flag, so the finished job is
                // not rescheduled.
                service.jobFinished(c as JobParameters, false)
            }
            // ScanningFragment
            9 -> {
                val fragment = b as ScanningFragment
                val camConfig = c as CameraUtility.CamConfigResult
                // Nothing happens if contentView is null, or if binding or scanningUi is null,
                // because of the safe calls. The Size is the preview view's current width and
                // height, which are 0 before the view has been laid out.
                val codeProportion = camConfig.codeProportionInPreview
                val previewView = fragment.contentView
                previewView?.let {
                    fragment.binding?.scanningUi?.setWindowProportion(
                        codeProportion,
                        Size(it.width, it.height),
                    )
                }
            }
            // AnrProfilingIntegration
            10 -> {
                val integration = b as AnrProfilingIntegration
                val anrProfileManager = c as AnrProfileManager?
                try {
                    // A null manager is skipped. An IOException from close is logged at WARNING
                    // through integration.i and swallowed, while any other exception propagates
                    // out of run().
                    anrProfileManager?.close()
                } catch (e: IOException) {
                    integration.i.log(SentryLevel.WARNING, "Failed to close AnrProfileManager")
                }
            }
            // NdkScopeObserver: trace
            11 -> {
                val observer = b as NdkScopeObserver
                val spanContext = c as SpanContext
                // Both ids are converted with toString before being passed to observer.b.setTrace.
                observer.b.setTrace(
                    spanContext.traceId.toString(),
                    spanContext.spanId.toString(),
                )
            }
            // NdkScopeObserver: breadcrumb
            12 -> {
                val observer = b as NdkScopeObserver
                val breadcrumb = c as Breadcrumb
                val options = observer.a
                // Lowercasing with Locale.ROOT keeps the result independent of the device locale,
                // so SentryLevel.WARNING always becomes "warning". A breadcrumb with no level
                // passes null.
                val level = if (breadcrumb.level != null) {
                    breadcrumb.level!!.name.lowercase(Locale.ROOT)
                } else {
                    null
                }
                val timestamp = DateUtils.getTimestamp(breadcrumb.timestamp)
                var data: String? = null
                // data stays null when the breadcrumb's map is empty. If serialization throws, the
                // error is logged and the breadcrumb is still added, with null data.
                try {
                    if (breadcrumb.data.isNotEmpty()) {
                        data = options.serializer.serialize(breadcrumb.data)
                    }
                } catch (e: Throwable) {
                    options.logger.log(SentryLevel.ERROR, e, "Breadcrumb data is not serializable.")
                }
                observer.b.addBreadcrumb(
                    level,
                    breadcrumb.message,
                    breadcrumb.category,
                    breadcrumb.type,
                    timestamp,
                    data,
                )
            }
            // NdkScopeObserver: user
            13 -> {
                val observer = b as NdkScopeObserver
                val user = c as User?
                if (user == null) {
                    observer.b.removeUser()
                } else {
                    observer.b.setUser(user.id, user.email, user.ipAddress, user.username)
                }
            }
            // ReplayIntegration
            14 -> {
                val integration = b as ReplayIntegration
                val countDownLatch = c as CountDownLatch
                // The finally block runs integration.d(false) and counts down the latch even if
                // integration.b() throws. A thread waiting on the latch is released either way,
                // and the exception still leaves run() afterwards.
                try {
                    integration.b()
                } finally {
                    integration.d(false)
                    countDownLatch.countDown()
                }
            }
            // BaseCaptureStrategy
            15 -> {
                val strategy = b as BaseCaptureStrategy
                strategy.segmentTimestamp = c as Date
            }
            // BufferCaptureStrategy
            16 -> {
                val cacheDir = b as File
                val strategy = c as BufferCaptureStrategy
                // The cache call runs first. If it throws, currentSegment keeps its old value
                // instead of being reset to -1.
                ReplayCache.deleteExceptSegmentVideos(cacheDir)
                strategy.currentSegment = -1
            }
            // ReplayExecutorService
            17 -> {
                val runnable = b as Runnable
                val service = c as ReplayExecutorService
                // Every Throwable from the task is caught and logged at ERROR rather than
                // rethrown. The message includes taskName only for a ReplayRunnable, so any other
                // runnable logs "Failed to execute task " with an empty name.
                try {
                    runnable.run()
                } catch (e: Throwable) {
                    service.b.logger.log(
                        SentryLevel.ERROR,
                        "Failed to execute task ${if (runnable is ReplayRunnable) runnable.taskName else ""}",
                        e,
                    )
                }
            }
            // HandlerContext
            else -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = b as CancellableContinuation<Unit>
                val ctx = c as HandlerContext
                // resumeUndispatched must be called with the dispatcher as receiver, which the
                // with block supplies. It resumes the continuation with Unit on the calling
                // thread, without going through ctx's dispatch.
                with(continuation) { ctx.resumeUndispatched(Unit) }
            }
        }
    }
}
