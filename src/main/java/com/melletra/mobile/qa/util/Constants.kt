/*
 * Shared constants: a tag equal to its own name and a versions JSON URL.
 */
package com.melletra.mobile.qa.util

object Constants {
    const val IS_NEED_LOGIN_TAG = "IS_NEED_LOGIN_TAG"
    const val APP_VERSIONS_URL = "https://dl.company.example/mobile/versions.json"
}
