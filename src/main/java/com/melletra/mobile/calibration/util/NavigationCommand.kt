/*
 * Sealed set of requests: To carries an action id, BackTo a destination id; ToRoot and Back carry
 * nothing.
 */
package com.melletra.mobile.calibration.util

/**
 * Structures describing possible navigation events
 */
sealed class NavigationCommand {
    data class To(val actionId: Int) : NavigationCommand()
    data class BackTo(val destinationId: Int) : NavigationCommand()
    object ToRoot : NavigationCommand()
    object Back : NavigationCommand()
}
