/*
 * Builds multipart part maps for two upload requests from a scanned 2D code. Each builder method
 * adds text fields to a fresh PartMapBuilder, appends the JPEG from getImBytes, adds location and,
 * for captures, device and app details through inherited helpers, then returns builder.build().
 */
package com.melletra.mobile.production.util

import android.location.Location
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.network.PartMapBuilder
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.android_sdk.util.DeviceInfo
import okhttp3.RequestBody

class EnterpriseRequestHelper : AuthRequestHelper() {

    /**
     * Keys here carry the "scan_parameters." prefix. The message comes from matcherResult.codeId,
     * not from data.message.
     */
    fun makeMapForNewQa(
        data: CodeData2D,
        deviceLocation: Location? = null
    ): Map<String, RequestBody> {
        val builder = PartMapBuilder()
        builder.add("message", data.matcherResult.codeId)
        builder.add("scan_parameters.blur_score", data.blurScore)
        builder.add(
            "scan_parameters.qr_patterns_centers",
            data.corners
        )
        builder.add("scan_parameters.crop_offset", data.cropOffsets)
        // A null result from getImBytes aborts the whole map with a RuntimeException, so no
        // request is built without an image.
        val imageBytes = getImBytes(data.baseImage)
            ?: throw RuntimeException("Impossible to format image")
        builder.addJpeg(imageBytes)
        // deviceLocation defaults to null and is passed to addLocation unchanged.
        addLocation(builder, deviceLocation)
        return builder.build()
    }

    /**
     * The map uses unprefixed keys and reads the code from data.message. It also attaches the
     * session id, device info and app info.
     */
    fun makeMapForQaCapture(
        data: CodeData2D,
        deviceInfo: DeviceInfo,
        appInfo: AppInfo,
        sessionId: Int,
        insufficientQuality: Boolean,
        deviceLocation: Location? = null
    ): Map<String, RequestBody> {
        val builder = PartMapBuilder()
        // The timestamp is taken when the map is built, in milliseconds since the epoch, not when
        // the frame was scanned.
        builder.add("mobile_scan_timestamp", System.currentTimeMillis())
        builder.add("session", sessionId)
        // Add unreadable only if insufficientQuality is true
        if (insufficientQuality) builder.add("unreadable", true)
        builder.add("code", data.message)
        builder.add("blur_score", data.blurScore)
        builder.add("qr_patterns_centers", data.corners)
        builder.add("crop_offset", data.cropOffsets)
        val imageBytes = getImBytes(data.baseImage)
            ?: throw RuntimeException("Impossible to format image")
        builder.addJpeg(imageBytes)
        addLocation(builder, deviceLocation)
        addDeviceInfo(builder, deviceInfo)
        addAppInfo(builder, appInfo)
        return builder.build()
    }
}
