package com.melletra.mobile.calibration.ui

import androidx.lifecycle.ViewModel
import com.melletra.mobile.android_api.model.QA.CalibEquipment
import com.melletra.mobile.android_api.model.QA.CalibrationSession
import com.melletra.mobile.android_api.model.QA.CodeInfoPS
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.calibration.data.PsCodeItem

/**
 * State shared by the calibration screens of one CalibrationActivity: the scanned proofsheet, the
 * chosen substrate and equipment, the session (sessionId 0 means none yet) and its code grid.
 */
class CalibSharedViewModel : ViewModel() {
    /**
     * Every field starts empty and is filled screen by screen, so readers must handle null and a
     * sessionId of 0.
     */
    var psInfo: CodeInfoPS? = null
    var substrate: Substrate? = null
    var equipment: CalibEquipment? = null
    var calibSession: CalibrationSession? = null
    var sessionId: Int = 0
    var codesStatus: List<PsCodeItem>? = null
}
