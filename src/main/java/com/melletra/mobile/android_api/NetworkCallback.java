/*
 * Retrofit callback base that routes each outcome to one of three abstract handlers. Successful
 * HTTP responses go to onSuccess. Error responses whose JSON body carries a recognised error code
 * go to onSpecificError. Everything else, including transport failures, goes to onError. Both
 * Callback methods are final, so subclasses implement only the three handlers.
 */
package com.melletra.mobile.android_api;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetworkCallback<T> implements Callback<T> {
    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onSpecificError(KnownError error, int httpResponseCode, SpecificError specificError, Call<T> call, Response<T> response);

    public abstract void onError(int responseCode, String message, Call<T> call, Throwable throwable);

    @Override
    public final void onResponse(@NonNull Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            // Stays empty if reading the body throws, so onError then receives an empty message.
            String rawError = "";
            try {
                rawError = new String(response.errorBody().bytes(),"UTF-8");
                SpecificError specificError = null;
                try {
                    // Parse failures are swallowed. An empty body makes Gson return null, which
                    // also falls through to onError.
                    specificError = new Gson().fromJson(rawError, SpecificError.class);
                } catch (JsonSyntaxException e) {
                    // No SpecificError present on JSON. Fall into generic case
                }
                if (specificError != null && specificError.getErrorCode() != null) {
                    // A code that maps to OtherError.UNKNOWN_ERROR is treated as unrecognised and
                    // reported through onError with the raw body.
                    KnownError error = KnownError.getExceptionType(response.code(), specificError.getErrorCode());
                    if (error != OtherError.UNKNOWN_ERROR) {
                        onSpecificError(error, response.code(), specificError, call, response);
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or matching the body, such as a missing error body, is
                // only printed; control still reaches the generic onError below.
                e.printStackTrace();
            }
            // Reached for every error response not handled as specific, with the raw body passed
            // as the message.
            onError(response.code(), rawError, call, new RuntimeException("Generic error"));
        }
    }

    @Override
    public final void onFailure(@NonNull Call<T> call, Throwable throwable) {
        String errorMsg = throwable.getLocalizedMessage();
        // Code -1 marks a failure with no HTTP response. A null or empty message yields just
        // "Network Exception: ".
        errorMsg = (errorMsg == null || errorMsg.length() == 0) ? "" : errorMsg;
        onError(-1, "Network Exception: " + errorMsg, call, throwable);
    }

    /**
     * Shape of the JSON error body. The display title and message have no constructor argument or
     * setter, so only Gson fills them.
     */
    static public class SpecificError {
        @Expose
        @SerializedName("error_code")
        private final String errorCode;
        @Expose
        @SerializedName("error_message")
        private final String errorMessage;
        @Expose
        @SerializedName("error_display_title")
        private String errorDisplayTitle;
        @Expose
        @SerializedName("error_display_msg")
        private String errorDisplayMsg;

        public SpecificError(String errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorDisplayTitle() {
            return errorDisplayTitle;
        }

        public String getErrorDisplayMsg() {
            return errorDisplayMsg;
        }
    }
}
