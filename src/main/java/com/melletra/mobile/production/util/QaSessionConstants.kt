/*
 * Holds a single constant, a minimum count of finishing scans.
 */
package com.melletra.mobile.production.util

object QaSessionConstants {
    const val MIN_FINISHING_SCANS = 20
}
