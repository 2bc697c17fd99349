/*
 * Authentication modes carried by each mode-list entry and its click callback.
 */
package com.melletra.mobile.qa_authentication

enum class AuthMode {
    REGULAR, OPTICS, MACRO
}
