/*
 * Declares, for Retrofit, the HTTP calls a scanning client makes. These cover submitting a scanned
 * code with its image for verification, reporting a code too poor to read or a phone that cannot
 * scan, and pre-checking an extended id within a code space. They also cover uploading a QR image
 * by uuid, and reading prefixes, version compatibility or any URL. Each verify-style call has two
 * overloads: one names and types every part, the other takes a caller-built part map, which yields
 * the same request only if it uses the same keys. Nothing is sent until the returned Call is
 * executed or enqueued.
 */
package com.melletra.mobile.android_api.api;

import com.melletra.mobile.android_api.model.auth.AuthResult;
import com.melletra.mobile.android_api.model.auth.QrImageResult;
import com.melletra.mobile.android_api.model.common.CustomPrefixes;
import com.melletra.mobile.android_api.model.common.PreCheckResult;
import com.melletra.mobile.android_api.model.common.VersionCompatibilityResult;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit declarations of the consumer scan endpoints.
 * Responses without a known model are returned as a raw {@link ResponseBody}.
 */
public interface ConsumerApi {
    String HEADER_SESSION_HINTS = "X-Melletra-Session-Hint";

    /**
     * A path without a leading slash, like this one, resolves under the base URL's path. The image
     * part name embeds a quoted filename, so Retrofit's Content-Disposition makes it a file part
     * named image with filename image.jpg. Array parts such as qr_patterns_centers send one part
     * per element under the same name. A null part or header value is left out of the request.
     */
    @Multipart
    @POST("api/scan/verify/")
    Call<AuthResult> authenticate(
            @Header("X-Melletra-Session-Hint") String sessionHint,
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String authorization,
            //metadata
            @Part("extended_id") String extendedId,
            @Part("custom_key") String customKey,
            @Part("blur_score") String blurScore,
            @Part("mobile_scan_timestamp") String mobile_scan_timestamp,
            @Part("mobile_app_version") String mobile_app_version,
            @Part("qr_patterns_centers") String[] positions,
            @Part("crop_offset") String[] cropOffset,

            //location
            @Part("location.latitude") String locationLatitude,
            @Part("location.longitude") String locationLongitude,
            @Part("location.positioning") String locationPostitoning,

            //device
            @Part("device.model") String deviceModel,
            @Part("device.kernel") String deviceKernel,
            @Part("device.imei") String deviceIMEI,
            @Part("device.os") String deviceOS,
            @Part("device.os_version") String deviceOSversion,
            @Part("with_optic") String withOptic,
            @Part("code_space") String codeSpace,
            @Part("image\"; filename=\"image.jpg") RequestBody image);

    /**
     * Each map key becomes a part name and each RequestBody is sent as given. Retrofit rejects a
     * null map, key or value with an IllegalArgumentException, whereas the other overload simply
     * skips a null single part.
     */
    @Multipart
    @POST("api/scan/verify/")
    Call<AuthResult> authenticate(
            @Header("X-Melletra-Session-Hint") String sessionHint,
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String authorization,
            @PartMap Map<String, RequestBody> data
    );

    /**
     * Sends the two values as a URL-encoded form and omits a null field. The leading slash
     * resolves this path from the host root, ignoring any path in the base URL.
     */
    @FormUrlEncoded
    @POST("/api/scan/pre-check/")
    Call<PreCheckResult> getPreCheck(
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Field("extended_id") String extendedID,
            @Field("code_space") String codeSpace
    );

    /**
     * Declares no headers of its own. A full URL is requested as given, and a relative one
     * resolves against the base URL.
     */
    @GET
    Call<ResponseBody> getFromURL(
            @Url String url
    );

    /**
     * Posts to the same verify endpoint as authenticate with the same parts plus unreadable, so
     * only that extra part distinguishes the request.
     */
    @Multipart
    @POST("api/scan/verify/")
    Call<AuthResult> sendInsufficientQualityCode(
            @Header("X-Melletra-Session-Hint") String sessionHint,
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String authorization,
            //metadata
            @Part("extended_id") String extendedId,
            @Part("custom_key") String customKey,
            @Part("unreadable") String unreadable,
            @Part("blur_score") String blurScore,
            @Part("mobile_scan_timestamp") String mobileScanTimestamp,
            @Part("mobile_app_version") String mobileAppVersion,
            @Part("qr_patterns_centers") String[] qrPatternsCenters,
            @Part("crop_offset") String[] cropOffset,

            //location
            @Part("location.latitude") String locationLatitude,
            @Part("location.longitude") String locationLongitude,
            @Part("location.positioning") String locationPostitoning,

            //device
            @Part("device.model") String deviceModel,
            @Part("device.kernel") String deviceKernel,
            @Part("device.imei") String deviceIMEI,
            @Part("device.os") String deviceOS,
            @Part("device.os_version") String deviceOSversion,
            @Part("with_optic") String withOptic,
            @Part("code_space") String codeSpace,
            @Part("image\"; filename=\"image.jpg") RequestBody image);

    /**
     * Map form of the call above; to produce the same request, the map must hold the unreadable
     * key alongside the other verify parts.
     */
    @Multipart
    @POST("api/scan/verify/")
    Call<AuthResult> sendInsufficientQualityCode(
            @Header("X-Melletra-Session-Hint") String sessionHint,
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String authorization,
            @PartMap Map<String, RequestBody> data
    );

    /**
     * Posts to a separate endpoint with only id, timestamp, app version, location, device and code
     * space parts. Unlike the verify calls, it sends no image, blur score, pattern centers or crop
     * offset.
     */
    @Multipart
    @POST("api/scan/unsupported-phone/")
    Call<AuthResult> sendUnsupportedRequest(
            @Header("X-Melletra-Session-Hint") String sessionHint,
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String authorization,

            @Part("extended_id") String extendedId,
            @Part("mobile_scan_timestamp") String mobileScanTimestamp,
            @Part("mobile_app_version") String mobileAppVersion,

            @Part("location.latitude") String locationLatitude,
            @Part("location.longitude") String locationLongitude,
            @Part("location.positioning") String locationPostitoning,

            @Part("device.model") String deviceModel,
            @Part("device.kernel") String deviceKernel,
            @Part("device.imei") String deviceIMEI,
            @Part("device.os") String deviceOS,
            @Part("device.os_version") String deviceOSversion,

            @Part("code_space") String codeSpace
    );

    /**
     * Map form of sendUnsupportedRequest, with the same null rules as the other part-map
     * overloads.
     */
    @Multipart
    @POST("api/scan/unsupported-phone/")
    Call<AuthResult> sendUnsupportedRequest(
            @Header("X-Melletra-Session-Hint") String sessionHint,
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String authorization,
            @PartMap Map<String, RequestBody> data
    );

    /**
     * Uses PATCH with a uuid part and an image file part built like the verify image part. Only
     * the app and install-id headers are sent, with no authorization or session hint.
     */
    @Multipart
    @PATCH("api/scan/sync/qr-image/")
    Call<QrImageResult> syncQr(
            @Header("x-melletra-app") String appId,
            @Header("x-melletra-install-id") String installId,
            @Part("uuid") String uuid,
            @Part("image\"; filename=\"image.jpg") RequestBody image);

    @GET("/api/v2/system/prefixes/")
    Call<CustomPrefixes> getCustomPrefixes();

    /**
     * A null version leaves the query parameter off; otherwise the value is URL-encoded into the
     * version query parameter.
     */
    @GET("/api/v2/mobile/version-compatibility/")
    Call<VersionCompatibilityResult> checkApiVersionCompatibility(@Query("version") String mobileAppVersion);

}
