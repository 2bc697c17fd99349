/*
 * Holds a result read from JSON: status, message and detail strings plus a good scan count. Gson
 * fills the fields by key, and plain getters and setters pass each one through.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaAuthResult {

    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("good_scan_count")
    @Expose
    private int goodScanCount;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * status is kept as a raw String with no fixed set of values, so any comparison against it
     * must match the JSON text exactly.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getDetail() {
        return detail;
    }

    public int getGoodScanCount() {
        return goodScanCount;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setGoodScanCount(int goodScanCount) {
        this.goodScanCount = goodScanCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
