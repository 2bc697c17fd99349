/*
 * Holds one session row's state: the session, an optional open phase, loading and ownership flags,
 * and pending next-phase info, each defaulting to null, false or empty.
 */
package com.melletra.mobile.production.ui.flexible.viewmodel

import com.melletra.mobile.android_api.model.QA.FlexibleQAPhase
import com.melletra.mobile.android_api.model.QA.FlexibleQaSession
import com.melletra.mobile.production.util.NextPhaseInfo

data class SessionItemUiModel(
    val session: FlexibleQaSession,
    val currentOpenPhase: FlexibleQAPhase? = null,
    val phaseLoading:Boolean=false,
    val tempNextPhaseInfo:NextPhaseInfo = NextPhaseInfo(),
    val isMySession:Boolean=false,
    val isReferencingDefault:Boolean=false
)
