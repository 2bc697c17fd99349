/*
 * Uppercases the device model and strips "SAMSUNG-" so Configurations can match it against fixed
 * model strings.
 */
@file:JvmName("ConfigurationsKt")

package com.melletra.mobile.qa.device_conf

import android.os.Build

fun normalizeModelName(raw: String): String {
    return if (raw.startsWith("SAMSUNG-"))
        raw.replace("SAMSUNG-", "").uppercase()
    else raw.uppercase()
}

fun normalizedModel(): String {
    return normalizeModelName(Build.MODEL)
}
