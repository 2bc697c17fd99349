/*
 * Maps product data from JSON with Gson: origin, count per case, origin coordinates and a list of
 * pack sizes held as nested Pack entries. Every field has a default, so keys missing from the JSON
 * leave null, zero or false. Both classes implement Serializable so the whole object can be
 * serialized together.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StcData(
    @SerializedName("product_origin") @Expose
    val product_origin: String? = null,
    @SerializedName("number_per_case") @Expose
    val number_per_case: String? = null,
    @SerializedName("product_origin_latlng") @Expose
    val product_origin_latlng: String? = null,
    @SerializedName("packSizes") @Expose
    val packSizes: List<Pack>? = null
): Serializable {
    data class Pack (
        @SerializedName("LU") @Expose
        val lu: String? = null,
        @SerializedName("quantity") @Expose
        val quantity: Int = 0,
        @SerializedName("enforceQtyCheck") @Expose
        val enforceQtyCheck: Boolean = false,
        @SerializedName("applyToRemaining") @Expose
        val applyToRemaining: Boolean = false,
        @SerializedName("autosubmission") @Expose
        val autosubmission: Boolean = false,
    ): Serializable

}
