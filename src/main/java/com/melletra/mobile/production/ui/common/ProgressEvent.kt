/*
 * Two signals for showing or hiding a shared progress indicator.
 */
package com.melletra.mobile.production.ui.common

enum class ProgressEvent {
    SHOW_COMMON_PROGRESS,
    HIDE_COMMON_PROGRESS
}
