/*
 * Holds one code's text, grid position and a mutable scanned flag.
 */
package com.melletra.mobile.calibration.data

data class PsCodeItem(val content: String,
                      var isScanned: Boolean,
                      val row: Int,
                      val column: Int)
