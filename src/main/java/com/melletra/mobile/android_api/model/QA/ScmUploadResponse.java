/*
 * Gson model of an upload result: a list of change maps, a map of keys to string lists, and two
 * counters. Counters default to 0 and collections to null when their keys are missing, so a 0
 * count can't tell an absent key from a real zero.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * SCM upload response model
 */
public class ScmUploadResponse {
    @SerializedName("changes")
    @Expose
    private List<Map<String, String>> changes = null;
    /**
     * codes_affected and total_updates are separate server counts, and nothing here keeps them in
     * line with the sizes of changes or items.
     */
    @SerializedName("codes_affected")
    @Expose
    private int codesAffected;
    @SerializedName("items")
    @Expose
    private Map<String, List<String>> items;
    @SerializedName("total_updates")
    @Expose
    private int totalUpdates;

    public List<Map<String, String>> getChanges() {
        return changes;
    }

    public int getCodesAffected() {
        return codesAffected;
    }

    public Map<String, List<String>> getItems() {
        return items;
    }

    public int getTotalUpdates() {
        return totalUpdates;
    }

    public void setChanges(List<Map<String, String>> changes) {
        this.changes = changes;
    }

    public void setCodesAffected(int codesAffected) {
        this.codesAffected = codesAffected;
    }

    public void setItems(Map<String, List<String>> items) {
        this.items = items;
    }

    public void setTotalUpdates(int totalUpdates) {
        this.totalUpdates = totalUpdates;
    }

}
