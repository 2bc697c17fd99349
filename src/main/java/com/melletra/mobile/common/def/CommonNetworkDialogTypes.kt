package com.melletra.mobile.common.def

/**
 * Kinds of common network dialog. Handlers switch on the ordinals, so the order is fixed.
 */
enum class CommonNetworkDialogTypes {
    /**
     * Handlers switch on the ordinals, so append new kinds at the end.
     */
    NETWORK_ISSUE,
    LOGOUT,
    ERROR,
    ST_API_BLOCKING_ISSUE
}
