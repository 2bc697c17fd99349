/*
 * Shares one Gson instance that is built on the first gson() call; lazy's default mode
 * synchronises that creation.
 */
package com.melletra.mobile.core.util

import com.google.gson.Gson

object GsonUtil {
    private val gsonLazy: Lazy<Gson> = lazy { Gson() }

    fun gson() = gsonLazy.value
}
