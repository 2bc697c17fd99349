/*
 * Models the JSON body of a code lookup as nested Kotlin data classes that Gson fills by matching
 * each @SerializedName key. The root CodeLookupResponse holds the lookup flag, the code record and
 * its bundle, workorder, product, campaign and scan result, and workorder, product and campaign
 * each nest further objects. Nothing here parses or validates values: timestamps stay as raw
 * strings, and callers read the fields directly after deserialization. Serializable on the root
 * and on every nested class here lets the whole tree be written with Java serialization.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.SerializedName
import com.melletra.mobile.android_api.model.auth.AuthResult
import java.io.Serializable

/**
 * Gson fills these fields by reflection without running the Kotlin constructor, so the non-null
 * types are not checked at parse time, and a key missing from the JSON can leave a field null.
 * scmData is the only property typed as nullable. Its default of null applies only when the
 * constructor is called from Kotlin. Each entry is a flat map of string keys to string values.
 */
data class CodeLookupResponse(
    @SerializedName("exists")
    val exists: Boolean,

    @SerializedName("code")
    val code: Code,

    @SerializedName("bundle")
    val bundle: Bundle,

    @SerializedName("workorder")
    val workorder: Workorder,

    @SerializedName("product")
    val product: Product,

    @SerializedName("campaign")
    val campaign: Campaign,

    @SerializedName("scm_data")
    val scmData: List<Map<String, String>>? = null,

    @SerializedName("scan")
    val scan: AuthResult,
) : Serializable {
    /**
     * Every date field here, such as creation_date and activated_at, is kept as the server's
     * string, and any date parsing is left to the caller. activation_status and blacklist_reason
     * are plain integers with no mapping in this file.
     */
    data class Code(
        @SerializedName("id")
        val id: Int,
        @SerializedName("serial_number")
        val serial_number: String,
        @SerializedName("extended_id")
        val extended_id: String,
        @SerializedName("sequence")
        val sequence: Int,
        @SerializedName("creation_date")
        val creation_date: String,
        @SerializedName("activation_status")
        val activation_status: Int,
        @SerializedName("blacklist_reason")
        val blacklist_reason: Int,
        @SerializedName("scm_updated_at")
        val scm_updated_at: String,
        @SerializedName("activated_at")
        val activated_at: String
    ): Serializable

    /**
     * Within CodeLookupResponse, the name Bundle resolves to this nested type, so any other class
     * with that name must be fully qualified here.
     */
    data class Bundle(
        @SerializedName("id")
        val id: Int,
        @SerializedName("key")
        val key: String,
        @SerializedName("quantity")
        val quantity: Int,
    ): Serializable

    /**
     * Groups printing settings for the code's workorder. It holds Equipment and Substrate as
     * nested objects, while due_date and date_codes_completed stay unparsed strings.
     */
    data class Workorder(
        @SerializedName("id")
        val id: Int,
        @SerializedName("activate_on_complete")
        val activate_on_complete: Boolean,
        @SerializedName("blur_threshold_adjustment")
        val blur_threshold_adjustment: Int,
        @SerializedName("brand_name")
        val brand_name: String,
        @SerializedName("code_layout")
        val code_layout: String,
        @SerializedName("company_name")
        val company_name: String,
        @SerializedName("date_codes_completed")
        val date_codes_completed: String,
        @SerializedName("due_date")
        val due_date: String,
        @SerializedName("equipment")
        val equipment: Equipment,
        @SerializedName("external_id")
        val external_id: String,
        @SerializedName("is_fp_serialized")
        val is_fp_serialized: Boolean,
        @SerializedName("is_hybrid")
        val is_hybrid: Boolean,
        @SerializedName("is_static_print")
        val is_static_print: Boolean,
        @SerializedName("product_name")
        val product_name: String,
        @SerializedName("quantity")
        val quantity: Int,
        @SerializedName("reference")
        val reference: String,
        @SerializedName("remarks")
        val remarks: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("substrate")
        val substrate: Substrate,
        @SerializedName("total_impressions")
        val total_impressions: Int,
        @SerializedName("url_prefix")
        val url_prefix: String
    ): Serializable

    /**
     * Gson reads resolution_dpi as a Float, so a whole JSON number such as 300 becomes 300.0.
     */
    data class Equipment(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("location")
        val location: String,
        @SerializedName("resolution_dpi")
        val resolution_dpi: Float
    ): Serializable

    /**
     * Nested in Workorder.substrate, holding only an id, a name and a description.
     */
    data class Substrate(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String
    ): Serializable

    /**
     * Describes the product and nests its Brand object, while Campaign, by contrast, refers to its
     * company only by an integer id.
     */
    data class Product(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("client_url")
        val client_url: String,
        @SerializedName("sku")
        val sku: String,
        @SerializedName("is_archived")
        val is_archived: Boolean,
        @SerializedName("brand")
        val brand: Brand
    ): Serializable

    /**
     * Reached only through Product.brand, and it repeats the product's description, image,
     * client_url and is_archived fields at the brand level.
     */
    data class Brand(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("client_url")
        val client_url: String,
        @SerializedName("reference")
        val reference: String,
        @SerializedName("is_archived")
        val is_archived: Boolean
    ): Serializable

    /**
     * Holds company as an Int rather than a nested object, and nests ScmOptions and
     * ConsumerOptions for the campaign's feature flags.
     */
    data class Campaign(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("creation_date")
        val creation_date: String,
        @SerializedName("is_archived")
        val is_archived: Boolean,
        @SerializedName("company")
        val company: Int,
        @SerializedName("scm_options")
        val scm_options: ScmOptions,
        @SerializedName("consumer_options")
        val consumer_options: ConsumerOptions
    ): Serializable

    /**
     * Both switches are plain Booleans. Nothing in this file ties range_scanning_enabled to
     * is_enabled.
     */
    data class ScmOptions(
        @SerializedName("is_enabled")
        val is_enabled: Boolean,
        @SerializedName("range_scanning_enabled")
        val range_scanning_enabled: Boolean,
    ): Serializable

    /**
     * The property ga_ga_key is bound to the JSON key "ga_key" through its annotation, so the
     * Kotlin name can change freely as long as the annotation keeps that key.
     */
    data class ConsumerOptions(
        @SerializedName("is_enabled")
        val is_enabled: Boolean,
        @SerializedName("stc_mode")
        val stc_mode: String,
        @SerializedName("consumer_url")
        val consumer_url: String,
        @SerializedName("complaints_enabled")
        val complaints_enabled: Boolean,
        @SerializedName("serial_number_lookup_enabled")
        val serial_number_lookup_enabled: Boolean,
        @SerializedName("complaints_to_email")
        val complaints_to_email: String,
        @SerializedName("mark_consumed")
        val mark_consumed: Boolean,
        @SerializedName("wechat_integration")
        val wechat_integration: Boolean,
        @SerializedName("wechat_bot")
        val wechat_bot: Boolean,
        @SerializedName("wechat_redirect_to_channel")
        val wechat_redirect_to_channel: Boolean,
        @SerializedName("wechat_channel_id")
        val wechat_channel_id: String,
        @SerializedName("wechat_followme_url")
        val wechat_followme_url: String,
        @SerializedName("ga_key")
        val ga_ga_key: String,
    ): Serializable
}
