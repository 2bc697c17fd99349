/*
 * Holds the outcome of an authentication request as read from JSON by Gson, with each field taken
 * from the key in its @SerializedName annotation. Product and brand details sit in the inner
 * classes Product and Brand. Only getters are exposed, so callers cannot change a result after
 * deserialization. AuthResult and both inner classes implement Serializable, so a result can go
 * through Java serialization.
 */
package com.melletra.mobile.android_api.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Because there are no setters, every value comes from the JSON. A key absent from the response
 * leaves an object field null and a primitive field false or 0.
 */
public class AuthResult implements Serializable {

  @SerializedName("product")
  @Expose
  private Product product;

  @SerializedName("brand")
  @Expose
  private Brand brand;

  /**
   * String-to-string map from the "scm_data" object. It is null when that key is absent, so
   * callers must check it before iterating.
   */
  @SerializedName("scm_data")
  @Expose
  private Map<String, String> scmData;

  @SerializedName("serial_number")
  @Expose
  private String serialNumber;

  @SerializedName("uuid")
  @Expose
  private String uuid;

  @SerializedName("result")
  @Expose
  private String result;

  /**
   * Kept as a String, so callers that need a number must parse it and handle null or non-numeric
   * text.
   */
  @SerializedName("unreadable_retries")
  @Expose
  private String unreadableRetries;

  @SerializedName("consumer_url")
  @Expose
  private String consumerUrl;

  @SerializedName("reason")
  @Expose
  private String reason;

  @SerializedName("auth_failure_mode")
  @Expose
  private String authFailureMode;

  @SerializedName("is_consumed")
  @Expose
  private boolean isConsumed;

  @SerializedName("require_geolocation")
  @Expose
  private boolean requireGeolocation;

  @SerializedName("training_status")
  @Expose
  private String trainingStatus;

  @SerializedName("ga_key_app")
  @Expose
  private String ga_key_app;

  @SerializedName("bypass_scan_result")
  @Expose
  private boolean bypassScanResult;

  @SerializedName("is_blacklisted")
  @Expose
  private boolean isBlacklisted;

  @SerializedName("blacklist_reason")
  @Expose
  private String blacklistReason;

  @SerializedName("activation_status")
  @Expose
  private int activationStatus;

  public boolean getBypassScanResult() {
    return bypassScanResult;
  }

  public boolean getIsBlacklisted() {
    return isBlacklisted;
  }

  public String getBlacklistReason() {
    return blacklistReason;
  }

  public Product getProduct() {
    return product;
  }

  public Brand getBrand() {return brand;}

  public Map<String, String> getScmData() {
    return scmData;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public String getUuid() {
    return uuid;
  }

  public String getResult() {
    return result;
  }

  public String getUnreadableRetries() {
    return unreadableRetries;
  }

  public String getConsumerUrl() {
    return consumerUrl;
  }

  public String getReason() {
    return reason;
  }

  public String getAuthFailureMode(){ return authFailureMode; }

  public boolean getRequireGeolocation() {
    return requireGeolocation;
  }

  /**
   * This getter for isConsumed is named getConsumed, unlike getIsBlacklisted for isBlacklisted.
   * Gson reads the fields and ignores these method names.
   */
  public boolean getConsumed() {
    return isConsumed;
  }

  public String getTrainingStatus() { return trainingStatus; }

  public int getActivationStatus() { return activationStatus; }

  /**
   * As a non-static inner class, each instance holds a hidden reference to its enclosing
   * AuthResult, so Java-serializing a Product on its own also serializes that AuthResult.
   */
  public final class Product implements Serializable {

    @SerializedName("name")
    @Expose
    private final String name;

    @SerializedName("url")
    @Expose
    private final String url;

    @SerializedName("id")
    @Expose
    private final int id;

    @SerializedName("image")
    @Expose
    private final String image;

    /**
     * The fields are final and set only here, so a Product built in code cannot change later. The
     * implicit outer instance means code must create it as outer.new Product(...).
     */
    public Product(String name, String url, int id, String image) {
      this.name = name;
      this.url = url;
      this.id = id;
      this.image = image;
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

    public String getUrl() {
      return url;
    }
  }

  /**
   * Same inner-class arrangement as Product, but the constructor order is name, image, url,
   * whereas Product takes name, url, id, image. Positional arguments must follow each signature,
   * since swapping two String arguments still compiles.
   */
  public final class Brand implements Serializable {

    @SerializedName("name")
    @Expose
    private final String name;

    @SerializedName("image")
    @Expose
    private final String image;

    @SerializedName("url")
    @Expose
    private final String url;

    public Brand(String name, String image, String url) {
      this.name = name;
      this.image = image;
      this.url = url;
    }

    public String getImage() {
      return image;
    }

    public String getName() {
      return name;
    }

    public String getUrl() {
      return url;
    }
  }

}
