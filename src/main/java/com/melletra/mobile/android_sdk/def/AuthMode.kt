/*
 * Ids 1, 2 and 4 are distinct bits, so AuthSupportMode can OR them.
 */
package com.melletra.mobile.android_sdk.def

enum class AuthMode(val statusId: Int) {
    WITHOUT_OPTICS(1),
    WITH_OPTICS(2),
    MACRO(4)
}
