/*
 * Models a bundle record read by Gson, including its company, product, work order, status codes
 * and two free-form string maps. Bundles nest: children is a list of Bundle and parent a single
 * Bundle, so Gson builds a whole tree recursively from nested JSON. Product and WorkOrder are
 * nested types for the embedded objects, and every member is a plain accessor with no validation.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class Bundle {

    /**
     * Status codes are kept as raw integers, and a missing key leaves 0, the same as a sent 0.
     */
    @SerializedName("activation_status")
    @Expose
    private int activationStatus;
    @SerializedName("blacklist_reason")
    @Expose
    private int blacklistReason;
    /**
     * Explicitly null, and left null by Gson when the key is absent or null, so code iterating
     * children needs a null check.
     */
    @SerializedName("children")
    @Expose
    private List<Bundle> children = null;
    @SerializedName("company")
    @Expose
    private Company company;
    /**
     * Kept as the text the server sends; nothing here parses it into a date.
     */
    @SerializedName("creation_date")
    @Expose
    private String creationDate;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Points up the tree while children points down. Gson fills each from its own JSON and does
     * not link a child back to the bundle containing it, so getParent returns whatever that
     * child's own parent key held.
     */
    @SerializedName("parent")
    @Expose
    private Bundle parent;
    @SerializedName("product")
    @Expose
    private Product product;
    /**
     * Both string maps hold arbitrary key-value pairs. A nested object or array as a value makes
     * Gson fail the whole parse, while a number is read as its string form.
     */
    @SerializedName("scm_data")
    @Expose
    private Map<String, String> scmData;
    @SerializedName("shipping_data")
    @Expose
    private Map<String, String> shippingData;
    @SerializedName("shipping_status")
    @Expose
    private int shippingStatus;
    @SerializedName("workorder")
    @Expose
    private WorkOrder workorder;

    public int getActivationStatus() {
        return activationStatus;
    }

    public int getBlacklistReason() {
        return blacklistReason;
    }

    public List<Bundle> getChildren() {
        return children;
    }

    public Company getCompany() {
        return company;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public int getId() {
        return id;
    }

    public Bundle getParent() {
        return parent;
    }

    public Product getProduct() {
        return product;
    }

    public Map<String, String> getScmData() {
        return scmData;
    }

    public Map<String, String> getShippingData() {
        return shippingData;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }

    public WorkOrder getWorkorder() {
        return workorder;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setBlacklistReason(int blacklistReason) {
        this.blacklistReason = blacklistReason;
    }

    public void setChildren(List<Bundle> children) {
        this.children = children;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParent(Bundle parent) {
        this.parent = parent;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setScmData(Map<String, String> scmData) {
        this.scmData = scmData;
    }

    public void setShippingData(Map<String, String> shippingData) {
        this.shippingData = shippingData;
    }

    public void setShippingStatus(int shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public void setWorkorder(WorkOrder workorder) {
        this.workorder = workorder;
    }

    /**
     * Non-static nested type for the embedded product object. Its company is a plain int, whereas
     * Bundle's own company field holds a whole Company object.
     */
    public class Product {

        @SerializedName("client_url")
        @Expose
        private String clientUrl;
        @SerializedName("company")
        @Expose
        private int company;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("name")
        @Expose
        private String name;

        public String getClientUrl() {
            return clientUrl;
        }

        public int getCompany() {
            return company;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setClientUrl(String clientUrl) {
            this.clientUrl = clientUrl;
        }

        public void setCompany(int company) {
            this.company = company;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Static nested type for the embedded work order; unlike Product, it can be created with new
     * without a Bundle instance.
     */
    public static class WorkOrder {

        @SerializedName("company")
        @Expose
        private int company;
        @SerializedName("id")
        @Expose
        private int id;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON itself: an object becomes
         * a Map, an array a List, a string a String and a number a Double. For example, 12 comes
         * back as 12.0.
         */
        @SerializedName("product")
        @Expose
        private Object product;
        @SerializedName("reference")
        @Expose
        private String reference;
        /**
         * State and type are free strings; no set of allowed values is checked here.
         */
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("workorder_type")
        @Expose
        private String workorderType;

        public int getCompany() {
            return company;
        }

        public int getId() {
            return id;
        }

        public Object getProduct() {
            return product;
        }

        public String getReference() {
            return reference;
        }

        public String getState() {
            return state;
        }

        public String getWorkorderType() {
            return workorderType;
        }

        public void setCompany(int company) {
            this.company = company;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProduct(Object product) {
            this.product = product;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setWorkorderType(String workorderType) {
            this.workorderType = workorderType;
        }

    }
}
