/*
 * Keeps one compile-time constant web address in a singleton object, read by reference.
 */
package com.melletra.mobile.login.data

object Contants {

    const val CHINESE_EULA_URL = "https://sites.vendor.example/legal/privacy/privacy_zh.html"

}
