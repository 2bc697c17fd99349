/*
 * Progress commands for the common, analysing and scanning views.
 */
package com.melletra.mobile.core.common

enum class QaProgressEvent {
    SHOW_COMMON_PROGRESS,
    HIDE_COMMON_PROGRESS,
    SHOW_ANALYSING,
    HIDE_ANALYSING,
    SHOW_SCANNING_PROGRESS
}
