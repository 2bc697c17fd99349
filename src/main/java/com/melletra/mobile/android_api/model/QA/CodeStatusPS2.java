/*
 * Holds a proofsheet number, a session number and a two-dimensional grid of booleans that Gson
 * reads from the "codes-status" key.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeStatusPS2 {

    @SerializedName("proofsheet")
    @Expose
    private int proofsheet;
    @SerializedName("session")
    @Expose
    private int session;
    /**
     * Rows may differ in length: [[true,false],[true]] gives rows of 2 and 1. A missing key leaves
     * null. The getter returns this same array, so a caller's changes are seen by every holder.
     */
    @SerializedName("codes-status")
    @Expose
    private boolean[][] codesStatus = null;

    public boolean[][] getCodesStatus() {
        return codesStatus;
    }

    public int getProofsheet() {
        return proofsheet;
    }

    public int getSession() {
        return session;
    }

    public void setCodesStatus(boolean[][] codesStatus) {
        this.codesStatus = codesStatus;
    }

    public void setProofsheet(int proofsheet) {
        this.proofsheet = proofsheet;
    }

    public void setSession(int session) {
        this.session = session;
    }
}
