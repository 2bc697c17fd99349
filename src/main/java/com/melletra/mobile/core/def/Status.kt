/*
 * Four result states: success, generic error, specific error and loading.
 */
package com.melletra.mobile.core.def

enum class Status {
        SUCCESS,
        ERROR,
        SPECIFIC_ERROR,
        LOADING
    }
