/*
 * Parcelable user record whose nested Company is written through its own Parcelable
 * implementation.
 */
package com.melletra.mobile.common.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class User(
    val _id: Int = 0,
    val email: String? = null,
    val role: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val company: Company? = null,
) : Parcelable
