/*
 * Builds multipart form maps for scan-authentication requests from scan data, device and app
 * details and an optional location, using dotted field names. Each make* method creates a fresh
 * PartMapBuilder, stamps the scan time, adds its own fields, then calls the add* helpers and
 * returns builder.build(). The add* helpers are public and take the builder as an argument, so
 * subclasses reuse them for other request shapes. Images are JPEG-encoded from a SimpleImage by
 * getImBytes, and addCodeData throws when no encoded image is available.
 */
package com.melletra.mobile.android_sdk.network

import android.graphics.Bitmap
import android.location.Location
import android.text.TextUtils
import com.melletra.mobile.android_sdk.core.CodeData2D
import com.melletra.mobile.android_sdk.core.SimpleImage
import com.melletra.mobile.android_sdk.util.AppInfo
import com.melletra.mobile.android_sdk.util.DeviceInfo
import com.melletra.mobile.android_sdk.util.managers.StLocationManager
import java.io.ByteArrayOutputStream
import okhttp3.RequestBody

open class AuthRequestHelper {

    companion object {

        /**
         * Renders the image as a bitmap and compresses it to JPEG at quality 100. Any exception is
         * printed and yields null. The bitmap is recycled in finally whether or not compression
         * succeeded.
         */
        @JvmStatic
        fun getImBytes(image: SimpleImage): ByteArray? {
            var imgBytes: ByteArray? = null
            var bmp: Bitmap? = null

            try {

                val out = ByteArrayOutputStream()
                bmp = image.CreateBitmap()
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                imgBytes = out.toByteArray()

                out.flush()
                out.close()
            } catch (e: Exception) {

                e.printStackTrace()
            } finally {

                bmp?.recycle()
            }

            return imgBytes
        }
    }


    /**
     * For a code that is caught but not supported: sends the raw id and code space with location,
     * device and app info, but no image or quality fields.
     */
    fun makeMapForUnsupportedRequest(codeId: String, codeSpace: String,
                                     deviceInfo: DeviceInfo,
                                     appInfo: AppInfo,
                                     location: Location? = null): Map<String, RequestBody> {

        val builder = PartMapBuilder()

        /// when catch code
        builder.add("mobile_scan_timestamp", System.currentTimeMillis())

        builder.add("extended_id", codeId)
        builder.add("code_space", codeSpace)

        addLocation(builder, location)

        addDeviceInfo(builder, deviceInfo)

        addAppInfo(builder, appInfo)

        return builder.build()
    }

    /**
     * Adds the optics flag and code space, then the code data with its cropped image. Unreadable
     * is sent only when insufficientQuality is true, so false is shown by the field being absent.
     */
    fun makeMapForAuth(data: CodeData2D,
                       codeSpace: String,
                       deviceInfo: DeviceInfo,
                       appInfo: AppInfo,
                       withOptics: Boolean,
                       location: Location? = null,
                       insufficientQuality: Boolean = false): Map<String, RequestBody> {

        val builder = PartMapBuilder()

        /// when catch code
        builder.add("mobile_scan_timestamp", System.currentTimeMillis())

        builder.add("with_optic", withOptics)

        if(insufficientQuality){
            builder.add("unreadable", insufficientQuality)
        }

        builder.add("code_space", codeSpace)

        // Passing true selects cropImage; if that is null or fails to encode, this call throws and
        // no map is returned.
        addCodeData(builder, data, true)

        addLocation(builder, location)

        addDeviceInfo(builder, deviceInfo)

        addAppInfo(builder, appInfo)

        return builder.build()
    }

    fun addAppInfo(mapBuilder: PartMapBuilder, appInfo: AppInfo) {

        mapBuilder.add("mobile_app_version", appInfo.versionName)
    }

    /**
     * Model is required: an empty or null model throws IllegalArgumentException before any field
     * is added. Kernel, imei, os and osVersion are each sent only when non-empty.
     */
    fun addDeviceInfo(mapBuilder: PartMapBuilder, deviceInfo: DeviceInfo) {
        if (TextUtils.isEmpty(deviceInfo.model)) {
            throw IllegalArgumentException("Device info: model is null")
        }

        mapBuilder.add("device.model", deviceInfo.model)

        val kernel = deviceInfo.kernelVersion

        if (!TextUtils.isEmpty(kernel)) {
            mapBuilder.add("device.kernel", kernel)
        }

        val imei = deviceInfo.imei

        if (!TextUtils.isEmpty(imei)) {
            mapBuilder.add("device.imei", imei)
        }

        val os = deviceInfo.os

        if (!TextUtils.isEmpty(os)) {
            mapBuilder.add("device.os", os)
        }

        val osVersion = deviceInfo.osVersion

        if (!TextUtils.isEmpty(osVersion)) {
            mapBuilder.add("device.os_version", osVersion)
        }
    }

    /**
     * With a location, sends the formatted latitude and longitude and the positioning id for its
     * provider, then returns early. Without one, sends 0.0 coordinates and the positioning id for
     * an empty provider. Either way, all three location fields are present.
     */
    fun addLocation(mapBuilder: PartMapBuilder, location: Location?){
        location?.let {
            mapBuilder.add("location.latitude", StLocationManager.getFormatedCoordinate(it.latitude))
            mapBuilder.add("location.longitude", StLocationManager.getFormatedCoordinate(it.longitude))
            mapBuilder.add("location.positioning",
                    StLocationManager.getMelleTraPositioningId(it.provider))
            return
        }

        mapBuilder.add("location.latitude", 0.0)
        mapBuilder.add("location.longitude", 0.0)
        mapBuilder.add("location.positioning", StLocationManager.getMelleTraPositioningId(""))
    }

    fun addCodeData(mapBuilder: PartMapBuilder, data: CodeData2D, imageIsFP: Boolean) {

        mapBuilder.add("extended_id", data.matcherResult.codeId)
        mapBuilder.add("blur_score", data.blurScore)
        mapBuilder.add("qr_patterns_centers", data.corners)
        mapBuilder.add("crop_offset", data.cropOffsets)

        // the cropped image when imageIsFP, else the base image
        var imgBytes: ByteArray? = null
        if (imageIsFP){
            data.cropImage?.let {
                imgBytes = getImBytes(it)
            }
        }else{
            data.baseImage?.let {
                imgBytes = getImBytes(it)
            }
        }

        // addJpeg returns the part it replaced (null on the first image), so the image bytes decide.
        imgBytes?.also { mapBuilder.addJpeg(it) }
                ?: throw RuntimeException("Impossible to format image")

        // custom_key is sent only when it is non-null and non-empty.
        data.matcherResult.customKey?.let {
            if (it.isNotEmpty()) {
                mapBuilder.add("custom_key", it)
            }
        }
    }
}
