/*
 * Gson model of one server task: a count, timestamps kept as raw strings, a creator id, a
 * reference, a state and a nested Details object. Details holds constraints and scm_data maps with
 * the same keys and types as ScmUploadAsyncData. Getters and setters only read and write fields,
 * and no parsing of times or state happens here.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Task {

    @SerializedName("codes_affected")
    @Expose
    private int codesAffected;
    /**
     * completed_at, created_at and started_at stay as the server's strings. Comparing or ordering
     * them needs parsing elsewhere, and a missing key gives null.
     */
    @SerializedName("completed_at")
    @Expose
    private String completedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private int createdBy;
    @SerializedName("details")
    @Expose
    private Details details;
    /**
     * The id is a String, unlike the int ids of ScmTag and Substrate, and Gson still accepts a
     * numeric JSON id here by storing it as text.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("reference")
    @Expose
    private String reference;
    @SerializedName("started_at")
    @Expose
    private String startedAt;
    /**
     * state is free text with no enum mapping, so any value the server sends is kept unchanged.
     */
    @SerializedName("state")
    @Expose
    private String state;

    public int getCodesAffected() {
        return codesAffected;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public Details getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getReference() {
        return reference;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getState() {
        return state;
    }

    public void setCodesAffected(int codesAffected) {
        this.codesAffected = codesAffected;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Holds constraints, which maps keys to lists of strings, and scm_data, which maps keys to
     * single strings; either is null when its key is absent.
     */
    public class Details {
        @SerializedName("constraints")
        @Expose
        private Map<String, List<String>> constraints;
        @SerializedName("scm_data")
        @Expose
        private Map<String, String> scmData;

        public Map<String, List<String>> getConstraints() {
            return constraints;
        }

        public Map<String, String> getScmData() {
            return scmData;
        }

        public void setConstraints(Map<String, List<String>> constraints) {
            this.constraints = constraints;
        }

        public void setScmData(Map<String, String> scmData) {
            this.scmData = scmData;
        }

    }
}
