/*
 * Bundles three unrelated callbacks behind one function type, where kind picks the branch and the
 * untyped first and second slots hold what that branch casts them to. The model constructor always
 * sets kind 0.
 */
package com.melletra.mobile.production.ui.workorder

import com.melletra.mobile.android_api.NetworkSimplifiedCallback
import com.melletra.mobile.android_api.model.QA.PaginatedList
import com.melletra.mobile.android_api.model.QA.QaScanData
import com.melletra.mobile.production.defs.NextUrl
import io.sentry.IScope
import kotlin.jvm.internal.Ref

/**
 * Callback selected by [kind]: 0 requests a page of scans, 1 passes a chunk of
 * a char sequence to a function, anything else tags a Sentry scope with an HTTP error.
 */
class WorkorderStatsTask private constructor(
    val kind: Int,
    val number: Int,
    val first: Any,
    val second: Any?,
) : Function1<Any?, Any?> {

    constructor(number: Int, sequence: CharSequence, other: Any?, kind: Int) :
        this(kind, number, sequence, other)

    constructor(model: WorkorderStatsViewModel, number: Int, nextUrl: Ref.ObjectRef<*>) :
        this(0, number, model, nextUrl)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                first as WorkorderStatsViewModel
                // The holder is read at call time, so the request uses whatever next URL it
                // contains then, not at construction.
                second as Ref.ObjectRef<NextUrl?>

                p1 as NetworkSimplifiedCallback<PaginatedList<QaScanData>>

                first.repository.getScanList(
                    number,
                    second.element,
                    p1
                )
                Unit
            }
            1 -> {
                first as CharSequence
                second as Function1<CharSequence, Any?>

                p1 as Int

                // When the end index passes the sequence length or overflows to a negative value,
                // it is clamped to the length. For example, length 10, start 8 and number 5 give
                // 13, which is clamped to 10.
                var endIndex = p1 + number

                if (endIndex > first.length || endIndex < 0) {
                    endIndex = first.length
                }

                second.invoke(
                    first.subSequence(
                        p1,
                        endIndex
                    )
                )
            }
            else -> {
                first as String
                second as String?

                p1 as IScope

                p1.setTag("http_code", number.toString())
                p1.setTag("source", first)
                // A null message is recorded as an empty string.
                p1.setExtra("error_message", second ?: "")
                Unit
            }
        }
    }
}
