/*
 * Kinds of QA image dialog, from a successful scan to a critical print issue.
 */
package com.melletra.mobile.production.ui.common

enum class QaImageDialogType {
    SUCCESSFUL_SCAN, CAPTURE_QUALITY_ISSUE, PRINT_QUALITY_ISSUE_NORMAL,
    PRINT_QUALITY_ISSUE_NORMAL_REACH_2, PRINT_QUALITY_ISSUE_CRITICAL
}
