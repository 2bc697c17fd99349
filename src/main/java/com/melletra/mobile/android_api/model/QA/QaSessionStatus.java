/*
 * Holds five running totals read from JSON: codes scanned and codes scanned ok, plus scans
 * performed with their ok and failure counts. Gson reads them through the same total_* keys that
 * CodesStatus maps. The getters and setters pass each int through unchanged, and a missing key
 * leaves its total at 0.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QaSessionStatus {
    @SerializedName("total_codes_scanned")
    @Expose
    private int totalCodesScanned;
    @SerializedName("total_codes_scanned_ok")
    @Expose
    private int totalCodesScannedOk;
    /**
     * No sum is enforced across the three scan totals. For example, 10 performed with 7 ok and 2
     * failure is stored as is, and nothing is computed for the remaining 1.
     */
    @SerializedName("total_scans_performed")
    @Expose
    private int totalScansPerformed;
    @SerializedName("total_scans_performed_failure")
    @Expose
    private int totalScansPerformedFailure;
    @SerializedName("total_scans_performed_ok")
    @Expose
    private int totalScansPerformedOk;

    public int getTotalCodesScanned() {
        return totalCodesScanned;
    }

    public int getTotalCodesScannedOk() {
        return totalCodesScannedOk;
    }

    public int getTotalScansPerformed() {
        return totalScansPerformed;
    }

    public int getTotalScansPerformedFailure() {
        return totalScansPerformedFailure;
    }

    public int getTotalScansPerformedOk() {
        return totalScansPerformedOk;
    }

    public void setTotalCodesScanned(int totalCodesScanned) {
        this.totalCodesScanned = totalCodesScanned;
    }

    public void setTotalCodesScannedOk(int totalCodesScannedOk) {
        this.totalCodesScannedOk = totalCodesScannedOk;
    }

    public void setTotalScansPerformed(int totalScansPerformed) {
        this.totalScansPerformed = totalScansPerformed;
    }

    public void setTotalScansPerformedFailure(int totalScansPerformedFailure) {
        this.totalScansPerformedFailure = totalScansPerformedFailure;
    }

    public void setTotalScansPerformedOk(int totalScansPerformedOk) {
        this.totalScansPerformedOk = totalScansPerformedOk;
    }
}
