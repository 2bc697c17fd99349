/*
 * Holds one capture result read from JSON by Gson, each field bound to a snake_case key through
 * @SerializedName. Values are stored exactly as received, with no parsing or range checks. A key
 * missing from the JSON leaves numbers at 0 or 0.0 and strings at null, which looks the same as a
 * real zero.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The proofsheet, session and user fields are plain integers, not nested objects like those in
 * CodeInfo, so this class carries numbers only.
 */
public class CaptureResult2 {
    /**
     * Read as a double, so a JSON integer such as 3 arrives as 3.0. print_quality behaves the same
     * way.
     */
    @SerializedName("blur_score")
    @Expose
    private double blurScore;
    @SerializedName("column")
    @Expose
    private int column;
    /**
     * Kept as the raw JSON text; no date parsing happens in this class.
     */
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * The image field is stored as a string exactly as sent; nothing here fetches or decodes it.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("print_quality")
    @Expose
    private double printQuality;
    @SerializedName("proofsheet")
    @Expose
    private int proofsheet;
    @SerializedName("row")
    @Expose
    private int row;
    @SerializedName("session")
    @Expose
    private int session;
    @SerializedName("user")
    @Expose
    private int user;

    public double getBlurScore() {
        return blurScore;
    }

    public int getColumn() {
        return column;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public double getPrintQuality() {
        return printQuality;
    }

    public int getProofsheet() {
        return proofsheet;
    }

    public int getRow() {
        return row;
    }

    public int getSession() {
        return session;
    }

    public int getUser() {
        return user;
    }

    public void setBlurScore(double blurScore) {
        this.blurScore = blurScore;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPrintQuality(double printQuality) {
        this.printQuality = printQuality;
    }

    public void setProofsheet(int proofsheet) {
        this.proofsheet = proofsheet;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setUser(int user) {
        this.user = user;
    }
}
