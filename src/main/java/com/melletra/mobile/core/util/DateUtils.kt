/*
 * Turns an Instant into a year-month-day string in the device zone, giving an empty string for
 * null.
 */
package com.melletra.mobile.core.util

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.jvm.JvmStatic

object DateUtils {

    /**
     * The zone is read once, when the object initialises, so later default-zone changes are
     * ignored.
     */
    private val formatter = DateTimeFormatter
        .ofPattern("yyyy-MM-dd")
        .withZone(ZoneId.systemDefault())

    @JvmStatic
    fun getTime(instant: Instant?): String {
        return if (instant == null) "" else formatter.format(instant)
    }
}
