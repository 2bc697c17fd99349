/*
 * Carries a set of consumer-facing settings read from JSON: an enabled switch, a complaints switch
 * and its email string, a consumer URL, a mode string, a key string, a serial-number lookup
 * switch, and a group of wechat_* switches plus a channel id and URL. Gson fills each field from
 * its @SerializedName key, and the getters and setters read and write the fields without checks.
 * It implements Serializable, so a whole instance can go through Java object serialization.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, both of which serialize without extra work. No
 * serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a member changes it.
 */
public class ConsumerOptions implements Serializable {
    @SerializedName("complaints_enabled")
    @Expose
    private boolean complaintsEnabled;
    @Expose
    @SerializedName("complaints_to_email")
    private String complaintsToEmail;
    @Expose
    @SerializedName("consumer_url")
    private String consumerUrl;
    /**
     * stc_mode stays a raw String; this class neither checks its values nor maps them to anything.
     */
    @Expose
    @SerializedName("stc_mode")
    private String stcMode;
    @Expose
    @SerializedName("ga_key")
    private String gaKey;
    @Expose
    @SerializedName("wechat_bot")
    private boolean wechatBot;
    @Expose
    @SerializedName("wechat_followme_url")
    private String wechatFollowmeUrl;
    @Expose
    @SerializedName("wechat_redirect_to_channel")
    private boolean wechatRedirectToChannel;
    @Expose
    @SerializedName("wechat_integration")
    private boolean wechatIntegration;
    @Expose
    @SerializedName("wechat_channel_id")
    private String wechatChannelId;
    /**
     * The field is named isEnabled, so its accessors are getIsEnabled and setIsEnabled. A missing
     * is_enabled key leaves it false; in the same way, every boolean here defaults to false and
     * every String to null.
     */
    @Expose
    @SerializedName("is_enabled")
    private boolean isEnabled;
    @Expose
    @SerializedName("serial_number_lookup_enabled")
    private boolean serialNumberLookupEnabled;

    public boolean getComplaintsEnabled() {
        return complaintsEnabled;
    }

    public String getComplaintsToEmail() {
        return complaintsToEmail;
    }

    public String getConsumerUrl() {
        return consumerUrl;
    }

    public String getGaKey() {
        return gaKey;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public boolean getSerialNumberLookupEnabled() {
        return serialNumberLookupEnabled;
    }

    public String getStcMode() {
        return stcMode;
    }

    public boolean getWechatBot() {
        return wechatBot;
    }

    public String getWechatChannelId() {
        return wechatChannelId;
    }

    public String getWechatFollowmeUrl() {
        return wechatFollowmeUrl;
    }

    public boolean getWechatIntegration() {
        return wechatIntegration;
    }

    public boolean getWechatRedirectToChannel() {
        return wechatRedirectToChannel;
    }

    public void setComplaintsEnabled(boolean complaintsEnabled) {
        this.complaintsEnabled = complaintsEnabled;
    }

    public void setComplaintsToEmail(String complaintsToEmail) {
        this.complaintsToEmail = complaintsToEmail;
    }

    public void setConsumerUrl(String consumerUrl) {
        this.consumerUrl = consumerUrl;
    }

    public void setGaKey(String gaKey) {
        this.gaKey = gaKey;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setSerialNumberLookupEnabled(boolean serialNumberLookupEnabled) {
        this.serialNumberLookupEnabled = serialNumberLookupEnabled;
    }

    public void setStcMode(String stcMode) {
        this.stcMode = stcMode;
    }

    public void setWechatBot(boolean wechatBot) {
        this.wechatBot = wechatBot;
    }

    public void setWechatChannelId(String wechatChannelId) {
        this.wechatChannelId = wechatChannelId;
    }

    public void setWechatFollowmeUrl(String wechatFollowmeUrl) {
        this.wechatFollowmeUrl = wechatFollowmeUrl;
    }

    public void setWechatIntegration(boolean wechatIntegration) {
        this.wechatIntegration = wechatIntegration;
    }

    public void setWechatRedirectToChannel(boolean wechatRedirectToChannel) {
        this.wechatRedirectToChannel = wechatRedirectToChannel;
    }
}
