/*
 * Extends AuthRequestHelper with two multipart maps for QA flows, reusing its getImBytes and add*
 * helpers. makeMapForQa nests the scan metrics under scan_parameters and sends the code id as
 * message, along with a stage number. makeMapForQaCapture sends flat metrics with the decoded
 * message, a session id, and device and app details. Both encode the base image and throw if JPEG
 * encoding fails.
 */
package com.melletra.mobile.android_sdk.network

import android.location.Location
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.android_sdk.util.DeviceInfo
import okhttp3.RequestBody

class EnterpriseRequestHelper : AuthRequestHelper() {

    /**
     * No timestamp, device info or app info is included here; qaStage is sent unchanged under
     * stage.
     */
    fun makeMapForQa(data: CodeData2D, qaStage: Int,
                     location: Location? = null): Map<String, RequestBody> {

        val builder = PartMapBuilder()

        builder.add("message", data.matcherResult.codeId)

        builder.add("scan_parameters.blur_score", data.blurScore)
        builder.add("scan_parameters.qr_patterns_centers", data.corners)
        builder.add("scan_parameters.crop_offset", data.cropOffsets)

        // The !! throws NullPointerException when baseImage is null.
        val imageData = getImBytes(data.baseImage!!)
                ?: throw RuntimeException("Impossible to format image")

        builder.addJpeg(imageData)

        addLocation(builder, location)

        builder.add("stage", qaStage)

        return builder.build()
    }

    fun makeMapForQaCapture(data: CodeData2D,
                            deviceInfo: DeviceInfo,
                            appInfo: AppInfo,
                            sessionId: Int,
                            insufficientQuality: Boolean,
                            location: Location? = null): Map<String, RequestBody> {

        val builder = PartMapBuilder()

        /// when catch code
        builder.add("mobile_scan_timestamp", System.currentTimeMillis())

        builder.add("session", sessionId)
        // As in makeMapForAuth, unreadable is omitted rather than sent as false.
        if(insufficientQuality) builder.add("unreadable", insufficientQuality)


        builder.add("code", data.message)

        builder.add("blur_score", data.blurScore)
        builder.add("qr_patterns_centers", data.corners)
        builder.add("crop_offset", data.cropOffsets)

        val imageData = getImBytes(data.baseImage!!)
                ?: throw RuntimeException("Impossible to format image")

        builder.addJpeg(imageData)

        addLocation(builder, location)

        addDeviceInfo(builder, deviceInfo)

        addAppInfo(builder, appInfo)

        return builder.build()
    }
}
