/*
 * Pairs two integers, number and text, as one value compared by content.
 */
package com.melletra.mobile.production.ui.common

data class ScanningStatsContent(val number: Int, val text: Int)
