/*
 * One mode-list row: its mode, drawable and string resource ids, and enabled flag.
 */
package com.melletra.mobile.qa_authentication

data class AuthModeData(
    val mode: AuthMode,
    val imageId: Int,
    val textId: Int,
    val isEnabled: Boolean
)
