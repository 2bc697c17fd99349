/*
 * One class implements six callback interfaces from Sentry, the Android transport runtime and
 * Sentry's network capture, holding three untyped values whose meaning depends on which callback
 * is invoked. Each override casts first, second and third to the types that callback needs, so an
 * instance must be built with the triple matching the interface it is registered as, or a
 * ClassCastException follows. The callbacks update a session after an event, bind a transaction to
 * a scope, finish a tracer, buffer an OkHttp request body for capture, persist and schedule a
 * transport event, and mark an envelope as not retryable.
 */
package telemetry

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import io.sentry.CompositePerformanceCollector
import io.sentry.EnvelopeSender
import io.sentry.Hint
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.SentryClient
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryTracer
import io.sentry.Session
import io.sentry.Span
import io.sentry.SpanFinishedCallback
import io.sentry.TransactionFinishedCallback
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.hints.AbnormalExit
import io.sentry.hints.Retryable
import io.sentry.okhttp.SentryOkHttpInterceptor
import io.sentry.util.HintUtils
import io.sentry.util.network.NetworkBody
import io.sentry.util.network.NetworkBodyParser
import io.sentry.util.network.NetworkDetailCaptureUtils
import kotlin.jvm.internal.Ref
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

class SentryCallback(val first: Any?, val second: Any?, val third: Any?) :
    SynchronizationGuard.CriticalSection<Any?>, HintUtils.SentryConsumer<Any>, Scope.IWithSession,
    SpanFinishedCallback, Scope.IWithTransaction,
    NetworkDetailCaptureUtils.NetworkBodyExtractor<Any> {

    override fun accept(session: Session?) {
        val client = first as SentryClient
        val event = second as SentryEvent
        val hint = third as Hint
        var crashedOrErrored = false
        if (session != null) {
            var abnormalMech: String? = null
            // A crashed event starts as Crashed and any other event leaves status null; an
            // AbnormalExit hint below replaces it with Abnormal, so an abnormal exit wins even for
            // a crashed event.
            var status: Session.State? = if (event.isCrashed) Session.State.Crashed else null
            if (Session.State.Crashed == status || event.isErrored) {
                crashedOrErrored = true
            }
            var userAgent: String? = null
            // The user agent is read only when the request and its header map both exist, and only
            // under the lowercase key.
            if (event.request != null && event.request!!.headers != null) {
                val headers = event.request!!.headers!!
                if (headers.containsKey("user-agent")) {
                    userAgent = headers["user-agent"]
                }
            }

            val sentrySdkHint = HintUtils.getSentrySdkHint(hint)

            if (sentrySdkHint is AbnormalExit) {
                abnormalMech = sentrySdkHint.mechanism()
                status = Session.State.Abnormal
            }

            // end() runs only when update returns true and the session is terminated afterwards.
            if (session.update(status, userAgent, crashedOrErrored, abnormalMech) && session.isTerminated) {
                session.end()
            }
            return
        }
        // Reached only when the scope had no session, so the event touches no session.
        client.b.logger.log(SentryLevel.INFO, "Session is null on scope.withSession")
    }

    override fun accept(transaction: ITransaction?) {
        val listener = first as SentryGestureListener
        val scope = second as IScope
        val newTransaction = third as ITransaction
        // The new transaction is bound only when the scope has none; an existing one is kept and
        // only logged.
        if (transaction == null) {
            scope.transaction = newTransaction
        } else {
            listener.c.logger.log(
                SentryLevel.DEBUG,
                "Transaction '%s' won't be bound to the Scope since there's one already in there.",
                newTransaction.name)
        }
    }

    override fun execute(span: Span) {
        val tracer = first as SentryTracer
        val spanFinishedCallback = second as SpanFinishedCallback?
        @Suppress("UNCHECKED_CAST")
        val transactionPerformanceCollectionData = third as AtomicReference<Any?>
        // Order: the wrapped span callback first, then the transaction finished callback with the
        // whole tracer, then the collector stop, whose result goes into the shared AtomicReference
        // for the caller to read.
        if (spanFinishedCallback != null) {
            spanFinishedCallback.execute(span)
        }

        val transactionFinishedCallback: TransactionFinishedCallback? =
            tracer.r.getTransactionFinishedCallback()

        if (transactionFinishedCallback != null) {
            transactionFinishedCallback.execute(tracer)
        }
        val performanceCollector: CompositePerformanceCollector? = tracer.q
        if (performanceCollector != null) {
            transactionPerformanceCollectionData.set(
                performanceCollector.stop(tracer),
            )
        }
    }

    @Throws(IOException::class)
    override fun extract(obj: Any): NetworkBody? {
        val requestBuilder = first as Request.Builder
        @Suppress("UNCHECKED_CAST")
        val originalRequest = second as Ref.ObjectRef<Request>
        val interceptor = third as SentryOkHttpInterceptor
        val request: Request = obj as Request
        val requestBody: RequestBody? = request.body
        var networkBody: NetworkBody? = null
        if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val bytes = buffer.readByteArray()
            // Re-attach a copy of the consumed body so the request can still be sent
            val bufferedBody = bytes.toRequestBody(requestBody.contentType())
            // The builder keeps the method of the request held in the ObjectRef and carries the
            // buffered body in place of the consumed one.
            requestBuilder.method(originalRequest.element.method, bufferedBody)
            val mediaType: MediaType? = requestBody.contentType()
            val logger: ILogger = interceptor.a.options.logger
            if (bytes != null) {
                try {
                    val contentType = mediaType?.toString()
                    // The charset comes from the media type, or UTF-8 when it names none, and is
                    // the literal "UTF-8" when there is no media type at all.
                    val charsetName = mediaType?.charset(Charsets.UTF_8)?.name()
                    networkBody = NetworkBodyParser.fromBytes(
                        bytes, contentType, charsetName ?: "UTF-8", 153600, logger)
                } catch (e: Exception) {
                    // A parse failure is only logged, and null is returned, but the builder has
                    // already received the buffered body.
                    logger.log(SentryLevel.ERROR, "Failed to parse buffered request body: " + e.message)
                }
            }
        }
        return networkBody
    }

    override fun execute(): Any? {
        val scheduler = first as DefaultScheduler
        val transportContext = second as TransportContext
        val event = third as EventInternal
        // The event is persisted first, then work is scheduled for the same transport context with
        // 1; the guarded section itself yields null.
        scheduler.d.persist(transportContext, event)
        scheduler.a.schedule(transportContext, 1)
        return null
    }

    override fun accept(o: Any) {
        val sender = first as EnvelopeSender
        val t = second as Throwable?
        val file = third as File
        val retryable = o as Retryable
        // Clearing the flag stops this envelope from being retried; t may be null and is logged
        // alongside the file path.
        retryable.isRetry = false
        sender.g.log(SentryLevel.INFO, t, "File '%s' won't retry.", file.absolutePath)
    }
}
