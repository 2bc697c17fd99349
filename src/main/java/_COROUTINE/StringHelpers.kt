/*
 * Gathers stateless static helpers that join strings and numbers with + or a StringBuilder, along
 * with a few one-line Int, Long and Float formulas, a lookup counted from the end of a list, a
 * canvas restore and a callback call. Every method is @JvmStatic, so Java callers reach each one
 * as a plain static method on StringHelpers. The append helpers write into the caller's
 * StringBuilder and return that builder's full contents. The build and newBuilder helpers return a
 * fresh builder that the caller can keep extending.
 */
package _COROUTINE

import android.graphics.Canvas

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.InlineMarker

// Shared string-building and small arithmetic helpers.
object StringHelpers {

    @JvmStatic
    fun concat(a: String, b: String): String {
        return a + b
    }

    @JvmStatic
    fun concat3(a: String, b: String, c: String): String {
        return a + b + c
    }

    @JvmStatic
    fun multiplyUnsigned(a: Long, b: Long): Long {
        return a * b
    }

    /**
     * The Int comes first in the parameters but last in the result, so concatStringAndInt(7,
     * "id=") returns "id=7".
     */
    @JvmStatic
    fun concatStringAndInt(b: Int, a: String): String {
        val sb = StringBuilder()
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun getFromEnd(list: ArrayList<*>, fromEnd: Int): Any? {
        return list[list.size - fromEnd]
    }

    @JvmStatic
    fun sumMinus(a: Int, b: Int, c: Int, d: Int): Int {
        return a + b - c - d
    }

    @JvmStatic
    fun scaleOffset(value: Float, origin: Float, factor: Float, offset: Float): Float {
        return (value - origin) * factor + offset
    }

    @JvmStatic
    fun restoreCanvas(finallyStartDepth: Int, canvas: Canvas, count: Int, finallyEndDepth: Int) {
        InlineMarker.finallyStart(finallyStartDepth)
        canvas.restoreToCount(count)
        InlineMarker.finallyEnd(finallyEndDepth)
    }

    // ---------------------------------------------------------------------------
    // String concatenation chains.
    // ---------------------------------------------------------------------------

    @JvmStatic
    fun concatLongString(a: Long, b: String): String {
        // b becomes the prefix and a the suffix, so concatLongString(42, "n=") gives "n=42".
        return StringBuilder(b).append(a).toString()
    }

    @JvmStatic
    fun concatObjectString(a: Any?, b: String): String {
        // StringBuilder.append(Any?) writes a null a as the text "null", so (null, "x=") gives
        // "x=null".
        return StringBuilder(b).append(a).toString()
    }

    @JvmStatic
    fun concatPair(head: String, tail: String): String {
        val sb = StringBuilder(head)
        sb.append(tail)
        return sb.toString()
    }

    @JvmStatic
    fun concatTriple(a: String, b: String, c: String): String {
        val sb = StringBuilder(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun concatQuint(a: String, b: String, c: String, d: String, e: String): String {
        val sb = StringBuilder(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
        sb.append(e)
        return sb.toString()
    }

    // ---------------------------------------------------------------------------
    // Helpers that append to a passed-in StringBuilder.
    // ---------------------------------------------------------------------------

    @JvmStatic
    fun appendCharChecked(sb: StringBuilder, c: Char, @Suppress("UNUSED_PARAMETER") description: String): String {
        // The character goes into the caller's builder, so sb keeps it after the call. The
        // returned String is a snapshot of the whole builder, including anything it already held.
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendLongAndString(sb: StringBuilder, l: Long, s: String): String {
        // The Long is written before s. For example, a builder holding "t" given 5 and "ms" ends
        // as "t5ms", and that text is also returned.
        sb.append(l)
        sb.append(s)
        return sb.toString()
    }

    @JvmStatic
    fun appendStringAndChar(sb: StringBuilder, s: String, c: Char): String {
        sb.append(s)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendIntAndString(i: Int, s: String, sb: StringBuilder): String {
        // Unlike the other append helpers, the builder comes last in the parameters, yet i is
        // still written before s.
        sb.append(i)
        sb.append(s)
        return sb.toString()
    }

    @JvmStatic
    fun appendPair(sb: StringBuilder, left: String, right: String): String {
        sb.append(left)
        sb.append(right)
        return sb.toString()
    }

    // ---------------------------------------------------------------------------
    // StringBuilder construction.
    // ---------------------------------------------------------------------------

    @JvmStatic
    fun concatIntStrings(num: Int, prefix: String, suffix: String): String {
        // The number sits between the two strings, so (3, "[", "]") gives "[3]".
        return StringBuilder(prefix).append(num).append(suffix).toString()
    }

    @JvmStatic
    fun buildInterleaved(i: Int, j: Int, start: String, middle: String, end: String): StringBuilder {
        // Returns the builder rather than a String so callers can keep appending. For example, (2,
        // 5, "(", ",", ")") yields a builder holding "(2,5)".
        return StringBuilder(start).append(i).append(middle).append(j).append(end)
    }

    @JvmStatic
    fun buildIntStrings(i: Int, prefix: String, suffix: String): StringBuilder {
        return StringBuilder(prefix).append(i).append(suffix)
    }

    @JvmStatic
    fun buildWithFunction1(
        @Suppress("UNUSED_PARAMETER") a: CharSequence,
        @Suppress("UNUSED_PARAMETER") b: String,
        @Suppress("UNUSED_PARAMETER") function: Function1<*, *>,
        @Suppress("UNUSED_PARAMETER") d: String,
        e: CharSequence,
    ): StringBuilder {
        // The result is a new builder holding only the characters of e. buildWithFunction2 and
        // buildCheckedSeqs below return the same thing.
        return StringBuilder().append(e)
    }

    @JvmStatic
    fun buildWithFunction2(
        @Suppress("UNUSED_PARAMETER") a: CharSequence,
        @Suppress("UNUSED_PARAMETER") b: String,
        @Suppress("UNUSED_PARAMETER") function: Function2<*, *, *>,
        @Suppress("UNUSED_PARAMETER") d: String,
        e: CharSequence,
    ): StringBuilder {
        return StringBuilder().append(e)
    }

    @JvmStatic
    fun buildCheckedSeqs(
        @Suppress("UNUSED_PARAMETER") a: CharSequence,
        @Suppress("UNUSED_PARAMETER") b: String,
        @Suppress("UNUSED_PARAMETER") c: CharSequence,
        @Suppress("UNUSED_PARAMETER") d: String,
        e: CharSequence,
    ): StringBuilder {
        return StringBuilder().append(e)
    }

    @JvmStatic
    fun newBuilderFrom(prefix: String): StringBuilder {
        return StringBuilder().append(prefix)
    }

    @JvmStatic
    fun newBuilderPair(prefix: String, suffix: String): StringBuilder {
        return StringBuilder().append(prefix).append(suffix)
    }

    @JvmStatic
    fun newBuilderTriple(a: String, b: String, c: String): StringBuilder {
        // Seeds the builder with a and then appends b and c, so the result reads a, b, c in
        // parameter order.
        return StringBuilder(a).append(b).append(c)
    }

    @JvmStatic
    fun newBuilderQuint(a: String, b: String, c: String, d: String, e: String): StringBuilder {
        return StringBuilder(a).append(b).append(c).append(d).append(e)
    }

    @JvmStatic
    fun invokeWithSum(a: Int, b: Int, callback: (Int) -> Any?) {
        // The sum wraps on Int overflow, and whatever the callback returns is discarded.
        callback(a + b)
    }
}
