/*
 * Maps a team record from JSON with Gson: its id, text fields and the campaigns linked to it.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("id") @Expose val id: Int = 0,
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("description") @Expose val description: String? = null,
    @SerializedName("created_at") @Expose val created_at: String? = null,
    @SerializedName("campaigns") @Expose val campaigns: List<Campaign>? = null,
){
    /**
     * Only the id and name of each campaign are mapped; absent keys leave 0 and null.
     */
    data class Campaign(
        @SerializedName("id") @Expose val id: Int = 0,
        @SerializedName("name") @Expose val name: String? = null,
    )

}
