/*
 * Gson model pairing a data_key string with items, a list of rows where each row maps string keys
 * to string values.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * SCM upload data model
 */
public class ScmUploadData {
    @SerializedName("data_key")
    @Expose
    private String dataKey;
    /**
     * Stays null, not empty, when the JSON has no items key.
     */
    @SerializedName("items")
    @Expose
    private List<Map<String, String>> items = null;

    public String getDataKey() {
        return dataKey;
    }

    public List<Map<String, String>> getItems() {
        return items;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setItems(List<Map<String, String>> items) {
        this.items = items;
    }

}
