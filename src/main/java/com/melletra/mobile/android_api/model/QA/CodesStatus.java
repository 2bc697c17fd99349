/*
 * Holds one code-status record as Gson reads it from JSON: an id, a code application id and name,
 * a workorder type string, a codes count, the number of scans required, and five running totals
 * for codes scanned and scans performed, with their ok and failure splits. Gson fills the private
 * fields by reflection through the @SerializedName keys. The getters and setters only read and
 * write those fields, with no checks or derived values. A key missing from the JSON leaves its int
 * at 0 and its String at null.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Nothing here relates the counts to each other, for example by checking that the ok and failure
 * totals add up to the performed total, so callers get exactly what the JSON held.
 */
public class CodesStatus {
    @SerializedName("code_application")
    @Expose
    private int codeApplication;
    @SerializedName("code_application_name")
    @Expose
    private String codeApplicationName;
    @SerializedName("codes")
    @Expose
    private int codes;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("scans_required")
    @Expose
    private int scansRequired;
    /**
     * The five total_* keys from here down are the same keys that QaSessionStatus maps, so the
     * same JSON block can be read into either class.
     */
    @SerializedName("total_codes_scanned")
    @Expose
    private int totalCodesScanned;
    @SerializedName("total_codes_scanned_ok")
    @Expose
    private int totalCodesScannedOk;
    @SerializedName("total_scans_performed")
    @Expose
    private int totalScansPerformed;
    @SerializedName("total_scans_performed_failure")
    @Expose
    private int totalScansPerformedFailure;
    @SerializedName("total_scans_performed_ok")
    @Expose
    private int totalScansPerformedOk;
    @SerializedName("workorder_type")
    @Expose
    private String workorderType;

    public int getCodeApplication() {
        return codeApplication;
    }

    public String getCodeApplicationName() {
        return codeApplicationName;
    }

    public int getCodes() {
        return codes;
    }

    public int getId() {
        return id;
    }

    public int getScansRequired() {
        return scansRequired;
    }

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

    public String getWorkorderType() {
        return workorderType;
    }

    public void setCodeApplication(int codeApplication) {
        this.codeApplication = codeApplication;
    }

    public void setCodeApplicationName(String codeApplicationName) {
        this.codeApplicationName = codeApplicationName;
    }

    public void setCodes(int codes) {
        this.codes = codes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setScansRequired(int scansRequired) {
        this.scansRequired = scansRequired;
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

    public void setWorkorderType(String workorderType) {
        this.workorderType = workorderType;
    }
}
