package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Calibration equipment (printer) as returned by the equipment endpoints.
 */
data class CalibEquipment(@SerializedName("id") @Expose val id: Int = 0,
                          @SerializedName("name") @Expose val name: String? = null
)
