/*
 * Models the JSON description of a code together with its context: the root object holds the code
 * record plus the campaign, workorder, product and bundle it belongs to. Gson fills the nested
 * classes declared here as it walks the matching nested JSON objects. Workorder in turn holds
 * Equipment, Substrate and AuthSettings, and Product holds Brand. Every class here implements
 * Serializable, so a whole CodeInfo graph can also be written with Java serialization. That only
 * succeeds if every non-null object it reaches is serializable too. Missing JSON keys leave
 * primitives at 0 or false and references at null.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field makes previously serialized instances fail
 * to read back with InvalidClassException.
 */
public class CodeInfo implements Serializable {
    @SerializedName("campaign")
    @Expose
    private Campaign campaign;
    @SerializedName("workorder")
    @Expose
    private Workorder workorder;
    @SerializedName("product")
    @Expose
    private Product product;
    @SerializedName("scm_data")
    @Expose
    private List<Map<String, String>> scmData = null;
    @SerializedName("bundle")
    @Expose
    private Bundle bundle;
    /**
     * Kept as an opaque string; nothing in this class splits or validates it.
     */
    @SerializedName("extended_id")
    @Expose
    private String extendedId;
    /**
     * A missing key reads as false, the same as an explicit false. Gson's boolean adapter also
     * accepts the string "true", while any other string gives false.
     */
    @SerializedName("is_my_code")
    @Expose
    private boolean isMyCode;
    /**
     * The code record itself. Code is a static nested class, so its instances are not tied to this
     * object.
     */
    @SerializedName("code")
    @Expose
    private Code code;

    public Bundle getBundle() {
        return bundle;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public Code getCode() {
        return code;
    }

    public String getExtendedId() {
        return extendedId;
    }

    public Product getProduct() {
        return product;
    }

    public List<Map<String, String>> getScmData() {
        return scmData;
    }

    public Workorder getWorkorder() {
        return workorder;
    }

    public boolean isIsMyCode() {
        return isMyCode;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public void setCode(Code code) {
        this.code = code;
    }

    public void setExtendedId(String extendedId) {
        this.extendedId = extendedId;
    }

    public void setIsMyCode(boolean isMyCode) {
        this.isMyCode = isMyCode;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setScmData(List<Map<String, String>> scmData) {
        this.scmData = scmData;
    }

    public void setWorkorder(Workorder workorder) {
        this.workorder = workorder;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to an enclosing
     * CodeInfo, and Java serialization writes whatever that reference points to. It has getters
     * only, so its fields are filled by reflection during deserialization and other classes cannot
     * change them afterwards.
     */
    public class Bundle implements Serializable {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("quantity")
        @Expose
        private int quantity;

        public int getId() {
            return id;
        }

        public int getQuantity() {
            return quantity;
        }

    }

    /**
     * Declared static, unlike Bundle or Campaign, so it can be created with new CodeInfo.Code()
     * and serialized on its own without dragging an enclosing CodeInfo along.
     */
    public static class Code implements Serializable {

        /**
         * activated_at, creation_date and scm_updated_at are kept as raw JSON text. A badly
         * formatted date is stored without complaint and only surfaces where a caller parses it.
         */
        @SerializedName("activated_at")
        @Expose
        private String activatedAt;
        /**
         * activation_status and blacklist_reason are bare integers with no mapping to named values
         * here. A missing key reads as 0, which cannot be told apart from a real 0.
         */
        @SerializedName("activation_status")
        @Expose
        private int activationStatus;
        @SerializedName("blacklist_reason")
        @Expose
        private int blacklistReason;
        @SerializedName("creation_date")
        @Expose
        private String creationDate;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("scm_updated_at")
        @Expose
        private String scmUpdatedAt;
        /**
         * Gson reads this as an int: 7.0 is accepted as 7, but 7.5 or a value beyond the int range
         * makes parsing throw.
         */
        @SerializedName("sequence")
        @Expose
        private int sequence;
        /**
         * Held as a string, so leading zeros survive and long values cannot overflow a numeric
         * type.
         */
        @SerializedName("serial_number")
        @Expose
        private String serialNumber;

        public String getActivatedAt() {
            return activatedAt;
        }

        public int getActivationStatus() {
            return activationStatus;
        }

        public int getBlacklistReason() {
            return blacklistReason;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public int getId() {
            return id;
        }

        public String getScmUpdatedAt() {
            return scmUpdatedAt;
        }

        public int getSequence() {
            return sequence;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setActivatedAt(String activatedAt) {
            this.activatedAt = activatedAt;
        }

        public void setActivationStatus(int activationStatus) {
            this.activationStatus = activationStatus;
        }

        public void setBlacklistReason(int blacklistReason) {
            this.blacklistReason = blacklistReason;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setScmUpdatedAt(String scmUpdatedAt) {
            this.scmUpdatedAt = scmUpdatedAt;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }
    /**
     * Static and Serializable, wrapping a single number read from the "id" key; a missing key
     * reads as 0.
     */
    public static class Fingerprint implements Serializable {
        @SerializedName("id")
        @Expose
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
    /**
     * Static like Code, yet its brand field holds an inner Brand. Java-serializing a Product
     * therefore also writes whatever CodeInfo that Brand is tied to.
     */
    public static class Product implements Serializable {

        @SerializedName("image")
        @Expose
        private String image;
        /**
         * The accessor here is getIsArchived, whereas Campaign and Brand expose the same key
         * through isIsArchived.
         */
        @SerializedName("is_archived")
        @Expose
        private boolean isArchived;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("sku")
        @Expose
        private String sku;
        /**
         * client_url and image are raw strings; nothing here checks that they form a valid URL.
         */
        @SerializedName("client_url")
        @Expose
        private String clientUrl;
        @SerializedName("brand")
        @Expose
        private Brand brand;

        public Brand getBrand() {
            return brand;
        }

        public String getClientUrl() {
            return clientUrl;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public boolean getIsArchived() {
            return isArchived;
        }

        public String getName() {
            return name;
        }

        public String getSku() {
            return sku;
        }

        public void setBrand(Brand brand) {
            this.brand = brand;
        }

        public void setClientUrl(String clientUrl) {
            this.clientUrl = clientUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsArchived(boolean isArchived) {
            this.isArchived = isArchived;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }

    /**
     * A non-static inner class tied to an enclosing CodeInfo. Here company is a bare number, while
     * the options are nested objects.
     */
    public class Campaign implements Serializable {

        @SerializedName("company")
        @Expose
        private int company;
        /**
         * ConsumerOptions and ScmOptions come from elsewhere in the package. Java-serializing a
         * Campaign throws NotSerializableException unless each non-null value held here is
         * serializable.
         */
        @SerializedName("consumer_options")
        @Expose
        private ConsumerOptions consumerOptions;
        @SerializedName("creation_date")
        @Expose
        private String creationDate;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("id")
        @Expose
        private int id;
        /**
         * A missing key reads as false, so an absent flag and an explicit false look the same.
         */
        @SerializedName("is_archived")
        @Expose
        private boolean isArchived;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("scm_options")
        @Expose
        private ScmOptions scmOptions;

        public int getCompany() {
            return company;
        }

        public ConsumerOptions getConsumerOptions() {
            return consumerOptions;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ScmOptions getScmOptions() {
            return scmOptions;
        }

        public boolean isIsArchived() {
            return isArchived;
        }

        public void setCompany(int company) {
            this.company = company;
        }

        public void setConsumerOptions(ConsumerOptions consumerOptions) {
            this.consumerOptions = consumerOptions;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public void setDescription(String description) {
            this.description = description;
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

        public void setScmOptions(ScmOptions scmOptions) {
            this.scmOptions = scmOptions;
        }
    }

    /**
     * Reached through Workorder.substrate. As an inner class it carries a hidden reference to an
     * enclosing CodeInfo.
     */
    public class Substrate implements Serializable {

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Reached through Workorder.equipment. Written with the fully qualified java.io.Serializable,
     * which is the same interface the sibling classes implement.
     */
    public class Equipment implements java.io.Serializable {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Gson reads the JSON number as a double and narrows it to float, so 600 becomes 600.0f
         * and digits beyond float precision are rounded away.
         */
        @SerializedName("resolution_dpi")
        @Expose
        private float resolutionDpi;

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
    }

    /**
     * The widest record here, holding Equipment, Substrate and AuthSettings objects next to many
     * plain values. Gson fills each of them from the matching nested JSON object, leaving any
     * missing one null.
     */
    public class Workorder implements Serializable {

        @SerializedName("activate_on_complete")
        @Expose
        private boolean activateOnComplete;
        /**
         * A free string rather than an enum, so an unexpected value from the server is stored as
         * is instead of failing the parse. workorder_type behaves the same way.
         */
        @SerializedName("state")
        @Expose
        private String state;
        /**
         * total_impressions and quantity are independent ints; no relation between them is
         * enforced here, and a fractional JSON value for either makes Gson throw.
         */
        @SerializedName("total_impressions")
        @Expose
        private int totalImpressions;
        /**
         * date_codes_completed and due_date are kept as raw text, and either may be null when the
         * key is absent.
         */
        @SerializedName("date_codes_completed")
        @Expose
        private String dateCodesCompleted;
        @SerializedName("due_date")
        @Expose
        private String dueDate;
        /**
         * Null when the JSON omits the key or sends null, so callers must check it before reading
         * the resolution or location.
         */
        @SerializedName("equipment")
        @Expose
        private Equipment equipment;
        @SerializedName("external_id")
        @Expose
        private String externalId;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("brand_name")
        @Expose
        private String brandName;
        @SerializedName("company_name")
        @Expose
        private String companyName;
        @SerializedName("code_layout")
        @Expose
        private String codeLayout;
        @SerializedName("is_static_print")
        @Expose
        private boolean isStaticPrint;
        /**
         * AuthSettings implements Serializable, so Java serialization of a CodeInfo writes it
         * along with its workorder.
         */
        @SerializedName("auth_settings")
        @Expose
        private AuthSettings authSettings;
        @SerializedName("substrate")
        @Expose
        private Substrate substrate;
        /**
         * Stored as received; no URL is built from it in this class.
         */
        @SerializedName("url_prefix")
        @Expose
        private String urlPrefix;
        @SerializedName("remarks")
        @Expose
        private String remarks;
        @SerializedName("product_name")
        @Expose
        private String productName;
        @SerializedName("quantity")
        @Expose
        private int quantity;
        @SerializedName("workorder_type")
        @Expose
        private String workorderType;
        @SerializedName("reference")
        @Expose
        private String reference;
        /**
         * is_fp_serialized and is_hybrid, like is_static_print and activate_on_complete, default
         * to false when their keys are absent.
         */
        @SerializedName("is_fp_serialized")
        @Expose
        private boolean isFpSerialized;
        @SerializedName("is_hybrid")
        @Expose
        private boolean isHybrid;

        public AuthSettings getAuthSettings() {
            return authSettings;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCodeLayout() {
            return codeLayout;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDateCodesCompleted() {
            return dateCodesCompleted;
        }

        public String getDueDate() {
            return dueDate;
        }

        public Equipment getEquipment() {
            return equipment;
        }

        public String getExternalId() {
            return externalId;
        }

        public int getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getReference() {
            return reference;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getState() {
            return state;
        }

        public Substrate getSubstrate() {
            return substrate;
        }

        public int getTotalImpressions() {
            return totalImpressions;
        }

        public String getUrlPrefix() {
            return urlPrefix;
        }

        public String getWorkorderType() {
            return workorderType;
        }

        public boolean isActivateOnComplete() {
            return activateOnComplete;
        }

        public boolean isIsFpSerialized() {
            return isFpSerialized;
        }

        public boolean isIsHybrid() {
            return isHybrid;
        }

        public boolean isIsStaticPrint() {
            return isStaticPrint;
        }

        public void setActivateOnComplete(boolean activateOnComplete) {
            this.activateOnComplete = activateOnComplete;
        }

        public void setAuthSettings(AuthSettings authSettings) {
            this.authSettings = authSettings;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCodeLayout(String codeLayout) {
            this.codeLayout = codeLayout;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDateCodesCompleted(String dateCodesCompleted) {
            this.dateCodesCompleted = dateCodesCompleted;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setEquipment(Equipment equipment) {
            this.equipment = equipment;
        }

        public void setExternalId(String externalId) {
            this.externalId = externalId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsFpSerialized(boolean isFpSerialized) {
            this.isFpSerialized = isFpSerialized;
        }

        public void setIsHybrid(boolean isHybrid) {
            this.isHybrid = isHybrid;
        }

        public void setIsStaticPrint(boolean isStaticPrint) {
            this.isStaticPrint = isStaticPrint;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSubstrate(Substrate substrate) {
            this.substrate = substrate;
        }

        public void setTotalImpressions(int totalImpressions) {
            this.totalImpressions = totalImpressions;
        }

        public void setUrlPrefix(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        public void setWorkorderType(String workorderType) {
            this.workorderType = workorderType;
        }
    }

    /**
     * Serializable, like its sibling classes; see Workorder.authSettings.
     */
    public class AuthSettings implements Serializable {

        /**
         * An int, so a fractional JSON value such as 1.5 makes Gson throw, while 2.0 is accepted
         * as 2.
         */
        @SerializedName("blur_threshold_adjustment")
        @Expose
        private int blurThresholdAdjustment;
        /**
         * An opaque string; nothing in this class decodes or checks it.
         */
        @SerializedName("encoded_parameters")
        @Expose
        private String encodedParameters;

        public int getBlurThresholdAdjustment() {
            return blurThresholdAdjustment;
        }

        public String getEncodedParameters() {
            return encodedParameters;
        }

        public void setBlurThresholdAdjustment(int blurThresholdAdjustment) {
            this.blurThresholdAdjustment = blurThresholdAdjustment;
        }

        public void setEncodedParameters(String encodedParameters) {
            this.encodedParameters = encodedParameters;
        }

    }

    /**
     * Reached through Product.brand. As an inner class, each instance keeps a hidden reference to
     * an enclosing CodeInfo.
     */
    public class Brand implements Serializable {

        @SerializedName("client_url")
        @Expose
        private String clientUrl;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("is_archived")
        @Expose
        private boolean isArchived;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("reference")
        @Expose
        private String reference;

        public String getClientUrl() {
            return clientUrl;
        }

        public String getDescription() {
            return description;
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

        public String getReference() {
            return reference;
        }

        public boolean isIsArchived() {
            return isArchived;
        }

        public void setClientUrl(String clientUrl) {
            this.clientUrl = clientUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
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

    }

}
