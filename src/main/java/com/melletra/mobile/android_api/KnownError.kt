/*
 * Marker for classified API errors, implemented by enums such as ApiError and LoginError.
 * getExceptionType maps an HTTP status and a server error code to one of them.
 */
package com.melletra.mobile.android_api

interface KnownError {
    companion object {
        @JvmStatic
        fun getExceptionType(httpStatus: Int, errorCode: String): KnownError {
            // Only 4xx statuses are classified; any other status yields UNKNOWN_ERROR whatever the
            // code, so a 500 with login.failed gives UNKNOWN_ERROR.
            if(httpStatus in 400..499) {
                // Any 4xx code not listed here, such as an unknown validation code, falls back to
                // KNOWN_VALIDATION_ERROR.
                return when {
                    errorCode == "sso.error" -> SsoError.ERROR

                    errorCode == "sso.not_available" -> SsoError.NOT_AVAILABLE
                    errorCode == "sso.provider_error" -> SsoError.PROVIDER_ERROR
                    errorCode == "sso.integration_not_configured" ->  SsoError.INTEGRATION_NOT_CONFIGURED

                    errorCode == "sso.auth_required" ->  SsoError.AUTH_REQUIRED

                    errorCode == "login.deactivated" -> LoginError.DEACTIVATED

                    errorCode == "login.failed" -> LoginError.FAILED

                    errorCode == "auth.session.invalid_refresh_key" -> SessionError.INVALID_REFRESH_KEY

                    errorCode == "auth.session.expired" -> SessionError.EXPIRED

                    errorCode == "api.feature_not_available" -> ApiError.FEATURE_NOT_AVAILABLE

                    errorCode == "api.not_available" -> ApiError.NOT_AVAILABLE

                    errorCode == "9000" -> ApiError.OUTDATED_API_VERSION

                    errorCode == "9001" -> ApiError.INVALID_API_VERSION

                    errorCode == "9200" -> OtherError.NO_VALID_CALIB_SESSION

                    errorCode == "1001" -> OtherError.OBJECT_NOT_FOUND
                    errorCode == "1002" -> OtherError.MULTIPLE_FOUND

                    // Code 0 maps to UNKNOWN_ERROR, which resourceFromResponse treats as
                    // unclassified.
                    errorCode == "0" -> OtherError.UNKNOWN_ERROR
                    // Must come before the prefix rule below; otherwise this exact code would
                    // become ApiError.MEDIUM like the other qa_session codes.
                    errorCode == "qa_session.completed_session_exists" -> QaSessionError.COMPLETED_SESSION_EXISTS
                    errorCode.startsWith("qa_session") -> ApiError.MEDIUM
                    else -> null
                } ?: OtherError.KNOWN_VALIDATION_ERROR
            }
            return OtherError.UNKNOWN_ERROR

        }
    }
}
