/*
 * Immutable pair of a dialog title and its message text.
 */
package com.melletra.mobile.core.util

data class DialogContent(
    val title: String,
    val message: String
)
