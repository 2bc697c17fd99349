/*
 * Kinds of QA scanning dialog, each naming one scan or session outcome.
 */
package com.melletra.mobile.production.ui.common

enum class QaScanningDialogType {
    ALREADY_SCANNED, NOT_IN_WO, WRONG_CODE_SCANNED, STAGE_COMPLETED, SESSION_CLOSED,
    RESTART_SESSION_FAILED
}
