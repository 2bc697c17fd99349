/*
 * Immutable UI state with a single loading flag, which is also all that toString prints.
 */
package com.melletra.mobile.login.ui.sso

data class SsoCallbackState(
    val isLoading: Boolean = false
){
    override fun toString(): String {
        return "SsoCallbackState(isLoading=$isLoading)"
    }
}
