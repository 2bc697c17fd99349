/*
 * Models a JSON record that links a code string to a session, a batch, a grid column and row,
 * substrate settings and a nested Proofsheet, all bound by Gson through @SerializedName. The
 * static nested Request goes the other way: it wraps only a code string, so serializing it yields
 * {"code": "..."}. Unlike CodeInfo, neither this class nor its nested classes implement
 * Serializable, so Java serialization of them throws NotSerializableException.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeInfoPS {

    @SerializedName("session")
    @Expose
    private int session;
    @SerializedName("batch")
    @Expose
    private int batch;
    /**
     * column and row are plain ints. A missing key reads as 0, the same as an explicit 0, so their
     * absence cannot be detected.
     */
    @SerializedName("column")
    @Expose
    private int column;
    @SerializedName("row")
    @Expose
    private int row;
    /**
     * A missing key reads as false. Gson also accepts the string "true" here.
     */
    @SerializedName("is_any_substrate")
    @Expose
    private boolean isAnySubstrate;
    @SerializedName("equipment_substrate")
    @Expose
    private int equipmentSubstrate;
    /**
     * Proofsheet is a non-static inner class, so each instance carries a hidden reference to a
     * CodeInfoPS.
     */
    @SerializedName("proofsheet")
    @Expose
    private Proofsheet proofsheet;
    @SerializedName("code")
    @Expose
    private String code;

    public int getBatch() {
        return batch;
    }

    public String getCode() {
        return code;
    }

    public int getColumn() {
        return column;
    }

    public int getEquipmentSubstrate() {
        return equipmentSubstrate;
    }

    public Proofsheet getProofsheet() {
        return proofsheet;
    }

    public int getRow() {
        return row;
    }

    public int getSession() {
        return session;
    }

    public boolean isIsAnySubstrate() {
        return isAnySubstrate;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setEquipmentSubstrate(int equipmentSubstrate) {
        this.equipmentSubstrate = equipmentSubstrate;
    }

    public void setIsAnySubstrate(boolean isAnySubstrate) {
        this.isAnySubstrate = isAnySubstrate;
    }

    public void setProofsheet(Proofsheet proofsheet) {
        this.proofsheet = proofsheet;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public class Proofsheet {

        @SerializedName("id")
        @Expose
        private int id;
        /**
         * A bare number, not the Equipment object that CodeInfo uses.
         */
        @SerializedName("equipment")
        @Expose
        private int equipment;
        @SerializedName("is_archived")
        @Expose
        private boolean isArchived;

        public int getEquipment() {
            return equipment;
        }

        public int getId() {
            return id;
        }

        public boolean getIsArchived() {
            return isArchived;
        }

        public void setEquipment(int equipment) {
            this.equipment = equipment;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsArchived(boolean isArchived) {
            this.isArchived = isArchived;
        }
    }

    /**
     * Static, so it can be built with new CodeInfoPS.Request(code) without an outer instance.
     * Gson's default settings leave out a null code, giving {} rather than {"code":null}.
     */
    public static class Request{
        @SerializedName("code")
        @Expose
        private String code;

        public Request(String code){
            this.code=code;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
