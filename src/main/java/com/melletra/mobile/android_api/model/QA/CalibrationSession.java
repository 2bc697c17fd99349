/*
 * Models a calibration session as Gson reads it, with embedded equipment, proofsheet, substrate,
 * user and action objects, plus the shapes used around creating a session. SessionCreator is the
 * only type with a constructor, taking proofsheet and substrate ints, notes, a device and an
 * optics flag. SessionCreationResult also refers to proofsheet and substrate by plain int rather
 * than by object. Apart from SessionCreator, every nested type is a non-static inner class, so
 * code that creates one with new needs a CalibrationSession instance to qualify it.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalibrationSession {

    /**
     * Holds the cancel and submit strings from the embedded actions object; it is null if the key
     * is missing.
     */
    @SerializedName("actions")
    @Expose
    private Actions actions;
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    /**
     * Holds the full equipment object here, while Proofsheet's equipment field below is only an
     * int.
     */
    @SerializedName("equipment")
    @Expose
    private Equipment equipment;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("proofsheet")
    @Expose
    private Proofsheet proofsheet;
    /**
     * Count and status are raw integers that default to 0 when absent.
     */
    @SerializedName("scans_count")
    @Expose
    private int scansCount;
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * Holds the substrate as an object here, whereas SessionCreator and SessionCreationResult
     * carry it as an int.
     */
    @SerializedName("substrate")
    @Expose
    private Substrate substrate;
    @SerializedName("user")
    @Expose
    private User user;

    public Actions getActions() {
        return actions;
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

    public String getNotes() {
        return notes;
    }

    public Proofsheet getProofsheet() {
        return proofsheet;
    }

    public int getScansCount() {
        return scansCount;
    }

    public int getStatus() {
        return status;
    }

    public Substrate getSubstrate() {
        return substrate;
    }

    public User getUser() {
        return user;
    }

    public void setActions(Actions actions) {
        this.actions = actions;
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

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setProofsheet(Proofsheet proofsheet) {
        this.proofsheet = proofsheet;
    }

    public void setScansCount(int scansCount) {
        this.scansCount = scansCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubstrate(Substrate substrate) {
        this.substrate = substrate;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The flag is read through getIsArchived rather than the usual isArchived accessor name. Gson
     * ignores accessors and matches the field by its serialized name is_archived.
     */
    public class Proofsheet {

        @SerializedName("equipment")
        @Expose
        private int equipment;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("is_archived")
        @Expose
        private boolean isArchived;
        @SerializedName("name")
        @Expose
        private String name;

        public int getEquipment() {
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

        public void setEquipment(int equipment) {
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
    }

    /**
     * Carries a session's id and notes, with proofsheet and substrate as int values, not the
     * nested objects CalibrationSession holds under the same keys. Missing ints read as 0 and
     * missing notes as null.
     */
    public class SessionCreationResult {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("notes")
        @Expose
        private String notes;
        @SerializedName("proofsheet")
        @Expose
        private int proofsheet;
        @SerializedName("substrate")
        @Expose
        private int substrate;

        public int getId() {
            return id;
        }

        public String getNotes() {
            return notes;
        }

        public int getProofsheet() {
            return proofsheet;
        }

        public int getSubstrate() {
            return substrate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setProofsheet(int proofsheet) {
            this.proofsheet = proofsheet;
        }

        public void setSubstrate(int substrate) {
            this.substrate = substrate;
        }

    }



    /**
     * Static, so it can be created on its own. The constructor sets all five fields, and there is
     * no no-argument constructor.
     */
    public static class SessionCreator {

        @SerializedName("proofsheet")
        @Expose
        private int proofsheet;
        @SerializedName("substrate")
        @Expose
        private int substrate;
        @SerializedName("notes")
        @Expose
        private String notes;
        @SerializedName("device")
        @Expose
        private RequestDevice device;
        /**
         * A primitive, so Gson always writes it, false included; a null device or notes is omitted
         * under Gson's default settings.
         */
        @SerializedName("with_optic")
        @Expose
        private boolean withOptic;

        public SessionCreator(int proofsheet, int substrate, String notes, RequestDevice device, boolean withOptic) {
            this.proofsheet = proofsheet;
            this.substrate = substrate;
            this.notes = notes;
            this.device = device;
            this.withOptic = withOptic;
        }

        public RequestDevice getDevice() {
            return device;
        }

        public String getNotes() {
            return notes;
        }

        public int getProofsheet() {
            return proofsheet;
        }

        public int getSubstrate() {
            return substrate;
        }

        public boolean isWithOptic() {
            return withOptic;
        }

        public void setDevice(RequestDevice device) {
            this.device = device;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public void setProofsheet(int proofsheet) {
            this.proofsheet = proofsheet;
        }

        public void setSubstrate(int substrate) {
            this.substrate = substrate;
        }

        public void setWithOptic(boolean withOptic) {
            this.withOptic = withOptic;
        }

        /**
         * Replaces notes and returns this same instance for chaining. For example, new
         * SessionCreator(1, 2, null, device, false).withNotes("text") changes notes from null to
         * text on that object without making a copy.
         */
        public SessionCreator withNotes(String notes) {
            this.notes = notes;
            return this;
        }
    }

    /**
     * Embedded equipment record. resolutionDpi is a float, so a JSON 600 reads back as 600.0f and
     * a fractional value keeps its fraction within float precision.
     */
    public class Equipment {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("resolution_dpi")
        @Expose
        private float resolutionDpi;
        @SerializedName("short_name")
        @Expose
        private String shortName;

        public int getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public float getResolutionDpi() {
            return resolutionDpi;
        }

        public String getShortName() {
            return shortName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResolutionDpi(float resolutionDpi) {
            this.resolutionDpi = resolutionDpi;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

    }


    /**
     * Both values are plain strings taken as sent; nothing here checks or interprets them.
     */
    public class Actions {

        @SerializedName("cancel")
        @Expose
        private String cancel;
        @SerializedName("submit")
        @Expose
        private String submit;

        public String getCancel() {
            return cancel;
        }

        public String getSubmit() {
            return submit;
        }

        public void setCancel(String cancel) {
            this.cancel = cancel;
        }

        public void setSubmit(String submit) {
            this.submit = submit;
        }

    }

    /**
     * Embedded user with id, name and email as sent; an absent id reads as 0.
     */
    public class User {

        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
