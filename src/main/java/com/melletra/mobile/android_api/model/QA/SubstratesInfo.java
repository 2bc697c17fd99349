/*
 * Gson model of a substrate summary: a list value kept as one string, plus total and uncalibrated
 * counts.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model of substrate info
 */
public class SubstratesInfo {
    /**
     * The list key is parsed as a String, so a JSON array here makes Gson fail, and any splitting
     * is left to the caller.
     */
    @SerializedName("list")
    @Expose
    private String list;
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("uncalibrated")
    @Expose
    private int uncalibrated;

    public String getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getUncalibrated() {
        return uncalibrated;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUncalibrated(int uncalibrated) {
        this.uncalibrated = uncalibrated;
    }

}
