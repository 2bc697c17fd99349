/*
 * Models a session as Gson reads it from JSON, with nested CreatedBy, Device and Workorder
 * objects, plus a separate static Request that carries the fields for a request body. Session data
 * flows one way: Gson fills the private fields and inner objects by key, and callers read them
 * through getters. Request goes the other way: it is built once through its constructor from a
 * workorder id, a RequestDevice and the with_optic flag, then turned into JSON. The outer class
 * and its three inner data classes implement Serializable.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * For Java serialization to write a session whole, its nested objects must also be Serializable,
 * and CreatedBy, Device and Workorder all are.
 */
public class QaSession implements Serializable {
    @SerializedName("company")
    @Expose
    private int company;
    @SerializedName("continuous_qa_base")
    @Expose
    private boolean continuousQaBase;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("created_by")
    @Expose
    private CreatedBy createdBy;
    @SerializedName("device")
    @Expose
    private Device device;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("is_open")
    @Expose
    private boolean isOpen;
    /**
     * mode and state are bare ints, and this class maps neither of them to named values.
     */
    @SerializedName("mode")
    @Expose
    private int mode;
    @SerializedName("reference")
    @Expose
    private String reference;
    @SerializedName("state")
    @Expose
    private int state;
    /**
     * tolerance_min and tolerance_max are stored as given; nothing here checks that the minimum is
     * not above the maximum.
     */
    @SerializedName("tolerance_min")
    @Expose
    private int toleranceMin;
    @SerializedName("tolerance_max")
    @Expose
    private int toleranceMax;
    @SerializedName("with_optic")
    @Expose
    private boolean withOptic;
    @SerializedName("workorder")
    @Expose
    private Workorder workorder;

    public int getCompany() {
        return company;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public Device getDevice() {
        return device;
    }

    public int getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getReference() {
        return reference;
    }

    public int getState() {
        return state;
    }

    public int getToleranceMin() {
        return toleranceMin;
    }

    /**
     * The accessors for toleranceMax use the underscore form getTolerance_max and
     * setTolerance_max, unlike the camel-case pair for toleranceMin, so callers must use these
     * exact names.
     */
    public int getTolerance_max() {
        return toleranceMax;
    }

    public Workorder getWorkorder() {
        return workorder;
    }

    public boolean isContinuousQaBase() {
        return continuousQaBase;
    }

    /**
     * The getter is isIsOpen because the boolean-getter prefix "is" is added to a field already
     * named isOpen.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public boolean isWithOptic() {
        return withOptic;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public void setContinuousQaBase(boolean continuousQaBase) {
        this.continuousQaBase = continuousQaBase;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToleranceMin(int toleranceMin) {
        this.toleranceMin = toleranceMin;
    }

    public void setTolerance_max(int toleranceMax) {
        this.toleranceMax = toleranceMax;
    }

    public void setWithOptic(boolean withOptic) {
        this.withOptic = withOptic;
    }

    public void setWorkorder(Workorder workorder) {
        this.workorder = workorder;
    }

    /**
     * CreatedBy, Device and Workorder are inner rather than static classes. An instance made in
     * ordinary Java code therefore needs an enclosing QaSession, as in session.new Device().
     */
    public class CreatedBy implements Serializable {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("first_name")
        @Expose
        private String firstName;
        @SerializedName("id")
        @Expose
        private int id;

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public int getId() {
            return id;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public class Device implements Serializable {
        /**
         * device_info comes in as a flat JSON object mapping string keys to string values; a
         * missing key leaves the map null.
         */
        @SerializedName("device_info")
        @Expose
        private Map<String, String> deviceInfo;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("install_id")
        @Expose
        private String installId;
        @SerializedName("model_number")
        @Expose
        private String modelNumber;
        @SerializedName("type")
        @Expose
        private int type;

        public Map<String, String> getDeviceInfo() {
            return deviceInfo;
        }

        public int getId() {
            return id;
        }

        public String getInstallId() {
            return installId;
        }

        public String getModelNumber() {
            return modelNumber;
        }

        public int getType() {
            return type;
        }

        public void setDeviceInfo(Map<String, String> deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInstallId(String installId) {
            this.installId = installId;
        }

        public void setModelNumber(String modelNumber) {
            this.modelNumber = modelNumber;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Being static, Request can be built without a session. It has no setters, so its three fields
     * are fixed by the constructor. With workorder 42, a RequestDevice of type 0 and model MAKER
     * X1, and withOptic true, Gson writes {"workorder":42,"device":{"model_number":"MAKER
     * X1","type":0},"with_optic":true}.
     */
    public static class Request {
        @SerializedName("workorder")
        @Expose
        private int workorder;

        @SerializedName("device")
        @Expose
        private RequestDevice device;

        @SerializedName("with_optic")
        @Expose
        private boolean withOptic;

        /**
         * device is stored as given. Under Gson's default settings a null device is left out of
         * the JSON, because nulls are skipped unless serializeNulls is set.
         */
        public Request(int workorder, RequestDevice device, boolean withOptic) {
            this.workorder = workorder;
            this.device = device;
            this.withOptic = withOptic;
        }

        public RequestDevice getDevice() {
            return device;
        }

        public int getWorkorder() {
            return workorder;
        }

        public boolean isWithOptic() {
            return withOptic;
        }
    }

    public class Workorder implements Serializable {
        @SerializedName("id")
        @Expose
        private int id;
        /**
         * The JSON key quantity is read into productionQuantity, so this field's name differs from
         * its key.
         */
        @SerializedName("quantity")
        @Expose
        private int productionQuantity;
        @SerializedName("reference")
        @Expose
        private String reference;

        public int getId() {
            return id;
        }

        public int getProductionQuantity() {
            return productionQuantity;
        }

        public String getReference() {
            return reference;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProductionQuantity(int productionQuantity) {
            this.productionQuantity = productionQuantity;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }
    }
}
