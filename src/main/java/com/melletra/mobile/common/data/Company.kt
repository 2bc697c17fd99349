/*
 * Parcelable record of one company, with a default for every property so that a partly filled or
 * empty instance can still be built.
 */
package com.melletra.mobile.common.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Company(
    val _id: Int = 0,
    val slug: String? = null,
    val address: String? = null,
    val country: String? = null,
    val city: String? = null,
    val companyType: String? = null,
    val uuid: String? = null,
    val name: String? = null,
    val website: String? = null,
) : Parcelable
