/*
 * Builds a map of named multipart request parts from a scanned 2D code, the device, the app and an
 * optional location. Each make method starts a fresh PartMapBuilder, adds a timestamp, fills it
 * through the add helpers and calls build last. The make methods differ only in the code parts
 * they send: full code data with a JPEG, only the code id, or full code data plus an unreadable
 * flag. Any exception from a helper escapes, so no partial map is returned.
 */
package com.melletra.mobile.production.util

import android.graphics.Bitmap
import android.location.Location
import android.text.TextUtils
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.SimpleImage
import com.melletra.mobile.android_sdk.network.PartMapBuilder
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.android_sdk.util.DeviceInfo
import com.melletra.mobile.android_sdk.util.managers.StLocationManager
import java.io.ByteArrayOutputStream
import okhttp3.RequestBody

open class AuthRequestHelper {

    companion object {
        /**
         * Encodes the image as a JPEG at quality 100 and returns the bytes. It returns null when
         * anything throws, including a null image or a null bitmap, because the non-null
         * assertions raise exceptions that the catch swallows.
         */
        fun getImBytes(image: SimpleImage?): ByteArray? {
            var bitmap: Bitmap? = null
            var outByteArray: ByteArray? = null
            var byteArrayOutputStream: ByteArrayOutputStream? = null
            try {
                byteArrayOutputStream = ByteArrayOutputStream()
                bitmap = image!!.CreateBitmap()
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                outByteArray = byteArrayOutputStream.toByteArray()
                byteArrayOutputStream.flush()
                byteArrayOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The bitmap exists only for encoding, so it is recycled on every path;
                // toByteArray has already returned a copy of the bytes by then.
                bitmap?.recycle()
            }
            return outByteArray
        }
    }

    /**
     * Writes the code id, blur score, corners and crop offsets, then adds a JPEG. The JPEG comes
     * from the cropped image when imageIsFP is true and from the base image otherwise; every
     * caller here passes true.
     */
    fun addCodeData(mapBuilder: PartMapBuilder, data: CodeData2D, imageIsFP: Boolean) {
        mapBuilder.add("extended_id", data.matcherResult.codeId)
        mapBuilder.add("blur_score", data.blurScore)
        mapBuilder.add("qr_patterns_centers", data.corners)
        mapBuilder.add("crop_offset", data.cropOffsets)
        val imBytes: ByteArray?
        if (imageIsFP) {
            imBytes = getImBytes(data.cropImage)
        } else {
            imBytes = getImBytes(data.baseImage)
        }
        // A missing JPEG stops the whole request build instead of letting the parts go out without
        // an image.
        if (imBytes == null) {
            throw RuntimeException("Impossible to format image")
        }
        mapBuilder.addJpeg(imBytes)

        val customKey = data.matcherResult.customKey
        // If not null add it
        if (customKey != null && !TextUtils.isEmpty(customKey)) {
            mapBuilder.add("custom_key", customKey)
        }
    }

    /**
     * With no location, latitude and longitude are added as the raw 0.0 without going through the
     * coordinate formatter. The positioning id is looked up for an empty provider name, so all
     * three keys are always present.
     */
    fun addLocation(mapBuilder: PartMapBuilder, location: Location?) {
        val nullCoordinate = 0.0
        val nullPositioningMethodInput = ""
        if (location != null) {
            mapBuilder.add(
                "location.latitude",
                StLocationManager.getFormatedCoordinate(location.latitude)
            )
            mapBuilder.add(
                "location.longitude",
                StLocationManager.getFormatedCoordinate(location.longitude)
            )
            mapBuilder.add(
                "location.positioning",
                StLocationManager.getMelleTraPositioningId(location.provider)
            )
        } else {
            mapBuilder.add("location.latitude", nullCoordinate)
            mapBuilder.add("location.longitude", nullCoordinate)
            mapBuilder.add(
                "location.positioning",
                StLocationManager.getMelleTraPositioningId(nullPositioningMethodInput)
            )
        }
    }

    /**
     * Model is the only required field: a null or empty model throws before anything is added.
     * Kernel, IMEI, OS and OS version are added only when non-empty, so their keys may be absent.
     */
    fun addDeviceInfo(mapBuilder: PartMapBuilder, deviceInfo: DeviceInfo) {
        if (TextUtils.isEmpty(deviceInfo.model)) {
            throw IllegalArgumentException("Device info: model is null")
        } else {
            mapBuilder.add("device.model", deviceInfo.model)
        }
        val kernel: String = deviceInfo.kernelVersion
        if (!TextUtils.isEmpty(kernel)) {
            mapBuilder.add("device.kernel", kernel)
        }
        val imei: String = deviceInfo.imei
        if (!TextUtils.isEmpty(imei)) {
            mapBuilder.add("device.imei", imei)
        }

        val os: String = deviceInfo.os
        if (!TextUtils.isEmpty(os)) {
            mapBuilder.add("device.os", os)
        }

        val osVersion: String = deviceInfo.osVersion
        if (!TextUtils.isEmpty(osVersion)) {
            mapBuilder.add("device.os_version", osVersion)
        }
    }

    fun addAppInfo(mapBuilder: PartMapBuilder, appInfo: AppInfo) {
        mapBuilder.add(
            "mobile_app_version",
            appInfo.versionName
        )
    }

    fun makeMapForAuth(
        data: CodeData2D,
        deviceInfo: DeviceInfo,
        appInfo: AppInfo,
        location: Location? = null
    ): Map<String, RequestBody> {
        val partMapBuilder = PartMapBuilder()

        // Add mobile data
        val scanTimeTimestamp = System.currentTimeMillis()
        // The timestamp records when the map is built, not a time carried in data.
        partMapBuilder.add("mobile_scan_timestamp", scanTimeTimestamp)

        addCodeData(partMapBuilder, data, true)
        addLocation(partMapBuilder, location)
        addDeviceInfo(partMapBuilder, deviceInfo)
        addAppInfo(partMapBuilder, appInfo)

        return partMapBuilder.build()
    }

    /**
     * Sends only the code id from data, with no image, blur score or custom key, so the image
     * failure in addCodeData cannot occur here.
     */
    fun makeMapForUnsupportedRequest(
        data: CodeData2D,
        deviceInfo: DeviceInfo,
        appInfo: AppInfo,
        location: Location? = null
    ): Map<String, RequestBody> {
        val partMapBuilder = PartMapBuilder()

        // Add mobile data
        val scanTimeTimestamp = System.currentTimeMillis()
        partMapBuilder.add("mobile_scan_timestamp", scanTimeTimestamp)
        partMapBuilder.add("extended_id", data.matcherResult.codeId)

        addLocation(partMapBuilder, location)
        addDeviceInfo(partMapBuilder, deviceInfo)
        addAppInfo(partMapBuilder, appInfo)

        return partMapBuilder.build()
    }

    fun makeMapForInsufficientQuality(
        data: CodeData2D,
        deviceInfo: DeviceInfo,
        appInfo: AppInfo,
        location: Location? = null
    ): Map<String, RequestBody> {
        val partMapBuilder = PartMapBuilder()

        // Flags the code as unreadable; the remaining parts match makeMapForAuth.
        partMapBuilder.add("unreadable", true)

        // Add mobile data
        val scanTimeTimestamp = System.currentTimeMillis()
        partMapBuilder.add("mobile_scan_timestamp", scanTimeTimestamp)
        addCodeData(partMapBuilder, data, true)
        addLocation(partMapBuilder, location)
        addDeviceInfo(partMapBuilder, deviceInfo)
        addAppInfo(partMapBuilder, appInfo)

        return partMapBuilder.build()
    }
}
