/*
 * Builds the JSON body for a code lookup from the scanned value, the command string for how it was
 * obtained and an optional device location. The init block turns an Android Location into string
 * coordinates and a numeric positioning method. When no location is given, the location field
 * stays null.
 */
package com.melletra.mobile.android_api.model.QA

import android.location.Location
import android.location.LocationManager
import android.text.TextUtils

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmOverloads

class CodeLookupRequest @JvmOverloads constructor(
    enumCommand: LookupCommand,
    value: String,
    location: Location? = null
) {

    @SerializedName("value")
    @Expose
    val value: String = value

    @SerializedName("command")
    @Expose
    val command = enumCommand.content

    @SerializedName("location")
    @Expose
    val location: InternalLocation?

    enum class LocationMethod(val value: Int) {
        UNKNOWN(0),
        NETWORK(3),
        GPS(4)
    }

    data class InternalLocation(
        @SerializedName("lat")
        @Expose
        val latitude: String = "0.0",

        @SerializedName("lng")
        @Expose
        val longitude: String = "0.0",

        @SerializedName("geo_method")
        @Expose
        val geoMethod: Int = LocationMethod.UNKNOWN.value
    )

    enum class LookupCommand(val content: String) {
        EXTENDED_ID("lookup"),
        SERIAL_NUM("lookup:serial_number"),
        NFC_EXTENDED_ID("lookup:nfc:extended_id"),
        NFC_SCM("lookup:nfc:scm"),
        QUICKSCAN("lookup:quickscan")
    }

    init {
        // The decimal-degrees string can carry a locale comma separator, which is swapped for a
        // dot, so "52,52" becomes "52.52".
        this.location = location?.let {
            InternalLocation(
                latitude = Location.convert(it.latitude, Location.FORMAT_DEGREES).replace(',', '.'),
                longitude = Location.convert(it.longitude, Location.FORMAT_DEGREES).replace(',', '.'),
                geoMethod = getMelleTraPositioning(it.provider)
            )
        }
    }

    /**
     * Get the interpreted geo_method
     */
    fun getMelleTraPositioning(provider: String?): Int {
        // TextUtils.equals accepts null, so a null or any other provider maps to UNKNOWN (0),
        // while network gives 3 and GPS gives 4.
        return when {
            TextUtils.equals(provider, LocationManager.NETWORK_PROVIDER) -> LocationMethod.NETWORK.value
            TextUtils.equals(provider, LocationManager.GPS_PROVIDER) -> LocationMethod.GPS.value
            else -> LocationMethod.UNKNOWN.value
        }
    }
}
