/*
 * Sealed base type, so a when over it can cover the success and error variants exhaustively.
 */
package com.melletra.mobile.android_api.model.common

sealed class ApiSTResponse<T>
