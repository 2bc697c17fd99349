/*
 * Holds a JSON reply with an id and a codes_affected count, filled by Gson and read through the
 * getters. A missing key leaves its value at 0, which cannot be told apart from a real zero.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RangeUploadResponse {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("codes_affected")
    private int codesAffected;

    public int getCodesAffected() {
        return codesAffected;
    }

    public int getId() {
        return id;
    }

    public void setCodesAffected(int codesAffected) {
        this.codesAffected = codesAffected;
    }

    public void setId(int id) {
        this.id = id;
    }
}
