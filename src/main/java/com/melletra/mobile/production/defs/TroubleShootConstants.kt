/*
 * Troubleshooting constants: key strings for work order and prefix ids, and a requested minimum
 * scan count.
 */
package com.melletra.mobile.production.defs

object TroubleShootConstants {
    const val TROUBLESHOOT_WORK_ORDER_ID_KEY = "TROUBLESHOOT_WORK_ORDER_ID_KEY"
    const val TROUBLESHOOT_PREFIXES_ID_KEY = "TROUBLESHOOT_PREFIXES_ID_KEY"
    const val TROUBLESHOOT_REQUESTED_MIN_SCANS = 20
}
