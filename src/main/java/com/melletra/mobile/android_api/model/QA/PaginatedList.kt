package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of a paged API list; next and previous are the page URLs, null at either end, and count
 * is the total over all pages.
 */
data class PaginatedList<T>(@SerializedName("count") @Expose val count: Int = 0,
                            @SerializedName("next") @Expose val next: String? = null,
                            @SerializedName("previous") @Expose val previous: String? = null,
                            @SerializedName("results") @Expose val results: List<T> = emptyList()
)
