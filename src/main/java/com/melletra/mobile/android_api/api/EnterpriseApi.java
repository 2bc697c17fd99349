/*
 * Declares the Retrofit service interface through which the app reaches its backend. Each method
 * maps one HTTP endpoint and returns an unexecuted Call, which the caller then executes or
 * enqueues. Many endpoints come in two forms. One takes the app name, install id and Authorization
 * value as three separate header arguments. The other takes a header map built by the caller, so
 * the caller decides exactly which headers go out. Authentication, account and membership calls
 * come first, then QA sessions, SCM tasks and uploads, work orders, bundles, campaigns and
 * products, code info, flexible QA and calibration. Paths that start with a slash resolve against
 * the host root of the base URL, and the others resolve against the base URL's full path.
 */
package com.melletra.mobile.android_api.api;

import com.melletra.mobile.android_api.model.QA.AppData;
import com.melletra.mobile.android_api.model.QA.Bundle;
import com.melletra.mobile.android_api.model.QA.BundleUploadData;
import com.melletra.mobile.android_api.model.QA.CalibEquipment;
import com.melletra.mobile.android_api.model.QA.CalibrationSession;
import com.melletra.mobile.android_api.model.QA.CampaignProduct;
import com.melletra.mobile.android_api.model.QA.CaptureResult2;
import com.melletra.mobile.android_api.model.QA.CodeInfo;
import com.melletra.mobile.android_api.model.QA.CodeInfoPS;
import com.melletra.mobile.android_api.model.QA.CodeLookupRequest;
import com.melletra.mobile.android_api.model.QA.CodeLookupResponse;
import com.melletra.mobile.android_api.model.QA.CodeStatusPS2;
import com.melletra.mobile.android_api.model.QA.CodesStatus;
import com.melletra.mobile.android_api.model.QA.DeviceData;
import com.melletra.mobile.android_api.model.QA.FlexibleDevice;
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase;
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhaseList;
import com.melletra.mobile.android_api.model.QA.FlexibleQASessionList;
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession;
import com.melletra.mobile.android_api.model.QA.IpLocation;
import com.melletra.mobile.android_api.model.QA.Membership;
import com.melletra.mobile.android_api.model.QA.NewQaAuthResult;
import com.melletra.mobile.android_api.model.QA.OtpData;
import com.melletra.mobile.android_api.model.QA.OutletResponse;
import com.melletra.mobile.android_api.model.QA.PaginatedList;
import com.melletra.mobile.android_api.model.QA.Phase;
import com.melletra.mobile.android_api.model.QA.Proofsheet;
import com.melletra.mobile.android_api.model.QA.QaScanData;
import com.melletra.mobile.android_api.model.QA.QaSessionStatus;
import com.melletra.mobile.android_api.model.QA.RangeUploadData;
import com.melletra.mobile.android_api.model.QA.RangeUploadResponse;
import com.melletra.mobile.android_api.model.QA.ScmBundle;
import com.melletra.mobile.android_api.model.QA.ScmTag;
import com.melletra.mobile.android_api.model.QA.ScmUploadAsyncData;
import com.melletra.mobile.android_api.model.QA.ScmUploadAsyncResponse;
import com.melletra.mobile.android_api.model.QA.ScmUploadData;
import com.melletra.mobile.android_api.model.QA.ScmUploadResponse;
import com.melletra.mobile.android_api.model.QA.ShippingSubmitResult;
import com.melletra.mobile.android_api.model.QA.Substrate;
import com.melletra.mobile.android_api.model.QA.Task;
import com.melletra.mobile.android_api.model.QA.TaskGroup;
import com.melletra.mobile.android_api.model.QA.Team;
import com.melletra.mobile.android_api.model.QA.TokenResult;
import com.melletra.mobile.android_api.model.QA.User;
import com.melletra.mobile.android_api.model.QA.VersionInfo;
import com.melletra.mobile.android_api.model.QA.WoSessionStatus;
import com.melletra.mobile.android_api.model.QA.WorkOrder;
import com.melletra.mobile.android_api.model.QA.WorkOrderResetSubmitResponse;
import com.melletra.mobile.android_api.model.common.VersionCompatibilityResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations, so no method does any
 * network work until its Call is executed or enqueued. A Call runs only once, so a retry needs
 * Call.clone(). Overloads that share a path differ only in how headers or parts are supplied.
 * Changing a path or parameter name here changes the request on the wire for every caller of that
 * method.
 */
public interface EnterpriseApi {

    /**
     * Sends email and password as url-encoded form fields together with the app and install-id
     * headers. No Authorization header is sent, and the reply is parsed into a TokenResult.
     * Retrofit skips a field whose value is null rather than sending it empty, so a null password
     * produces a form without a password field.
     */
    @FormUrlEncoded
    @POST("api/v2/auth/jwt/")
    Call<TokenResult> login(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Field("email") String emailAddress,
            @Field("password") String password
    );
    /**
     * Alternate login (dynamic headers)
     * */
    @FormUrlEncoded
    @POST("api/v2/auth/jwt/")
    Call<TokenResult> login(
            @HeaderMap Map<String, String> headers,
            @Field("email") String emailAddress,
            @Field("password") String password
    );

    /**
     * Posts the one-time code as the otp_token field. The Authorization argument goes out
     * verbatim, so any scheme prefix the server expects must already be part of the string. The
     * reply is parsed into a TokenResult, like the one login returns.
     */
    @FormUrlEncoded
    @POST("api/v2/auth/jwt/otp/")
    Call<TokenResult> validate2FA(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("otp_token") String otpToken
    );

    /**
     * Passes the token to refresh as a form field, not as an Authorization header; only the app
     * and install-id headers go out. The header-map overload below posts the same field to the
     * same path.
     */
    @FormUrlEncoded
    @POST("api/v2/auth/sentinel/refresh/")
    Call<TokenResult> refreshToken(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Field("token") String token
    );
    /**
     * Alternate refresh token (dynamic headers)
     * */
    @FormUrlEncoded
    @POST("api/v2/auth/sentinel/refresh/")
    Call<TokenResult> refreshToken(
            @HeaderMap Map<String, String> headers,
            @Field("token") String token
    );

    /**
     * Same request shape as refreshToken but on the verify path: the token travels as a form field
     * and the reply is read as a TokenResult. A failed check reaches the caller as a non-success
     * Response, not as an exception.
     */
    @FormUrlEncoded
    @POST("api/v2/auth/jwt/verify/")
    Call<TokenResult> verifyToken(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Field("token") String token
    );
    /**
     * Alternate verify token (dynamic headers)
     * */
    @FormUrlEncoded
    @POST("api/v2/auth/jwt/verify/")
    Call<TokenResult> verifyToken(
            @HeaderMap Map<String, String> headers,
            @Field("token") String token
    );

    /**
     * Posts only the email field. The return type is Call<Void>, so any body is discarded and the
     * caller can judge success only from the response status.
     */
    @FormUrlEncoded
    @POST("api/v2/auth/forgot-password/")
    Call<Void> resetPassword(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Field("email") String email
    );
    /**
     * Alternate reset password (dynamic headers)
     * */
    @FormUrlEncoded
    @POST("api/v2/auth/forgot-password/")
    Call<Void> resetPassword(
            @HeaderMap Map<String, String> headers,
            @Field("email") String email
    );

    /**
     * POST on the totp-device path, sending the key and the otp_token form fields with an
     * Authorization header. get2FASecret uses the same path with GET, so the HTTP method alone
     * selects which action the server performs.
     */
    @FormUrlEncoded
    @POST("api/v2/me/totp-device/")
    Call<TokenResult> getToken(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("key") String key,
            @Field("otp_token") String otpToken
    );

    /**
     * GET on the same path that getToken posts to. It sends headers only and parses the reply into
     * OtpData.
     */
    @GET("api/v2/me/totp-device/")
    Call<OtpData> get2FASecret(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    @POST("api/v2/users/{id}/remove-totp-device/")
    Call<Void> removeDevice(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * The leading slash makes this path resolve from the host root. The version number fills the
     * path segment, for example 3 gives /api/v2/mobile/code-lookup/3/. The request object is
     * serialized by the converter the Retrofit instance was built with.
     */
    @POST("/api/v2/mobile/code-lookup/{version}/")
    Call<CodeLookupResponse> codeLookup(
            @Path("version") int version,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body CodeLookupRequest codeLookupRequest
    );

    /**
     * Alternate send device data (dynamic headers)
     * */
    @POST("api/v2/me/device-data/")
    Call<DeviceData> sendDeviceData(
            @HeaderMap Map<String, String> headers,
            @Body DeviceData deviceData
    );

    /**
     * Fixed-header form of the device-data upload. The body is serialized by the configured
     * converter, and the reply is parsed back into a DeviceData.
     */
    @POST("api/v2/me/device-data/")
    Call<DeviceData> sendDeviceData(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body DeviceData deviceData
    );

    /**
     * Paged list of memberships. A null limit or offset is left out of the query string, so server
     * defaults apply. For example, limit 20 with offset 40 asks for items 41 to 60. The fully
     * qualified PaginatedList is the same class as the imported one.
     */
    @GET("api/v2/me/memberships/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<Membership>> getMemberships(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * Fetches one membership by its id, which is placed in the path in decimal.
     */
    @GET("api/v2/me/memberships/{id}/")
    Call<Membership> getMembership(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * PATCH with no body. Only the status code reports whether the membership was accepted, since
     * the reply type is Void.
     */
    @PATCH("api/v2/me/memberships/{id}/accept/")
    Call<Void> acceptMembership(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Same shape as acceptMembership, on the remove path. Success is read from the status code
     * alone.
     */
    @PATCH("api/v2/me/memberships/{id}/remove/")
    Call<Void> removeMembership(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Same shape as acceptMembership, on the switch path. The reply body is discarded.
     */
    @PATCH("api/v2/me/memberships/{id}/switch/")
    Call<Void> switchMembership(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Paged list of the user's teams. It uses the same limit and offset handling as
     * getMemberships, where null values are omitted from the query.
     */
    @GET("api/v2/me/teams")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<Team>> getTeamInfo(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * Fixed-header form of the current-user request. The header-map overload below hits the same
     * path, with the caller's map as the only headers.
     */
    @GET("api/v2/me/")
    Call<User> getUserInfo(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate user info (dynamic headers)
     * */
    @GET("api/v2/me/")
    Call<User> getUserInfo(
            @HeaderMap Map<String, String> headers
    );

    @GET
    Call<VersionInfo> checkAppVersionInfo(
            @Url String url
    );

    /**
     * Unauthenticated check with no headers, sending the version string as a query parameter. The
     * leading slash resolves the path from the host root, and a null version drops the parameter.
     */
    @GET("/api/v2/mobile/version-compatibility/")
    Call<VersionCompatibilityResult> checkApiVersionCompatibility(
            @Query("version") String version
    );

    /**
     * The caller supplies the complete URL, which may point at any host. No headers are added, and
     * the JSON reply is parsed into IpLocation.
     */
    @GET
    Call<IpLocation> getLocationViaIp(
            @Url String url
    );

    /**
     * Same pattern as getLocationViaIp: a caller-given URL, no added headers, and a reply parsed
     * into OutletResponse.
     */
    @GET
    Call<OutletResponse> lookupOutlet(
            @Url String url
    );

    /**
     * Multipart scan upload in which each String becomes its own part, encoded by the instance's
     * request-body converter. That converter decides whether a String is sent bare or quoted. A
     * String[] yields one part per element under the same name, for example {"10,20","30,40"}
     * gives two qr_patterns_centers parts. The image part name embeds quote characters so that its
     * Content-Disposition reads name="image"; filename="image.jpg". Some parameter names differ
     * from their part names: accountName fills workorder and synchronous fills synchronized. Null
     * parts are skipped.
     */
    @Multipart
    @POST("api/v2/mobile/verify/2/")
    Call<com.melletra.mobile.android_api.model.QA.QaAuthResult> verify(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Part("workorder") String accountName,
            @Part("extended_id") String code,
            @Part("custom_key") String customKey,
            @Part("synchronized") String synchronous,
            @Part("blur_score") String blurScore,
            @Part("production_stage") String prodStage,
            @Part("mobile_scan_timestamp") String gmtTime,
            @Part("mobile_app_version") String appVersion,
            @Part("qr_patterns_centers") String[] qrPatternsCenters,
            @Part("crop_offset") String[] cropOffset,
            @Part("location.latitude") String latitude,
            @Part("location.longitude") String longitude,
            @Part("location.positioning") String positioning,
            @Part("device.model") String deviceModel,
            @Part("device.kernel") String deviceKernel,
            @Part("device.imei") String deviceImei,
            @Part("device.os") String deviceOs,
            @Part("device.os_version") String deviceOsVersion,
            @Part("image\"; filename=\"image.jpg") RequestBody file
    );
    /**
     * Alternate verify (dynamic headers)
     * */
    @Multipart
    @POST("api/v2/mobile/verify/2/")
    Call<com.melletra.mobile.android_api.model.QA.QaAuthResult> verify(
            @HeaderMap Map<String, String> headers,
            @Part("workorder") String accountName,
            @Part("extended_id") String code,
            @Part("custom_key") String customKey,
            @Part("synchronized") String synchronous,
            @Part("blur_score") String blurScore,
            @Part("production_stage") String prodStage,
            @Part("mobile_scan_timestamp") String gmtTime,
            @Part("mobile_app_version") String appVersion,
            @Part("qr_patterns_centers") String[] qrPatternsCenters,
            @Part("crop_offset") String[] cropOffset,
            @Part("location.latitude") String latitude,
            @Part("location.longitude") String longitude,
            @Part("location.positioning") String positioning,
            @Part("device.model") String deviceModel,
            @Part("device.kernel") String deviceKernel,
            @Part("device.imei") String deviceImei,
            @Part("device.os") String deviceOs,
            @Part("device.os_version") String deviceOsVersion,
            @Part("image\"; filename=\"image.jpg") RequestBody file
    );

    /**
     * Variant where the caller builds every part. Each map key becomes the part name and each
     * RequestBody is sent as given. The image entry therefore needs the same embedded filename in
     * its key. Retrofit rejects a null key or value in the map with an IllegalArgumentException
     * when the request is built.
     */
    @Multipart
    @POST("api/v2/mobile/verify/2/")
    Call<com.melletra.mobile.android_api.model.QA.QaAuthResult> verify(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @PartMap Map<String, RequestBody> params
    );
    /**
     * Alternate verify (dynamic headers)
     * */
    @Multipart
    @POST("api/v2/mobile/verify/2/")
    Call<com.melletra.mobile.android_api.model.QA.QaAuthResult> verify(
            @HeaderMap Map<String, String> headers,
            @PartMap Map<String, RequestBody> params
    );


    /**
     * Posts one scan into a given phase of a given session, and both ids fill the path. Retrofit
     * writes the parts in parameter order, so the image sits between the message and stage parts
     * and the scan parameters. This upload sends the location parts but no device or timestamp
     * parts.
     */
    @Multipart
    @POST("/api/v2/mobile/qa-sessions/{id}/phase/{pid}/scan/")
    Call<com.melletra.mobile.android_api.model.QA.NewQaAuthResult> sendScan(
            @Path("id") final int sessionId,
            @Path("pid") final int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Part("message") String message,
            @Part("stage") String stage,
            @Part("image\"; filename=\"image.jpg") RequestBody file,
            @Part("scan_parameters.blur_score") String blurScore,
            @Part("scan_parameters.qr_patterns_centers") String[] qrPatternsCenters,
            @Part("scan_parameters.crop_offset") String[] cropOffset,
            @Part("location.latitude") String latitude,
            @Part("location.longitude") String longitude,
            @Part("location.positioning") String positioning
    );
    /**
     * Alternative way for sending scans with the image and fields passed as a part map
     * */
    @Multipart
    @POST("/api/v2/mobile/qa-sessions/{id}/phase/{pid}/scan/")
    Call<com.melletra.mobile.android_api.model.QA.NewQaAuthResult> sendScan(
            @Path("id") final int sessionId,
            @Path("pid") final int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @PartMap Map<String, RequestBody> params
    );

    /**
     * Accepts a phase through a GET with no body. Both the session id and the phase id are needed
     * in the path, and only the status code reports the outcome.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/phase/{pid}/accept/")
    Call<Void> acceptPhase(
            @Path("id") int sessionId,
            @Path("pid") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Same request shape as acceptPhase, on the reject path. It needs both ids and returns no
     * body.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/phase/{pid}/reject/")
    Call<Void> rejectPhase(
            @Path("id") int sessionId,
            @Path("pid") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Cancels a whole QA session through a GET keyed by session id alone. The reply body is
     * discarded.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/cancel/")
    Call<Void> cancelQaSession(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * GET on the phase's update-tolerances path, with both ids in the path and no parameters. Only
     * the status tells whether it worked.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/phase/{pid}/update-tolerances/")
    Call<Void> updatePhaseTolerances(
            @Path("id") int sessionId,
            @Path("pid") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Fetches one phase. The session id and phase id both go into the path in decimal, for example
     * session 7 and phase 3 give /qa-sessions/7/phase/3/.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/phase/{pid}/")
    Call<Phase> getPhase(
            @Path("id") int sessionId,
            @Path("pid") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * The reply is a plain JSON array rather than a paged list. The caller must therefore handle
     * zero, one or several current phases.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/phase/current/")
    Call<List<Phase>> getCurrentPhases(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * This method offers no limit or offset parameters. A caller receives only the page the server
     * returns by default.
     */
    @GET("/api/v2/mobile/qa-sessions/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<com.melletra.mobile.android_api.model.QA.QaSession>> getQaSessions(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Single QA session by id, parsed into the same QaSession type that startNewSession returns.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/")
    Call<com.melletra.mobile.android_api.model.QA.QaSession> getQaSession(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Paged phase list for one session. Like getQaSessions, it has no paging parameters of its
     * own.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/phase/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<Phase>> getPhases(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    @POST("/api/v2/mobile/qa-sessions/{id}/phase/create/")
    @FormUrlEncoded
    Call<Phase> createNewPhase(
            @Path("id") final int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("type") final int phaseType
    );

    /**
     * The QaSession.Request body is serialized by the configured converter. The reply is the
     * created session, whose id the session and phase paths above take.
     */
    @POST("/api/v2/mobile/qa-sessions/start/")
    Call<com.melletra.mobile.android_api.model.QA.QaSession> startNewSession(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body com.melletra.mobile.android_api.model.QA.QaSession.Request newSession
    );

    /**
     * A POST form even though it returns status data. The boolean field is sent as the text "true"
     * or "false". A null qaStage leaves the qa_stage field out.
     */
    @FormUrlEncoded
    @POST("/api/v2/mobile/qa-sessions/{id}/codes-status/")
    Call<QaSessionStatus> getQaSessionStatus(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("qa_stage") String qaStage,
            @Field("all_phases") boolean allPhases
    );

    /**
     * Reads session status by work-order id. Note the singular "workorder" segment, while the
     * other work-order calls use "workorders".
     */
    @GET("/api/v2/mobile/workorder/{id}/session-status/")
    Call<WoSessionStatus> getWoSessionStatus(
            @Path("id") int woId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * printed_quantity is a String, so the caller formats the number, for example 1500 becomes
     * "1500". A null value omits the field. The reply body is discarded.
     */
    @FormUrlEncoded
    @POST("/api/v2/mobile/qa-sessions/{id}/submit/")
    Call<Void> submitQaSession(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("printed_quantity") String printedQuantity
    );

    /**
     * Reads the session's app data as a flat map from string keys to string values.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/app-data/")
    Call<Map<String, String>> getAppData(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Sends an AppData body to the same path that getAppData reads. The reply is parsed into the
     * same string map.
     */
    @POST("/api/v2/mobile/qa-sessions/{id}/app-data/")
    Call<Map<String, String>> postAppData(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body AppData appData
    );

    /**
     * Lists scans of one session. The phase__type, stage and is_ok filters are dropped from the
     * query when null, so passing all three as null lists every scan, paged by limit and offset.
     * The double underscore in phase__type is sent literally.
     */
    @GET("/api/v2/mobile/qa-sessions/{id}/scans/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<com.melletra.mobile.android_api.model.QA.QaScanData>> getScanList(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("phase__type") Integer type,
            @Query("stage") Integer stage,
            @Query("is_ok") Boolean isOk,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /*
    SCM API
     */
    @GET(value = "api/v2/scm/tasks/")
    Call<PaginatedList<Task>> getScmTasks(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("state") String state,
            @Query("created_at") String date,
            @Query("reference") String text,
            @Query("ordering") String ordering,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * One SCM task by numeric id, in the same headers-only shape as the other single-item reads.
     */
    @GET(value = "api/v2/scm/tasks/{id}/")
    Call<Task> getScmTask(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Shares the task-list path but uses POST, which is what tells it apart from the GET list.
     * Each array element is sent as a repeated task_ids field, for example {"4","9"} gives
     * task_ids=4&task_ids=9. The reply is a plain list, not a paged one.
     */
    @FormUrlEncoded
    @POST(value = "api/v2/scm/tasks/")
    Call<List<Task>> getScmTasks(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("task_ids") String[] ids
    );

    /**
     * Task groups without paging parameters, so the reply holds whatever page the server sends by
     * default.
     */
    @GET(value = "api/v2/scm/task-groups/")
    Call<PaginatedList<TaskGroup>> getScmTaskGroups(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Looks up a task group by a string reference placed in the path. Retrofit percent-encodes the
     * value because the path is not marked as encoded.
     */
    @GET(value = "api/v2/scm/task-groups/{ref}")
    Call<TaskGroup> getScmTaskGroup(
            @Path("ref") String ref,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /*
    Enterprise SCM API
     */

    @POST(value = "api/v2/scm/upload/range/")
    Call<RangeUploadResponse> scmRangeUpload(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body RangeUploadData rangeUploadData
    );
    /**
     * Alternate range upload (dynamic headers)
     * */
    @POST(value = "api/v2/scm/upload/range/")
    Call<RangeUploadResponse> scmRangeUpload(
            @HeaderMap Map<String, String> headers,
            @Body RangeUploadData rangeUploadData
    );

    /**
     * The bundle upload returns Call<Void>, so the caller learns only the status code. The range
     * upload above, by contrast, parses a RangeUploadResponse.
     */
    @POST(value = "api/v2/scm/upload/bundle/")
    Call<Void> scmBundleUpload(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body BundleUploadData bundleUploadData
    );

    /**
     * Alternate bundle upload (dynamic headers)
     * */
    @POST(value = "api/v2/scm/upload/bundle/")
    Call<Void> scmBundleUpload(
            @HeaderMap Map<String, String> headers,
            @Body BundleUploadData bundleUploadData
    );

    /*
    WORKORDER
     */
    @GET("api/v2/mobile/workorders/{id}/")
    Call<WorkOrder> getWorkOrder(
            @Path("id") int workorderId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Alternate get workorder (dynamic headers)
     * */
    @GET("api/v2/mobile/workorders/{id}/")
    Call<WorkOrder> getWorkOrder(
            @Path("id") int workorderId,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Paged work orders. As elsewhere, a null limit or offset is omitted from the query string.
     */
    @GET("api/v2/mobile/workorders/")
    Call<PaginatedList<WorkOrder>> getWorkOrders(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * Alternate get workorders (dynamic headers)
     * */
    @GET("api/v2/mobile/workorders/")
    Call<PaginatedList<WorkOrder>> getWorkOrders(
            @HeaderMap Map<String, String> headers,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * Code status for one work order, with the work-order id in the path.
     */
    @GET("api/v2/mobile/workorders/{id}/codes-status/")
    Call<CodesStatus> getCodesStatus(
            @Path("id") int workorderId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get codes status (dynamic headers)
     * */
    @GET("api/v2/mobile/workorders/{id}/codes-status/")
    Call<CodesStatus> getCodesStatus(
            @Path("id") int workorderId,
            @HeaderMap Map<String, String> headers
    );

    /**
     * PATCH with no body that resets a work order's scans. The status code is the only outcome
     * reported to the caller.
     */
    @PATCH("api/v2/mobile/workorders/{id}/reset/")
    Call<Void> resetScans(
            @Path("id") int workorderId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Work-order-level tolerance update, PATCH with no body. Compare updatePhaseTolerances, which
     * works per QA phase and uses GET.
     */
    @PATCH("api/v2/mobile/workorders/{id}/update-tolerances/")
    Call<Void>updateTolerances(
            @Path("id") int workorderId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate update tolerances (dynamic headers)
     * */
    @PATCH("api/v2/mobile/workorders/{id}/update-tolerances/")
    Call<Void> updateTolerances(
            @Path("id") int workorderId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Submits a work order as seven form fields, all passed as strings, so the caller formats the
     * dates and quantities itself. A null argument leaves its field out rather than sending it
     * empty. The reply is parsed into WorkOrderResetSubmitResponse.
     */
    @FormUrlEncoded
    @POST("api/v2/mobile/workorders/{id}/submit/")
    Call<WorkOrderResetSubmitResponse> submitQaWorkOrder(
            @Path("id") int workorderId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("workorder_type") String wo_type,
            @Field("state") String state,
            @Field("reference") String reference,
            @Field("due_date") String due_date,
            @Field("code_application") String code_application,
            @Field("requested_quantity") String requested_qty,
            @Field("printed_quantity") String printed_quantity
    );
    /**
     * Alternate submit (dynamic headers)
     * */
    @FormUrlEncoded
    @POST("api/v2/mobile/workorders/{id}/submit/")
    Call<WorkOrderResetSubmitResponse> submitQaWorkOrder(
            @Path("id") int workorderId,
            @HeaderMap Map<String, String> headers,
            @Field("workorder_type") String wo_type,
            @Field("state") String state,
            @Field("reference") String reference,
            @Field("due_date") String due_date,
            @Field("code_application") String code_application,
            @Field("requested_quantity") String requested_qty,
            @Field("printed_quantity") String printed_quantity
    );

    /*
    BUNDLE RELATED
     */
    @GET("api/v2/mobile/bundles/")
    Call<PaginatedList<Bundle>> getBundleList(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("workorder") String workorder_type,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset

            );
    /**
     * Alternate get bundle list data (dynamic headers)
     * */
    @GET("api/v2/mobile/bundles/")
    Call<PaginatedList<Bundle>> getBundleList(
            @HeaderMap Map<String, String> headers,
            @Query("workorder") String workorder_type,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset

            );



    /**
     * PATCH that sends the updated ScmBundle as the body to the bundle path keyed by id. The reply
     * is parsed into ShippingSubmitResult.
     */
    @PATCH("api/v2/mobile/bundles/{id}/")
    Call<ShippingSubmitResult> submitShipping(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body ScmBundle updatedBundle
    );
    /**
     * Alternate submit bundle data (dynamic headers)
     * */
    @PATCH("api/v2/mobile/bundles/{id}/")
    Call<ShippingSubmitResult> submitShipping(
            @Path("id") int id,
            @HeaderMap Map<String, String> headers,
            @Body ScmBundle updatedBundle
    );


    /**
     * Synchronous SCM upload. The ScmUploadData body is serialized by the configured converter,
     * and the reply is parsed into ScmUploadResponse.
     */
    @POST(value = "api/v2/scm/upload/")
    Call<ScmUploadResponse> uploadScmData(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body ScmUploadData uploadData
    );
    /**
     * Alternate scm upload (dynamic headers)
     * */
    @POST(value = "api/v2/scm/upload/")
    Call<ScmUploadResponse> uploadScmData(
            @HeaderMap Map<String, String> headers,
            @Body ScmUploadData uploadData
    );


    /**
     * Async counterpart of uploadScmData on its own path, with a separate request and response
     * type. Only the fixed-header form is declared.
     */
    @POST(value = "api/v2/scm/upload/async/")
    Call<ScmUploadAsyncResponse> uploadScmTask(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body ScmUploadAsyncData uploadData
    );


    /**
     * Get the SCM fields of a campaign
     */
    @GET(value = "api/v2/mobile/campaigns/{id}/scm-fields/")
    Call<List<ScmTag>> getCampaignScmFields(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Alternate get scm fields for campaigns (dynamic headers)
     * */
    @GET(value = "api/v2/mobile/campaigns/{id}/scm-fields/")
    Call<List<ScmTag>> getCampaignScmFields(
            @Path("id") int id,
            @HeaderMap Map<String, String> headers
    );

    /**
     * The campaign id is a primitive int, so it is always sent and cannot be omitted. The limit,
     * offset and ordering parameters are dropped when null. For example, campaign 5 with limit 50
     * and offset 0 asks for the first 50 products of that campaign.
     */
    @GET(value = "api/v2/mobile/products/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<CampaignProduct>> getCampaignProducts(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("campaign") int campaignId,
            @Query("limit") Integer pageSize,
            @Query("offset") Integer offset,
            @Query("ordering") String ordering
    );

    /**
     * Alternate get products (dynamic headers)
     * */
    @GET(value = "api/v2/mobile/products/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<CampaignProduct>> getCampaignProducts(
            @HeaderMap Map<String, String> headers,
            @Query("campaign") int campaignId,
            @Query("limit") Integer pageSize,
            @Query("offset") Integer offset,
            @Query("ordering") String ordering
    );

    /**
     * Paged campaigns list, with pageSize sent as the limit parameter. A null value omits it.
     */
    @GET(value = "api/v2/mobile/campaigns/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<com.melletra.mobile.android_api.model.QA.Campaign>> getCampaigns(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("limit") Integer pageSize,
            @Query("offset") Integer offset
    );

    /**
     * Alternate get campaigns (dynamic headers)
     * */
    @GET(value = "api/v2/mobile/campaigns/")
    Call<com.melletra.mobile.android_api.model.QA.PaginatedList<com.melletra.mobile.android_api.model.QA.Campaign>> getCampaigns(
            @HeaderMap Map<String, String> headers,
            @Query("limit") Integer pageSize,
            @Query("offset") Integer offset
    );


    /**
     * One campaign by id, with the id in the path in decimal.
     */
    @GET(value = "api/v2/mobile/campaigns/{id}/")
    Call<com.melletra.mobile.android_api.model.QA.Campaign> getCampaign(
            @Path("id") int campaignId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );


    /**
     * Alternate get specific campaign (dynamic headers)
     * */
    @GET(value = "api/v2/mobile/campaigns/{id}/")
    Call<com.melletra.mobile.android_api.model.QA.Campaign> getCampaign(
            @Path("id") int campaignId,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Returns the raw ResponseBody with no conversion. The caller must read and close it to
     * release the connection. The path sits under api/v2/products rather than the mobile
     * namespace.
     */
    @GET(value = "api/v2/products/{id}/stc-data")
    Call<ResponseBody> getStcData(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * Alternate stc-data fetch (dynamic headers)
     * */
    @GET(value = "api/v2/products/{id}/stc-data")
    Call<ResponseBody> getStcData(
            @Path("id") int id,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Get code info by posting the extended id
     *
     * @param code_id Extended id
     */
    @FormUrlEncoded
    @POST("api/v2/mobile/code-info/")
    Call<CodeInfo> getCodeInfoByPost(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("extended_id") String code_id
    );


    /**
     * GET form of the code-info lookup, placing the code in the path. Retrofit percent-encodes
     * characters that are not allowed in a path segment. getCodeInfoByPost sends the same value as
     * a form field instead.
     */
    @GET("api/v2/mobile/code-info/{id}/")
    Call<CodeInfo> getCodeInfo(
            @Path("id") String code_id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get code info (dynamic headers)
     * */
    @GET("api/v2/mobile/code-info/{id}/")
    Call<CodeInfo> getCodeInfo(
            @Path("id") String code_id,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Calibration capture with the same multipart layout as verify: the same quoted image part
     * name and one part per array element. The session, code and unreadable parts replace the
     * work-order fields. unreadable is a String, so the caller chooses its text form.
     */
    @Multipart
    @POST("api/v2/mobile/calibration/capture/")
    Call<CaptureResult2> postCalibCapture(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Part("session") String session,
            @Part("code") String code,
            @Part("unreadable") String unreadable,
            @Part("blur_score") String blurScore,
            @Part("mobile_scan_timestamp") String gmtTime,
            @Part("mobile_app_version") String appVersion,
            @Part("qr_patterns_centers") String[] qrPatternsCenters,
            @Part("crop_offset") String[] cropOffset,
            @Part("location.latitude") String latitude,
            @Part("location.longitude") String longitude,
            @Part("location.positioning") String positioning,
            @Part("device.model") String deviceModel,
            @Part("device.kernel") String deviceKernel,
            @Part("device.imei") String deviceImei,
            @Part("device.os") String deviceOs,
            @Part("device.os_version") String deviceOsVersion,
            @Part("image\"; filename=\"image.jpg") RequestBody file
    );
    /**
     * Alternate calibration capture (dynamic headers)
     * */
    @Multipart
    @POST("api/v2/mobile/calibration/capture/")
    Call<CaptureResult2> postCalibCapture(
            @HeaderMap Map<String, String> headers,
            @Part("session") String session,
            @Part("code") String code,
            @Part("unreadable") String unreadable,
            @Part("blur_score") String blurScore,
            @Part("mobile_scan_timestamp") String gmtTime,
            @Part("mobile_app_version") String appVersion,
            @Part("qr_patterns_centers") String[] qrPatternsCenters,
            @Part("crop_offset") String[] cropOffset,
            @Part("location.latitude") String latitude,
            @Part("location.longitude") String longitude,
            @Part("location.positioning") String positioning,
            @Part("device.model") String deviceModel,
            @Part("device.kernel") String deviceKernel,
            @Part("device.imei") String deviceImei,
            @Part("device.os") String deviceOs,
            @Part("device.os_version") String deviceOsVersion,
            @Part("image\"; filename=\"image.jpg") RequestBody file
    );

    /**
     * PartMap form of the calibration capture. Every part, including the image and its
     * filename-bearing key, is built by the caller. Null map entries are rejected.
     */
    @Multipart
    @POST("api/v2/mobile/calibration/capture/")
    Call<CaptureResult2> postCalibCapture(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @PartMap Map<String, RequestBody> params
    );
    /**
     * Alternate calibration capture (dynamic headers)
     * */
    @Multipart
    @POST("api/v2/mobile/calibration/capture/")
    Call<CaptureResult2> postCalibCapture(
            @HeaderMap Map<String, String> headers,
            @PartMap Map<String, RequestBody> params
    );




    /**
     * Registers a flexible-QA device by posting a FlexibleDevice body. The reply is parsed into
     * the same type.
     */
    @POST("api/v2/mobile/flexible-qa/device/")
    Call<FlexibleDevice> postDeviceRegister(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body FlexibleDevice flexibleDevice
    );

    /**
     * Renames through a single name field. No device id is sent, so the request carries only the
     * headers and the new name.
     */
    @FormUrlEncoded
    @POST("api/v2/mobile/flexible-qa/device/rename/")
    Call<Void> postDeviceRename(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("name") String newName
    );

    /**
     * Reads the flexible-QA device with the same FlexibleDevice type used for registration.
     */
    @GET("api/v2/mobile/flexible-qa/device/")
    Call<FlexibleDevice> getFlexibleQADevice(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );


    /**
     * Starts a flexible session from form fields. A null withOptic drops with_optic from the form,
     * while true is sent as "true". The work order is passed as a String field.
     */
    @FormUrlEncoded
    @POST("api/v2/mobile/flexible-qa/sessions/start/")
    Call<FlexibleQaSession> postFlexibleSessionStart(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("workorder") String workorderId,
            @Field("with_optic") Boolean withOptic,
            @Field("reference") String reference
    );


    /**
     * Fetches a flexible session by id, parsed into the same type postFlexibleSessionStart
     * returns.
     */
    @GET("api/v2/mobile/flexible-qa/sessions/{id}/")
    Call<FlexibleQaSession> getSessionDetailsById(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );


    /**
     * PATCH whose body is the nested StaticImpositionsPatch type, serialized by the configured
     * converter. The leading slash resolves from the host root.
     */
    @PATCH("/api/v2/mobile/flexible-qa/sessions/{id}/static-impositions/")
    Call<Void> patchFlexibleSessionStaticImpositions(
            @Path("id") int id,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body FlexibleQaSession.StaticImpositionsPatch impositionsPatch
    );



    /**
     * Flexible-QA phases are addressed by phase id alone, unlike acceptPhase, which also needs the
     * session id. The request is a PATCH with no body.
     */
    @PATCH("/api/v2/mobile/flexible-qa/phases/{pid}/accept/")
    Call<Void> acceptFlexibleQaPhase(
            @Path("pid") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );


    /**
     * Same form as submitQaSession, with printed_quantity as caller-formatted text, but on the
     * flexible-QA session path.
     */
    @FormUrlEncoded
    @POST("/api/v2/mobile/flexible-qa/sessions/{id}/submit/")
    Call<Void> submitFlexibleQaSession(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("printed_quantity") String printedQuantity
    );



    /**
     * Phase-level tolerance update for flexible QA. It is a PATCH with no body, addressed by phase
     * id only.
     */
    @PATCH("/api/v2/mobile/flexible-qa/phases/{id}/update-tolerances/")
    Call<Void> patchUpdateTolerances(
            @Path("id") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /**
     * The session filter is a String query parameter. Its position before the headers has no
     * effect on the request. The reply is a FlexibleQAPhaseList rather than a PaginatedList.
     */
    @GET("api/v2/mobile/flexible-qa/phases/")
    Call<FlexibleQAPhaseList> getAllPhasesListBySessionId(
            @Query("session") String session,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Creates a phase from form fields. Both the session and the type go out as strings, whereas
     * createNewPhase puts the session id in the path and sends type as an int.
     */
    @POST("api/v2/mobile/flexible-qa/phases/create/")
    @FormUrlEncoded
    Call<FlexibleQAPhase> postCreatePhase(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Field("session") String session,
            @Field("type") String type
    );


    /**
     * The session id is a primitive int and is always sent. The phase, is_inspection and
     * phase__type filters and the paging values are omitted when null.
     */
    @GET("/api/v2/mobile/flexible-qa/scans/")
    Call<PaginatedList<QaScanData>> getFlexibleScanList(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("session") int sessioId,
            @Query("phase") Integer phaseId,
            @Query("is_inspection") Boolean isInspection,
            @Query("phase__type") Integer type,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    /**
     * GET form of the codes-status read, keyed by phase id. It returns the same QaSessionStatus
     * type as the session-level POST.
     */
    @GET("/api/v2/mobile/flexible-qa/phases/{id}/codes-status/")
    Call<QaSessionStatus> getFlexibleQaPhaseStatus(
            @Path("id") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );


    /**
     * The only form for flexible scans is the part map. The caller supplies the image, with its
     * filename in the key, and every field as RequestBody entries.
     */
    @Multipart
    @POST("/api/v2/mobile/flexible-qa/phases/{pid}/scan/")
    Call<NewQaAuthResult> flexibleQASendScan(
            @Path("pid") int phaseId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @PartMap Map<String,RequestBody> fileAndFields
    );

    /**
     * The work-order id is a primitive int, so the workorder filter is always present. The reply
     * is parsed into FlexibleQASessionList.
     */
    @GET("api/v2/mobile/flexible-qa/sessions/")
    Call<FlexibleQASessionList> getAllSessionsByWOid(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("workorder") int woId
    );

    /**
     * Cancels a flexible session through a GET. Without a leading slash this path resolves against
     * the base URL's full path.
     */
    @GET("api/v2/mobile/flexible-qa/sessions/{id}/cancel/")
    Call<Void> cancelFlexibleQaSession(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );

    /*
    Calibration Module API
     */
    @GET("api/v2/mobile/calibration/proofsheets/")
    Call<PaginatedList<Proofsheet>> getProofsheets(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get proofsheets (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/proofsheets/")
    Call<PaginatedList<Proofsheet>> getProofsheets(
            @HeaderMap Map<String, String> headers
    );


    /**
     * One proofsheet by id, with the id in the path in decimal.
     */
    @GET("api/v2/mobile/calibration/proofsheets/{id}/")
    Call<Proofsheet> getProofsheet(
            @Path("id") int proofsheetId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get proofsheet (by id) (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/proofsheets/{id}/")
    Call<Proofsheet> getProofsheet(
            @Path("id") int proofsheetId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Substrates of a proofsheet, returned as a plain list, whereas the equipment substrates below
     * come back paged.
     */
    @GET("api/v2/mobile/calibration/proofsheets/{id}/substrates/")
    Call<List<Substrate>> getProofsheetSubstrates(
            @Path("id") int proofsheetId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get proofsheet substrates (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/proofsheets/{id}/substrates/")
    Call<List<Substrate>> getProofsheetSubstrates(
            @Path("id") int proofsheetId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * One calibration equipment item by id, with the same headers-only shape as the other
     * single-item reads.
     */
    @GET("api/v2/mobile/calibration/equipment/{id}/")
    Call<CalibEquipment> getEquipment(
            @Path("id") int equipmentId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get equipment (by id) (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/equipment/{id}/")
    Call<CalibEquipment> getEquipment(
            @Path("id") int equipmentId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Equipment list without paging parameters, so only the server's default page is returned.
     */
    @GET("api/v2/mobile/calibration/equipment/")
    Call<PaginatedList<CalibEquipment>> getEquipments(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get equipments list (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/equipment/")
    Call<PaginatedList<CalibEquipment>> getEquipments(
            @HeaderMap Map<String, String> headers
    );


    /**
     * Substrates of one equipment item, returned as a PaginatedList.
     */
    @GET("api/v2/mobile/calibration/equipment/{id}/substrates/")
    Call<PaginatedList<Substrate>> getEquipmentSubstrates(
            @Path("id") int equipmentId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get equipment substrates (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/equipment/{id}/substrates/")
    Call<PaginatedList<Substrate>> getEquipmentSubstrates(
            @Path("id") int equipmentId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Two path parameters: the equipment id and the substrate id fill their own segments. For
     * example, 4 and 11 give equipment/4/substrates/11.
     */
    @GET("api/v2/mobile/calibration/equipment/{equipId}/substrates/{subsId}")
    Call<Substrate> getEquipmentSubstrate(
            @Path("equipId") int equipmentId,
            @Path("subsId") int substrateId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get equipment substrate (by equipment id and substrate id) (dynamic headers)
     * */

    @GET("api/v2/mobile/calibration/equipment/{equipId}/substrates/{subsId}")
    Call<Substrate> getEquipmentSubstrate(
            @Path("equipId") int equipmentId,
            @Path("subsId") int substrateId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Posts a SessionCreator body. The reply is a SessionCreationResult, not a full session, so
     * the full CalibrationSession comes from getCalibrationSession.
     */
    @POST("api/v2/mobile/calibration/sessions/")
    Call<CalibrationSession.SessionCreationResult> createCalibrationSession(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body CalibrationSession.SessionCreator sessionCreator
    );
    /**
     * Alternate create calibration session (dynamic headers)
     * */
    @POST("api/v2/mobile/calibration/sessions/")
    Call<CalibrationSession.SessionCreationResult> createCalibrationSession(
            @HeaderMap Map<String, String> headers,
            @Body CalibrationSession.SessionCreator sessionCreator
    );


    /**
     * Fetches one calibration session by id, parsed into CalibrationSession.
     */
    @GET("api/v2/mobile/calibration/sessions/{id}")
    Call<CalibrationSession> getCalibrationSession(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get calibration session (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/sessions/{id}")
    Call<CalibrationSession> getCalibrationSession(
            @Path("id") int sessionId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * PATCH with no body that submits a calibration session. The reply body is discarded.
     */
    @PATCH("/api/v2/mobile/calibration/sessions/{id}/submit/")
    Call<Void> submitSession(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate submit calibration session (dynamic headers)
     * */
    @PATCH("/api/v2/mobile/calibration/sessions/{id}/submit/")
    Call<Void> submitSession(
            @Path("id") int sessionId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Same shape as submitSession, on the cancel path. Only the status reports the result.
     */
    @PATCH("/api/v2/mobile/calibration/sessions/{id}/cancel/")
    Call<Void> cancelSession(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate cancel calibration session (dynamic headers)
     * */
    @PATCH("/api/v2/mobile/calibration/sessions/{id}/cancel/")
    Call<Void> cancelSession(
            @Path("id") int sessionId,
            @HeaderMap Map<String, String> headers
    );


    /**
     * Four optional string filters. Each null filter is left out of the query, so passing four
     * nulls asks for all calibration sessions.
     */
    @GET("api/v2/mobile/calibration/sessions/")
    Call<PaginatedList<CalibrationSession>> getCalibrationSessions(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Query("status") String filterStatus,
            @Query("proofsheet") String filterProofsheet,
            @Query("substrate") String filterSubstrate,
            @Query("equipment") String filterEquipment
    );
    /**
     * Alternate get calibration sessions (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/sessions/")
    Call<PaginatedList<CalibrationSession>> getCalibrationSessions(
            @HeaderMap Map<String, String> headers,
            @Query("status") String filterStatus,
            @Query("proofsheet") String filterProofsheet,
            @Query("substrate") String filterSubstrate,
            @Query("equipment") String filterEquipment
    );


    /**
     * Posts a CodeInfoPS.Request body serialized by the configured converter. The reply is parsed
     * into CodeInfoPS.
     */
    @POST("api/v2/mobile/calibration/code-info/")
    Call<CodeInfoPS> getCalibrationCodeInfo(
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token,
            @Body CodeInfoPS.Request body
    );
    /**
     * Alternate get calibration session code info (dynamic headers)
     * */
    @POST("api/v2/mobile/calibration/code-info/")
    Call<CodeInfoPS> getCalibrationCodeInfo(
            @HeaderMap Map<String, String> headers,
            @Body CodeInfoPS.Request body
    );


    /**
     * Code status of one calibration session by id, parsed into CodeStatusPS2.
     */
    @GET("api/v2/mobile/calibration/sessions/{id}/codes-status/")
    Call<CodeStatusPS2> getSessionStatus(
            @Path("id") int sessionId,
            @Header("x-melletra-app") String app,
            @Header("x-melletra-install-id") String installId,
            @Header("Authorization") String token
    );
    /**
     * Alternate get session code status (dynamic headers)
     * */
    @GET("api/v2/mobile/calibration/sessions/{id}/codes-status/")
    Call<CodeStatusPS2> getSessionStatus(
            @Path("id") int sessionId,
            @HeaderMap Map<String, String> headers
    );

}
