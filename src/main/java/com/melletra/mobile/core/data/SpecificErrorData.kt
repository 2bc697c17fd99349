/*
 * Has the same two fields as the common.data SpecificErrorData, but is a separate type that
 * Resource2 does not accept.
 */
package com.melletra.mobile.core.data

import com.melletra.mobile.android_api.KnownError
import com.melletra.mobile.android_api.NetworkCallback

data class SpecificErrorData(
    val networkException: KnownError,
    val specificError: NetworkCallback.SpecificError
)
