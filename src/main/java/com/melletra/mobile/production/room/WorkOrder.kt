/*
 * Room entity for a cached work order, kept in the workorder table and Serializable so it can
 * travel in a Bundle. Room fills rows through the no-argument constructor. The secondary
 * constructor copies a server QA.WorkOrder, replacing missing text with "NONE" or "" and deriving
 * the code application type and order state.
 */
package com.melletra.mobile.production.room

import android.text.TextUtils
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.defs.OrderStatus
import java.io.Serializable

@Entity(tableName = "workorder")
class WorkOrder() : Serializable {
    /**
     * These defaults last only until the server constructor or Room sets the fields.
     */
    var codeApplication : CodeApplicationType = CodeApplicationType.NO_AUTH
    var workOrderId: Int = -1
    var orderState: OrderStatus = OrderStatus.NEW

    @PrimaryKey(autoGenerate = false)
    var _id: Int = 0
    var reference: String? = null
    var clientName: String? = null
    var completionDate: String? = null
    var activateOnComplete: Boolean = false
    var externalID: String? = null
    var productName: String? = null
    var resolution: Float = 0.0f
    var printerName: String? = null
    var location: String? = null
    var substrateName: String? = null
    var expectedDueDate: String? = null
    var brandName: String? = null
    var remarks: String? = null
    var requestedQuantity: Int = 0
    var blurThresholdAdjustment: Int = 0
    var encodedParameters: String? = null
    var urlPrefix: String? = null


    constructor(serverWO: com.melletra.mobile.android_api.model.QA.WorkOrder) : this() {
        serverWO.let {
            this._id = it.id
            this.reference = it.reference
            this.clientName = it.companyName
            this.completionDate = it.completedDate
            this.activateOnComplete = it.activateOnComplete
            this.externalID = it.externalId
            this.productName = it.productName ?: "NONE"
            // Missing equipment leaves resolution at 0 and both printer name and location as
            // "NONE".
            this.resolution = it.equipment?.resolution ?: 0f
            this.printerName = it.equipment?.name ?: "NONE"
            this.location = it.equipment?.location ?: "NONE"
            this.substrateName = it.substrate?.name
            // TextUtils.isEmpty is true for null and for "", so a missing due date becomes ""
            // while a missing brand becomes "NONE".
            this.expectedDueDate =
                if (TextUtils.isEmpty(it.dueDate)) "" else it.dueDate
            this.brandName =
                if (!TextUtils.isEmpty(it.brandName)) it.brandName else "NONE"
            this.codeApplication = getCodeApplicationFromWO(it)
            this.remarks = it.remarks
            this.workOrderId = it.id
            // When get yields null, the state falls back to NEW.
            this.orderState = OrderStatus.get(it.lifecycleState) ?: OrderStatus.NEW
            this.requestedQuantity = it.totalImpressions
            this.blurThresholdAdjustment = it.authSettings?.blurThresholdAdjustment ?: 0
            this.encodedParameters = it.authSettings?.encodedParameters
            this.urlPrefix = it.urlPrefix
        }
    }

    /**
     * Checks run in order, so codeLayout "none" beats both flags: codeLayout "none" with isHybrid
     * true gives NO_AUTH, hybrid plus static gives HYBRID, and SERIALIZED covers the rest.
     */
    private fun getCodeApplicationFromWO(wo: com.melletra.mobile.android_api.model.QA.WorkOrder): CodeApplicationType {
        if (wo.codeLayout == "none") {
            return CodeApplicationType.NO_AUTH
        }
        if (wo.isHybrid) {
            return CodeApplicationType.HYBRID
        }
        if (wo.isStaticPrint) {
            return CodeApplicationType.STATIC
        }
        return CodeApplicationType.SERIALIZED
    }
}
