/*
 * Describes a device for Gson; every field carries @Expose, so a Gson built to require that
 * annotation still reads and writes them. fillRequestFields overwrites modelNumber with an
 * uppercase name built from Build.MANUFACTURER and Build.MODEL. Device info starts null and is
 * either built up key by key through putDeviceInfo or replaced as a whole through setDeviceInfo.
 */
package com.melletra.mobile.android_api.model.QA

import android.os.Build

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FlexibleDevice
constructor(
    @Expose @SerializedName("id") var id: Int,
    @Expose @SerializedName("name") var name: String,
    @Expose @SerializedName("type") var type: Int,
    @Expose @SerializedName("model_number") var modelNumber: String,
    @Expose @SerializedName("install_id") var installId: String,

    @Expose @SerializedName("device_info") private var deviceInfo: MutableMap<String, String>? = null,
    @Expose @SerializedName("custom_tolerances") private var customTolerances: MutableMap<String, String>? = null
    ) : Serializable {

    private fun getDeviceModelId(): String {
        val m1: String = (Build.MANUFACTURER ?: "").trim();
        val m2: String = (Build.MODEL ?: "").trim();
        // Examples: "Google" and "Pixel 7" give "GOOGLE PIXEL 7"; "samsung" and "samsung SM-X"
        // give "SAMSUNG SM-X", since the model already holds the maker; the contains check is
        // case-sensitive.
        return if (m1.isEmpty() and m2.isEmpty()) {
            "";
        } else if (m2.contains(m1)) {
            m2.uppercase();
        } else if (m1.isEmpty()) {
            m2.uppercase();
        } else if (m2.isEmpty()) {
            m1.uppercase();
        } else {
            (m1 + " " + m2).uppercase()
        }
    }

    fun fillRequestFields() {
        modelNumber = getDeviceModelId()
    }

    fun putDeviceInfo(key: String, value: String) {
        if (deviceInfo == null) deviceInfo = LinkedHashMap()
        deviceInfo?.put(key, value)
    }

    // Stores a mutable copy so later putDeviceInfo calls do not touch the caller's map
    fun setDeviceInfo(info: Map<String, String>?) {
        deviceInfo = info?.toMutableMap()
    }

}
