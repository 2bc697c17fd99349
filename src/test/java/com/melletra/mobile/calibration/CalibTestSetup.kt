package com.melletra.mobile.calibration

import android.app.Application
import com.melletra.mobile.android_sdk.camera.CameraScan
import standin.CalibrationState
import standin.StandInServer

/** What the calibration tests share: a phone past the start gate and logged in, and the stand-in's proofsheets. */
internal object CalibTestSetup {
    /** Proofsheet 7 is for substrate 3 only, 8 allows any of its substrates (3, 4); both on equipment 5. */
    const val PS_ONE_SUBSTRATE = "ST://PROOFSHEET/7/S3/R1/C1/"
    const val PS_ANY_SUBSTRATE = "ST://PROOFSHEET/8/R1/C1/"

    /**
     * Logs in first, then seeds equipment 5, substrates 3 and 4 on it, and proofsheets 7 and 8,
     * each with a 2 by 2 grid.
     */
    fun start(server: StandInServer): Application {
        val app = CameraScan.loggedIn(server)
        val cal = server.state.calibration
        cal.equipment[5] = CalibrationState.Equipment(5, "Press 5")
        cal.substrates[3] = CalibrationState.Substrate(3, "Gloss", 5)
        cal.substrates[4] = CalibrationState.Substrate(4, "Matte", 5)
        // The boolean matches the rule above: false for 7, which takes substrate 3 only, and true
        // for 8.
        cal.addProofsheet(CalibrationState.Proofsheet(7, "PS 7", 5, 2, 2, false, listOf(3)), "ps7")
        cal.addProofsheet(CalibrationState.Proofsheet(8, "PS 8", 5, 2, 2, true, listOf(3, 4)), "ps8")
        // Each code string maps to its proofsheet, row and column, 1-based as in R1/C1.
        cal.codes[PS_ONE_SUBSTRATE] = CalibrationState.Code(7, 1, 1)
        cal.codes[PS_ANY_SUBSTRATE] = CalibrationState.Code(8, 1, 1)
        return app
    }
}
