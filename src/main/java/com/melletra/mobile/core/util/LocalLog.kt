/*
 * Declares eight logging methods, four taking only a message and four also taking a tag. Every
 * body is empty, so callers still build the strings but nothing uses them.
 */
package com.melletra.mobile.core.util

// All methods are no-ops: log output is disabled.
object LocalLog {
    fun w(debugInfo: String) {
    }

    fun i(debugInfo: String) {
    }

    fun d(debugInfo: String) {
    }

    fun e(debugInfo: String) {
    }

    fun w(tag : String, debugInfo : String) {
    }
    fun i(tag : String, debugInfo : String) {
    }
    fun d(tag : String, debugInfo : String) {
    }
    fun e(tag : String, debugInfo : String) {
    }

}
