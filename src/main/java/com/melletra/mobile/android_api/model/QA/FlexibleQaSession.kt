/*
 * Data model for a flexible QA session as exchanged in JSON, with nested types for the creator,
 * print run, work order, a create request and a patch body. Each field is mapped to a snake_case
 * JSON key. Mode and state are kept as their raw JSON values and converted only when read.
 */
package com.melletra.mobile.android_api.model.QA

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.time.Instant

data class FlexibleQaSession(
    @Expose @SerializedName("id") var id: Int,
    @Expose @SerializedName("company") var company: Int,
    @Expose @SerializedName("workorder") var workOrder: WorkOrder,
    @Expose @SerializedName("mode") var modeRaw: String,
    @Expose @SerializedName("state") var stateRaw: Int,
    @Expose @SerializedName("is_open") var isOpen: Boolean,
    @Expose @SerializedName("with_optic") var withOptic: Boolean,
    @Expose @SerializedName("created_at") var createdAt: Instant,
    @Expose @SerializedName("created_by") var createdBy: CreatedBy,
    @Expose @SerializedName("device") var device: FlexibleDevice,
    @Expose @SerializedName("tolerance_min") var toleranceMin: Int,
    @Expose @SerializedName("tolerance_max") var toleranceMax: Int,
    @Expose @SerializedName("reference") var reference: String,
    @Expose @SerializedName("continuous_qa_base") var isContinuousQaBase: Boolean,
    @Expose @SerializedName("print_run") var printRun: PrintRun?,
    @Expose @SerializedName("static_impositions") var staticImpositions: Int? = null,
) : Serializable {
    companion object {
        /**
         * A fixed version id keeps Java-serialized sessions readable as long as the class shape
         * stays compatible.
         */
        private const val serialVersionUID = 1L
    }

    /**
     * These are computed on every read from the raw fields and have no backing field, so Gson
     * neither reads nor writes them. Assigning modeRaw or stateRaw changes them at once.
     */
    val mode: QaSessionMode get() = QaSessionMode.fromString(modeRaw)
    val state: QaSessionState get() = QaSessionState.fromInt(stateRaw)

    data class CreatedBy(
        @Expose @SerializedName("id") var id: Int,
        @Expose @SerializedName("email") var email: String,
        @Expose @SerializedName("first_name") var firstName: String,
    ) : Serializable

    data class PrintRun(
        @Expose @SerializedName("created_at") var createdAt: Instant,
        @Expose @SerializedName("printed_quantity") var printedQuantity: Long,
        @Expose @SerializedName("notes") var notes: String,
    ) : Serializable

    data class WorkOrder(
        @Expose @SerializedName("id") var id: Int,
        @Expose @SerializedName("reference") var reference: String,
        @Expose @SerializedName("quantity") var productionQuantity: Int,
    ) : Serializable

    /**
     * The request refers to the work order by its integer id alone, unlike the session, which
     * embeds a full WorkOrder.
     */
    data class Request(
        @Expose @SerializedName("workorder") var workorder: Int,
        @Expose @SerializedName("device") var device: RequestDevice,
        @Expose @SerializedName("with_optic") var withOptic: Boolean,
    ) : Serializable

    data class StaticImpositionsPatch(
        @Expose @SerializedName("static_impositions") val staticImpositions: Int,
    ) {
        init {
            // The bounds are inclusive, so 0 and 10_000_000 pass. A value of -1 or 10_000_001
            // throws IllegalArgumentException when the object is constructed.
            require(staticImpositions in 0..10_000_000) {
                "staticImpositions must be in [0, 10_000_000], got $staticImpositions"
            }
        }
    }
}
