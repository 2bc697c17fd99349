/*
 * Holds one proofsheet record from JSON: its id, name, owning company id, a creation date kept as
 * an unparsed string, an archived flag, a count of open sessions, a resolution value, an Equipment
 * object and a list of Batch objects. Gson fills the fields by key, and each getter and setter
 * passes one field through unchanged.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Proofsheet {
    @SerializedName("batches")
    @Expose
    private List<Batch> batches = null;
    @SerializedName("company")
    @Expose
    private int company;
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    @SerializedName("equipment")
    @Expose
    private Equipment equipment;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("is_archived")
    @Expose
    private boolean isArchived;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("open_sessions")
    @Expose
    private int openSessions;
    @SerializedName("resolution")
    @Expose
    private float resolution;

    public List<Batch> getBatches() {
        return batches;
    }

    public int getCompany() {
        return company;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public int getId() {
        return id;
    }

    public boolean getIsArchived() {
        return isArchived;
    }

    public String getName() {
        return name;
    }

    public int getOpenSessions() {
        return openSessions;
    }

    public float getResolution() {
        return resolution;
    }

    public void setBatches(List<Batch> batches) {
        this.batches = batches;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenSessions(int openSessions) {
        this.openSessions = openSessions;
    }

    /**
     * The parameter is an int while the field is a float, so Java widens the argument. Gson writes
     * the field directly and can still store a fractional value such as 0.5.
     */
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
