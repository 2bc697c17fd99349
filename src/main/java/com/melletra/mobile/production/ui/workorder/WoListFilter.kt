package com.melletra.mobile.production.ui.workorder

import com.melletra.mobile.production.defs.OrderStatus

// only READY_TO_PRINT or PRINTED orders are shown in the list
fun isWoVisibleInList(lifecycleState: String?): Boolean = lifecycleState == OrderStatus.READY_TO_PRINT.serverName || lifecycleState == OrderStatus.PRINTED.serverName
