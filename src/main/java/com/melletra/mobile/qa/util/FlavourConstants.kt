/*
 * Web page addresses for a compatible phone list, the license agreement, the privacy policy and a
 * Chinese-language page.
 */
package com.melletra.mobile.qa.util

object FlavourConstants {
    const val QA_COMPATIBLE_PHONE_LIST =
        "https://sites.company.example/company/compatible-devices-app/qa.html"
    const val EULA_URL =
        "https://sites.company.example/company/mobile-eula/android-ste.html"
    const val PRIVACY_POLICY_URL = "https://www.company.example/privacy/"
    const val CHINESE_EULA_URL = "https://sites.company.example/company/privacy/privacy_zh.html"
}
