package com.melletra.mobile.production.util

import com.melletra.mobile.android_api.model.QA.FlexiblePhaseState
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase

import java.io.Serializable

/**
 * Result of [FlexiblePhaseNavigator.getNextPhaseInfo].
 */
data class NextPhaseInfo(
    val currentPhase: FlexibleQAPhase? = null,
    val currentType: FlexiblePhaseType? = FlexiblePhaseType.MAKE_READY,
    val currentState: FlexiblePhaseState? = FlexiblePhaseState.OPEN,
    val nextType: FlexiblePhaseType? = FlexiblePhaseType.MAKE_READY,
    val nextState: FlexiblePhaseState? = FlexiblePhaseState.OPEN
) : Serializable
