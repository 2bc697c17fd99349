/*
 * Gson model of a substrate record with an embedded Equipment object, an id, an archive flag, a
 * name, a reference, a session number and a status number. toString returns the name, so wherever
 * an instance is turned into text the name is what appears.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Substrate model
 */
public class Substrate {
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Gson parses the nested Equipment object in the same pass, and this is null when the key is
     * missing or null.
     */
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
    @SerializedName("reference")
    @Expose
    private String reference;
    /**
     * session and status are plain ints with no validation, so 0 can't be told apart from an
     * absent key.
     */
    @SerializedName("session")
    @Expose
    private int session;
    @SerializedName("status")
    @Expose
    private int status;

    public String getDescription() {
        return description;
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

    public String getReference() {
        return reference;
    }

    public int getSession() {
        return session;
    }

    public int getStatus() {
        return status;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the name field as it is, so a substrate without a name gives null, and string
     * concatenation then shows the text null.
     */
    @Override
    public String toString() {
        return name;
    }
}
