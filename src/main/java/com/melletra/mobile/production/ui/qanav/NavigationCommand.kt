/*
 * Sealed set of navigation requests: To holds NavDirections, BackTo holds a destination id, and
 * Back and ToRoot are singletons with no data.
 */
package com.melletra.mobile.production.ui.qanav

import androidx.navigation.NavDirections

sealed class NavigationCommand {

    data class To(val directions: NavDirections) : NavigationCommand()
    data class BackTo(val destinationId: Int) : NavigationCommand()
    object Back : NavigationCommand()
    object ToRoot : NavigationCommand()

}
