/*
 * Builds an app-side, serializable work order from the server model and formats its list title.
 * The secondary constructor copies server fields, substituting "NONE", 0f or an empty string for
 * missing ones. It also derives the code application type and lifecycle state, then copies the
 * continuous-QA flags. The no-arg constructor keeps every field default, and syncContinuousQaFrom
 * refreshes only the QA fields.
 */
package com.melletra.mobile.production.defs

import android.text.TextUtils

import com.melletra.mobile.android_api.model.QA.ContinuousQaState
import com.melletra.mobile.android_api.model.QA.WorkOrder as ServerWorkOrder

import java.io.Serializable

class WorkOrder() : Serializable {
    /**
     * Both _id and workOrderId receive serverWO.id, so they match on any instance built here.
     */
    constructor(serverWO: ServerWorkOrder) : this() {
        _id = serverWO.id
        reference = serverWO.reference
        clientName = serverWO.companyName
        completionDate = serverWO.completedDate
        activateOnComplete = serverWO.activateOnComplete
        externalID = serverWO.externalId

        productName = serverWO.productName ?: "NONE"
        resolution = serverWO.equipment?.resolution ?: 0f
        printerName = serverWO.equipment?.name ?: "NONE"
        location = serverWO.equipment?.location ?: "NONE"
        substrateName = serverWO.substrate?.name
        // A null or empty due date becomes an empty string, while a null or empty brand name
        // becomes "NONE".
        expectedDueDate = if (TextUtils.isEmpty(serverWO.dueDate)) "" else serverWO.dueDate
        brandName = if (TextUtils.isEmpty(serverWO.brandName)) "NONE" else serverWO.brandName
        codeApplication = getCodeApplicationFromWO(serverWO)

        remarks = serverWO.remarks
        workOrderId = serverWO.id
        // A null or unknown lifecycle state falls back to NEW.
        orderState = OrderStatus.get(serverWO.lifecycleState) ?: OrderStatus.NEW
        quantity = serverWO.quantity
        blurThresholdAdjustment = serverWO.authSettings.blurThresholdAdjustment
        encodedParameters = serverWO.authSettings.encodedParameters
        urlPrefix = serverWO.urlPrefix
        totalImpressions = serverWO.totalImpressions

        syncContinuousQaFrom(serverWO)
    }

    /**
     * Checks run in order: a "none" layout beats the hybrid flag, which beats static print;
     * anything else is serialized. For example, a hybrid order with codeLayout "none" becomes
     * NO_AUTH.
     */
    private fun getCodeApplicationFromWO(wo: ServerWorkOrder): CodeApplicationType {
        if(wo.codeLayout == "none") return CodeApplicationType.NO_AUTH
        if(wo.isHybrid) return CodeApplicationType.HYBRID
        if(wo.isStaticPrint) return CodeApplicationType.STATIC
        return CodeApplicationType.SERIALIZED
    }

    /**
     * Neither constructor sets the three local* fields, so they start at 0.
     */
    var localAdjustment: Int = 0
    var localDefaultQrBlurThreshold: Int = 0
    var localScanningQrBlurThreshold: Int = 0
    /**
     * These defaults apply only to no-arg construction: NO_AUTH, id -1 and state NEW.
     */
    var codeApplication = CodeApplicationType.NO_AUTH
    var workOrderId = -1
    var orderState = OrderStatus.NEW
    var isContinuousQa = false
    var continuousQaState: ContinuousQaState = ContinuousQaState.UNKNOWN

    var _id: Int = 0
    var reference: String? = null
    var clientName: String? = null
    var completionDate: String? = null
    var activateOnComplete = false
    var externalID: String? = null
    var productName: String? = null
    var resolution = 0f
    var printerName: String? = null
    var location: String? = null
    var substrateName: String? = null
    var expectedDueDate: String? = null
    var brandName: String? = null
    var remarks: String? = null
    var quantity: Int = 0
    var blurThresholdAdjustment: Int = 0
    var encodedParameters: String? = null
    var urlPrefix: String? = null
    var totalImpressions = 0

    /**
     * Overwrites only the two continuous-QA fields; a null server state becomes UNKNOWN.
     */
    fun syncContinuousQaFrom(serverWO: ServerWorkOrder) {
        isContinuousQa = serverWO.isContinuousQa
        continuousQaState = serverWO.continuousQaState ?: ContinuousQaState.UNKNOWN
    }
}

// ─── Formatting extensions ────────────────────────────────────────────────────

/**
 * Formats [this] as a work-order list title.
 *
 * When [externalID] is non-empty, [externalFormat] is applied to the work order id, the
 * reference and the external ID. Otherwise [plainFormat] is applied to the work order id
 * and the reference.
 *
 * @param plainFormat    Format string taking the work order id and the reference
 * @param externalFormat Format string taking the work order id, the reference and the external ID
 */
fun WorkOrder.formatListTitle(plainFormat: String, externalFormat: String): String =
    if (!externalID.isNullOrEmpty())
        /**
         * Arguments go in as id, reference, external ID, so externalFormat's placeholders must
         * expect that order.
         */
        String.format(externalFormat, workOrderId, reference, externalID)
    else
        String.format(plainFormat, workOrderId, reference)
