/*
 * Downloads a per-environment device compatibility list, picks the scan settings whose model regex
 * matches this device, and exposes them through getters that throw until settings are loaded.
 * getSetting takes the lock to choose between immediate success, rejecting a second concurrent
 * request, or starting a fetch on an IO coroutine through Retrofit. The fetch callback clears the
 * fetching flag, reads the body, and parses it with findParams. loadSettings then copies the
 * values and marks isSetup, and the environment is recorded. One ReentrantLock guards isSetup,
 * fetching and environment. Gson can round-trip the instance to JSON, skipping the transient lock
 * and flag.
 */
package com.melletra.mobile.android_sdk.util

import android.os.Build

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.melletra.mobile.android_sdk.def.AuthSupportMode
import com.melletra.mobile.android_sdk.def.CameraApiVersion
import com.melletra.mobile.android_sdk.def.QASupportMode

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.locks.ReentrantLock
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

class ModelSettingsManager {

    /**
     * Becomes true only in loadSettings and is read under the lock, so a reader on another thread
     * sees the value written by the network callback.
     */
    var isSetup = false
        get() {
            lock.lock()
            try {
                return field
            } finally {
                lock.unlock()
            }
        }
        private set

    /**
     * toHttpUrl throws IllegalArgumentException for a malformed URL, before any lock is taken or
     * fetch started.
     */
    fun getSetting(baseUrl: String, callback: Callback) {
        getSetting(baseUrl.toHttpUrl(), callback)
    }

    /**
     * The result arrives only through callback. onSuccess fires at once if settings are loaded for
     * the same environment as baseUrl, and onError(-2) fires if a fetch is already running.
     * Otherwise the result comes after the asynchronous fetch. Example: after a load for the
     * staging host, a call with the production host fetches again because the environments differ.
     */
    fun getSetting(baseUrl: HttpUrl, callback: Callback) {
        lock.lock()
        try {
            // The check and the setting of fetching happen in one lock hold, so two concurrent
            // callers cannot both start a fetch.
            if (isSetup && getEnvironment(baseUrl.host) == environment) {
                callback.onSuccess()
                return
            }
            if (!fetching) {
                fetching = true
            } else {
                callback.onError(-2, "The setup is already ongoing")
                return
            }
        } finally {
            lock.unlock()
        }

        // The lock is released before launching, so network work runs without it; the callbacks
        // re-take it only for brief flag and environment updates.
        CoroutineScope(Dispatchers.IO + Job()).launch {
            // A local base URL serves the list itself; otherwise it comes from the download host
            val realBaseUrl: HttpUrl =
                if (baseUrl.host == "127.0.0.1") baseUrl else "https://dl.vendor.example/".toHttpUrl()
            // No converter is added, so the service yields a raw ResponseBody and parsing is done
            // by hand below.
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(realBaseUrl)
                .build()
            val service = retrofit.create(ModelService::class.java)
            // env is computed once and stored as environment on success, tying the cached settings
            // to the list they came from.
            val env = getEnvironment(baseUrl.host)
            service.getList(env)
                .enqueue(object : retrofit2.Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        lock.lock()
                        try {
                            // Cleared before callback.onError, so the caller may retry from inside
                            // that callback without getting -2.
                            fetching = false
                        } finally {
                            lock.unlock()
                        }
                        val networkErrorMessage: String = "Network Exception: "
                        // Example: an exception whose message is "timeout" gives "Network
                        // Exception: timeout"; one without a message gives the bare prefix.
                        val message: String = networkErrorMessage + (if (t.localizedMessage.isNullOrEmpty()) "" else t.localizedMessage)
                        callback.onError(-1, message)
                    }

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        lock.lock()
                        try {
                            fetching = false
                        } finally {
                            lock.unlock()
                        }
                        if (response.isSuccessful) {
                            val body: ResponseBody = response.body() ?: return
                            val content = getFileContentAsString(body)
                            // findParams returns null only when parsing throws; a list with no
                            // matching model still yields default ScanSettings.
                            val settings: ModelsSettings.ScanSettings? = findParams(content)
                            if (settings != null) {
                                loadSettings(settings)
                                lock.lock()
                                try {
                                    // Recorded so a later getSetting for a host of the same
                                    // environment can return without fetching.
                                    environment = env
                                } finally {
                                    lock.unlock()
                                }
                                callback.onSuccess()
                            } else {
                                val parsingErrorMessage: String = "Parsing Error"
                                callback.onError(-3, parsingErrorMessage)
                            }
                        } else {
                            try {
                                // The error body is decoded as UTF-8 and passed with the HTTP
                                // status; an absent body gives an empty message.
                                val errorBodyData: String = response.errorBody()?.bytes()?.let { String(it, StandardCharsets.UTF_8) } ?: ""
                                callback.onError(response.code(), errorBodyData)
                            } catch (e: Exception) {
                                // Reading the error body can throw an IOException, which is
                                // reported with code -3.
                                callback.onError(-3, e.localizedMessage ?: "")
                                return
                            }
                        }
                    }
                })
        }
    }

    /**
     * Removes "SAMSUNG-" from Build.MODEL and returns the scan settings of the first entry, in
     * list order, whose regex matches the whole model string. Example: "SAMSUNG-SM-A515F" becomes
     * "SM-A515F" and matches a regex "SM-A5.*". Any exception gives null, such as malformed JSON,
     * a null devices list or an invalid regex.
     */
    private fun findParams(s: String): ModelsSettings.ScanSettings? {
        return try {
            var model: String = Build.MODEL
            if (model.startsWith("SAMSUNG-")) {
                model = model.replace("SAMSUNG-", "")
            }

            val list = Gson().fromJson(s, ModelsSettings::class.java).devices
            for (ms: ModelsSettings.ModelSettings in list) {
                if (Pattern.compile(ms.modelRegex).matcher(model).matches()) {
                    return ms.scanSettings
                }
            }
            // No entry matched, so the constructor defaults apply: resolutions 1400 and 2000 and
            // blur thresholds 90.
            ModelsSettings.ScanSettings() // default
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the body line by line with the default charset and joins lines without separators, so
     * line breaks are dropped. An IOException mid-read is printed, and the text read so far is
     * returned.
     */
    private fun getFileContentAsString(body: ResponseBody): String {
        val responseContent = StringBuilder()
        var inputStream: InputStream? = null
        try {
            inputStream = body.byteStream()
            val reader = inputStream?.let { BufferedReader(InputStreamReader(it)) }
            var line: String? = reader?.readLine()
            while(line != null) {
                responseContent.append(line)
                line = reader?.readLine()
            }
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: java.io.IOException) {
                e.printStackTrace()
            }
        }
        // Strips characters up to and including space from both ends, the same set String.trim
        // removes.
        return responseContent.toString().trim { it <= ' ' }
    }

    /**
     * errorCode is the HTTP status for unsuccessful responses, and negative for local failures: -1
     * network, -2 fetch already running, -3 parse or error-body read.
     */
    interface Callback {
        fun onSuccess()
        fun onError(errorCode: Int, errorMessage: String)
    }

    /**
     * Taken under the lock so the check sees an isSetup written on the callback thread; throws
     * until loadSettings has run.
     */
    private fun ensureSetup() {
        lock.lock()
        try {
            if (!isSetup) {
                val errorMessage = "The model settings have not been setup yet, please call the setup function"
                throw IllegalStateException(errorMessage);
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Gson reads backing fields reflectively, so getters and ensureSetup are not called. The
     * output includes isSetup, environment and every setting, while the transient lock and
     * fetching are skipped.
     */
    fun getAsJsonString(): String {
        var gsonData: Gson = Gson()
        return gsonData.toJson(this)
    }

    companion object {
        /**
         * Restores fields reflectively, so JSON from getAsJsonString brings back isSetup and the
         * settings without a fetch; Gson yields null for empty input.
         */
        fun fromJson(json: String): ModelSettingsManager? {
            return Gson().fromJson(json, ModelSettingsManager::class.java)
        }
    }

    /**
     * Maps the development, staging and production API hosts to dev, staging and prod. Any other
     * host, including a loopback one, falls back to prod.
     */
    private fun getEnvironment(host: String): String {
        return when (host) {
            "api.dev.vendor.example" -> { "dev" }
            "api.staging.vendor.example" -> { "staging" }
            "api.vendor.example" -> { "prod" }
            else -> { "prod" }
        }
    }

    // Start of Initializer
    var minCaptureRes = 1400f
        // Float
        get() {
            // Every settings getter starts with ensureSetup, so these initial values are not
            // returned before loadSettings replaces them.
            ensureSetup()
            return field
        }
        private set
    var maxCaptureRes = 2000f
        // Float
        get() {
            ensureSetup()
            return field
        }
        private set
    var qrBlurThresh = 90
        //Int
        get() {
            ensureSetup()
            return field
        }
    var markerBlurThresh = 90
        // Int
        get() {
            ensureSetup()
            return field
        }
        private set
    var enforcedCameraApi = CameraApiVersion.NONE
        // CameraApiVersion
        get() {
            ensureSetup()
            return field
        }
        private set
    var usesDummyOutput = false
        //Boolean
        get() {
            ensureSetup()
            return field
        }
        private set
    /**
     * Through the ScanSettings secondary constructor, this and desiredPhysicalCameraId are set
     * only when hyperZoom is true, and are null otherwise.
     */
    var desiredCameraId: String? = null
        //String?
        get() {
            ensureSetup()
            return field
        }
        private set
    var desiredPhysicalCameraId: String? = null
        //String?
        get() {
            ensureSetup()
            return field
        }
        private set
    var isZoomConsistent: Boolean = false
        //Boolean
        get() {
            ensureSetup()
            return field
        }
        private set
    var zoomFactor: Float = -1.0f
        //Float
        get() {
            ensureSetup()
            return field
        }
        private set
    var qaSupportMode = QASupportMode.NONE
        //QASupportMode
        get() {
            ensureSetup()
            return field
        }
        private set
    var authSupportMode = AuthSupportMode.NONE
        //AuthSupportMode
        get() {
            ensureSetup()
            return field
        }
        private set
    /**
     * Environment of the loaded settings; getSetting compares it together with isSetup.
     */
    private var environment: String = ""
    /**
     * True from the start of a fetch until either Retrofit callback runs.
     */
    @Transient private var fetching = false
    /**
     * Reentrant because getSetting reads the isSetup getter, which locks again while getSetting
     * already holds the lock.
     */
    @Transient private val lock = ReentrantLock()
    // End of Initializer

    interface ModelService {
        // The env name selects the file, e.g. staging resolves to
        // mobile/compat/android/staging.json under realBaseUrl.
        @GET("mobile/compat/android/{env}.json")
        fun getList(@Path("env") env: String): Call<ResponseBody>
    }

    /**
     * Public, so settings can also be applied without a fetch. All fields are copied in one lock
     * hold, and isSetup is set at the end; supportedMode feeds authSupportMode and useDummyOutput
     * feeds usesDummyOutput.
     */
    fun loadSettings(settings: ModelsSettings.ScanSettings) {
        lock.lock()
        try {
            minCaptureRes = settings.minCaptureRes
            //Float
            maxCaptureRes = settings.maxCaptureRes
            //Float
            qrBlurThresh = settings.qrBlurThresh
            //Int
            markerBlurThresh = settings.markerBlurThresh
            // Int
            usesDummyOutput = settings.useDummyOutput
            //Boolean
            enforcedCameraApi = settings.enforcedCameraApi
            // CameraApiVersion
            desiredCameraId = settings.desiredCameraId
            //String?
            desiredPhysicalCameraId = settings.desiredPhysicalCameraId
            //String?
            authSupportMode = settings.supportedMode
            //AuthSupportMode
            isZoomConsistent = settings.isZoomConsistent
            //Boolean
            qaSupportMode = settings.qaSupportMode
            //QASupportMode
            zoomFactor = settings.zoomFactor
            //Float
            isSetup = true
        } finally {
            lock.unlock()
        }
    }

    /**
     * Gson shape of the downloaded list; findParams scans devices in order and uses the first
     * match.
     */
    data class ModelsSettings(
        val format: Int,
        @SerializedName("devices") val devices: List<ModelSettings>
    ) {
        /**
         * The JSON keys come from SerializedName, e.g. auth_support_status fills supportedMode.
         */
        class ScanSettings(
            @SerializedName("min_capture_res")
            val minCaptureRes: Float = 1400f,
            @SerializedName("max_capture_res")
            val maxCaptureRes: Float = 2000f,
            @SerializedName("qr_blur")
            val qrBlurThresh: Int = 90,
            @SerializedName("marker_blur")
            val markerBlurThresh: Int = 90,
            @SerializedName("uses_dummy_output")
            val useDummyOutput: Boolean = false,
            @SerializedName("enforced_camera_api")
            val enforcedCameraApi: CameraApiVersion = CameraApiVersion.NONE,
            @SerializedName("desired_camera_id")
            val desiredCameraId: String? = null,
            @SerializedName("desired_physical_camera_id")
            val desiredPhysicalCameraId: String? = null,
            @SerializedName("auth_support_status")
            val supportedMode: AuthSupportMode = AuthSupportMode.NONE,
            @SerializedName("is_zoom_consistent")
            val isZoomConsistent: Boolean = true,
            @SerializedName("qa_support_status")
            val qaSupportMode: QASupportMode = QASupportMode.NONE,
            @SerializedName("desired_zoom_factor")
            val zoomFactor: Float = -1f,
        ) {
            /**
             * The names that device_conf/Configurations gives these settings: the two capture
             * resolutions and blur thresholds, and with hyperZoom the camera and physical camera
             * ids to switch to.
             */
            constructor(
                focalResolution_1: Float = 1400f,
                focalResolution_2: Float = 2000f,
                blurLevel_1: Int = 90,
                blurLevel_2: Int = 90,
                useDummyOutput: Boolean = false,
                hyperZoom: Boolean = false,
                hyperZoomSwitchValue_1: String? = null,
                hyperZoomSwitchValue_2: String? = null,
                authSupportMode: AuthSupportMode = AuthSupportMode.NONE,
                qaSupportMode: QASupportMode = QASupportMode.NONE,
                cameraZoom: Float = -1f,
            ) : this(
                focalResolution_1, focalResolution_2, blurLevel_1, blurLevel_2, useDummyOutput,
                desiredCameraId = hyperZoomSwitchValue_1.takeIf { hyperZoom },
                desiredPhysicalCameraId = hyperZoomSwitchValue_2.takeIf { hyperZoom },
                supportedMode = authSupportMode, qaSupportMode = qaSupportMode, zoomFactor = cameraZoom
            )
        }

        /**
         * One list entry. modelRegex must match the entire model string, and description is not
         * read by the manager.
         */
        class ModelSettings(
            val description: String,
            @SerializedName("model_regex")
            val modelRegex: String,
            @SerializedName("scan_settings")
            val scanSettings: ScanSettings
        )
    }
}
