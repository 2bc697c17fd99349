/*
 * Holds one batch record as Gson reads it from JSON: its code type, several integer settings and a
 * map of string overrides, behind plain getters and setters that check nothing.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Batch {

    @SerializedName("code_type")
    @Expose
    private CodeType codeType;
    /**
     * Integer fields absent from the JSON keep Java's default of 0, so a missing value cannot be
     * told apart from a real 0.
     */
    @SerializedName("columns")
    @Expose
    private int columns;
    @SerializedName("density")
    @Expose
    private int density;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Keyed by the JSON object's property names; it stays null when the key is absent, so callers
     * must check it before reading entries.
     */
    @SerializedName("overrides")
    @Expose
    private Map<String, String> overrides;
    @SerializedName("pu")
    @Expose
    private int pu;
    @SerializedName("row")
    @Expose
    private int row;

    public CodeType getCodeType() {
        return codeType;
    }

    public int getColumns() {
        return columns;
    }

    public int getDensity() {
        return density;
    }

    public int getId() {
        return id;
    }

    public Map<String, String> getOverrides() {
        return overrides;
    }

    public int getPu() {
        return pu;
    }

    public int getRow() {
        return row;
    }

    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOverrides(Map<String, String> overrides) {
        this.overrides = overrides;
    }

    public void setPu(int pu) {
        this.pu = pu;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
