/*
 * Bundles a KnownError with a NetworkCallback.SpecificError into one value, which
 * Resource2.specificError carries.
 */
package com.melletra.mobile.common.data

import com.melletra.mobile.android_api.KnownError
import com.melletra.mobile.android_api.NetworkCallback

data class SpecificErrorData(
    val networkException: KnownError,
    val specificError: NetworkCallback.SpecificError
)
