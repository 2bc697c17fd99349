/*
 * Holds one work order as read from JSON by Gson, with each field filled from the key named in its
 * @SerializedName annotation. The nested static classes Substrate, Equipment and AuthSettings are
 * filled the same way from the objects under "substrate", "equipment" and "auth_settings".
 * ContinuousQaState and WorkOrderIngestionMode fields are bound through their own types. No
 * validation or conversion happens here: dates and the lifecycle state stay raw strings, and the
 * accessors only read and write fields. Any object or string field whose key is absent from the
 * JSON can therefore be null.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkOrder {

  /**
   * When a key is missing from the JSON, primitive fields such as this one keep their Java default
   * (0 or false), so a value of 0 cannot be told apart from an absent id.
   */
  @SerializedName("id")
  @Expose
  private int id;

  @SerializedName("reference")
  @Expose
  private String reference;

  @SerializedName("total_impressions")
  @Expose
  private int totalImpressions;

  @SerializedName("activate_on_complete")
  @Expose
  private boolean activateOnComplete;

  /**
   * Kept as the raw JSON string with no parsing or format check, so callers that need a date must
   * parse it and handle null.
   */
  @SerializedName("due_date")
  @Expose
  private String dueDate;

  @SerializedName("quantity")
  @Expose
  private int quantity;

  /**
   * The Java name differs from the JSON key "date_codes_completed". Renaming the field keeps the
   * mapping intact, but editing the annotation string changes which key fills it.
   */
  @SerializedName("date_codes_completed")
  @Expose
  private String completedDate;

  @SerializedName("remarks")
  @Expose
  private String remarks;

  @SerializedName("url_prefix")
  @Expose
  private String urlPrefix;

  @SerializedName("is_static_print")
  @Expose
  private boolean isStaticPrint;

  @SerializedName("brand_name")
  @Expose
  private String brandName;

  @SerializedName("company_name")
  @Expose
  private String companyName;

  @SerializedName("product_name")
  @Expose
  private String productName;

  @SerializedName("is_hybrid")
  @Expose
  private boolean isHybrid;

  @SerializedName("equipment")
  @Expose
  private Equipment equipment;

  @SerializedName("substrate")
  @Expose
  private Substrate substrate;

  @SerializedName("continuous_qa")
  @Expose
  private boolean continuousQa;

  @SerializedName("code_layout")
  @Expose
  private String codeLayout;

  @SerializedName("external_id")
  @Expose
  private String externalId;

  @SerializedName("is_fp_serialized")
  @Expose
  private boolean isFpSerialized;

  @SerializedName("continuous_qa_state")
  @Expose
  private ContinuousQaState continuousQaState;

  @SerializedName("workorder_type")
  @Expose
  private String workorderType;

  @SerializedName("is_ingestion")
  @Expose
  private boolean isIngestion;

  @SerializedName("ingestion_key")
  @Expose
  private String ingestionKey;

  @SerializedName("ingestion_mode")
  @Expose
  private WorkOrderIngestionMode ingestionMode;

  @SerializedName("auth_settings")
  @Expose
  private AuthSettings authSettings;

  /**
   * Top-level adjustment, separate from the same-named field inside AuthSettings. One is bound
   * from "blur_threshold_adjustment" at the root and the other from that key under
   * "auth_settings", and nothing in this class copies one into the other.
   */
  @SerializedName("blur_threshold_adjustment")
  @Expose
  private int blurThresholdAdjustment;

  /**
   * Bound from the JSON key "state" even though the field and its accessors call it the lifecycle
   * state. It is distinct from continuousQaState, which comes from "continuous_qa_state".
   */
  @SerializedName("state")
  @Expose
  private String lifecycleState;

  public ContinuousQaState getContinuousQaState() {
    return continuousQaState;
  }

  public void setContinuousQaState(ContinuousQaState state) {
    continuousQaState = state;
  }

  public String getWorkorderType() {
    return workorderType;
  }

  public void setWorkorderType(String workorderType) {
    this.workorderType = workorderType;
  }

  public Equipment getEquipment() {
    return equipment;
  }

  public void setEquipment(Equipment equipment) {
    this.equipment = equipment;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getReference() {
    return reference;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public int getTotalImpressions() {
    return this.totalImpressions;
  }

  public void setTotalImpressions(int totalImpressions) {
    this.totalImpressions = totalImpressions;
  }

  public boolean getActivateOnComplete() {
    return activateOnComplete;
  }

  public void setActivateOnComplete(boolean activateOnComplete) {
    this.activateOnComplete = activateOnComplete;
  }

  public String getDueDate() {
    return dueDate;
  }

  public void setDueDate(String dueDate) {
    this.dueDate = dueDate;
  }

  public int getQuantity() {
    return quantity;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public String getRemarks() {
    return remarks;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public String getUrlPrefix() {
    return urlPrefix;
  }

  public void setUrlPrefix(String urlPrefix) {
    this.urlPrefix = urlPrefix;
  }

  /**
   * The getter uses the field's own name while the setter is setIsStaticPrint. Gson reads fields
   * directly, so these accessor names have no effect on the JSON mapping; the same holds for the
   * other is-prefixed booleans.
   */
  public boolean isStaticPrint() {
    return isStaticPrint;
  }

  public void setIsStaticPrint(boolean isStaticPrint) {
    this.isStaticPrint = isStaticPrint;
  }

  public boolean isHybrid() {
    return isHybrid;
  }

  public void setIsHybrid(boolean hybrid) {
    isHybrid = hybrid;
  }

  public void setBrandName(String name) {
    this.brandName = name;
  }

  public String getBrandName() {
    return brandName;
  }

  public void setCompanyName(String name) {
    this.companyName = name;
  }

  public String getCompanyName() {
    return companyName;
  }

  public void setProductName(String name) {
    this.productName = name;
  }

  public String getProductName() {
    return productName;
  }

  public Substrate getSubstrate() {
    return substrate;
  }

  public void setSubstrate(Substrate substrate) {
    this.substrate = substrate;
  }

  public boolean isContinuousQa() {
    return continuousQa;
  }

  public void setContinuousQa(boolean continuousQa) {
    this.continuousQa = continuousQa;
  }

  public String getCompletedDate() {
    return completedDate;
  }

  public void setCompletedDate(String completedDate) {
    this.completedDate = completedDate;
  }

  public String getCodeLayout() {
    return this.codeLayout;
  }

  public void setCodeLayout(String layout) {
    this.codeLayout = layout;
  }

  public String getExternalId() {
    return this.externalId;
  }

  public void setExternalId(String externalId) {
    this.externalId = externalId;
  }

  public boolean isFpSerialized() {
    return this.isFpSerialized;
  }

  public void setIsFpSerialized(boolean fpSerialized) {
    this.isFpSerialized = fpSerialized;
  }

  public boolean isIngestion() {
    return this.isIngestion;
  }

  public void setIsIngestion(boolean isIngestion) {
    this.isIngestion = isIngestion;
  }

  public String getIngestionKey() {
    return this.ingestionKey;
  }

  public void setIngestionKey(String ingestionKey) {
    this.ingestionKey = ingestionKey;
  }

  public WorkOrderIngestionMode getIngestionMode() {
    return this.ingestionMode;
  }

  public void setIngestionMode(WorkOrderIngestionMode ingestionMode) {
    this.ingestionMode = ingestionMode;
  }

  public AuthSettings getAuthSettings() {
    return this.authSettings;
  }

  public void setAuthSettings(AuthSettings authSettings) {
    this.authSettings = authSettings;
  }

  public int getBlurThresholdAdjustment() {
    return this.blurThresholdAdjustment;
  }

  public void setBlurThresholdAdjustment(int blurThresholdAdjustment) {
    this.blurThresholdAdjustment = blurThresholdAdjustment;
  }

  /**
   * Being a static nested class, it needs no enclosing WorkOrder instance, so Gson can build it
   * directly from the "substrate" object.
   */
  public static class Substrate {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  public static class Equipment {

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Bound from "resolution_dpi" and held as a float, so a fractional dots-per-inch value keeps
     * its fraction. The unit appears only in the key, not in the field or accessor names.
     */
    @SerializedName("resolution_dpi")
    @Expose
    private float resolution;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public float getResolution() {
      return resolution;
    }

    public void setResolution(float resolution) {
      this.resolution = resolution;
    }

    public String getLocation() {
      return location;
    }

    public void setLocation(String location) {
      this.location = location;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * Filled from the "auth_settings" object. encodedParameters is stored exactly as received, and
   * nothing in this class decodes it.
   */
  public static class AuthSettings {
    @SerializedName("blur_threshold_adjustment")
    @Expose
    private int blurThresholdAdjustment;

    @SerializedName("encoded_parameters")
    @Expose
    private String encodedParameters;

    public int getBlurThresholdAdjustment() {
      return this.blurThresholdAdjustment;
    }

    public void setBlurThresholdAdjustment(int blurThresholdAdjustment) {
      this.blurThresholdAdjustment = blurThresholdAdjustment;
    }

    public String getEncodedParameters() {
      return this.encodedParameters;
    }

    public void setEncodedParameters(String encodedParameters) {
      this.encodedParameters = encodedParameters;
    }
  }

  public String getLifecycleState() {
    return lifecycleState;
  }

  /**
   * This takes a parameter named state, as setContinuousQaState does, but it writes the "state"
   * string rather than the continuous QA state.
   */
  public void setLifecycleState(String state) {
    lifecycleState = state;
  }
}
