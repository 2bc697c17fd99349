/*
 * Defers one call, chosen by kind, until invoke runs. Each branch casts owner and payload to the
 * types that kind fixes, so a wrong owner or payload throws ClassCastException only at invoke, not
 * at construction. Most branches send "qa", the install UUID and a "JWT "-prefixed token from the
 * owner's prefs. Kind 2 makes no network call and builds Koin injection parameters instead.
 */
package com.melletra.mobile.production.data

import com.melletra.mobile.android_api.EnterpriseApiManager
import com.melletra.mobile.android_api.model.QA.CalibrationSession
import com.melletra.mobile.android_api.model.QA.CodeInfoPS
import com.melletra.mobile.android_api.model.QA.FlexibleDevice
import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.qa_authentication.data.AuthRepository
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody
import org.koin.core.parameter.parametersOf

class QaApiCallFactory(
    private val kind: Int,
    private val owner: Any?,
    private val payload: Any?
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> with(owner as NavRepository) {
            api.postDeviceRegister(
                "qa",
                prefs.installUuid,
                "JWT ${prefs.token}",
                payload as FlexibleDevice
            )
        }
        // A consumer api is built from prefs.baseUrl on every invoke, and the first argument is
        // passed as an empty string.
        1 -> with(owner as NavRepository) {
            EnterpriseApiManager.getConsumerApi(prefs.baseUrl).authenticate(
                "", "qa",
                prefs.installUuid,
                "JWT ${prefs.token}",
                payload as Map<String, RequestBody>
            )
        }
        // The Ref's element is read at invoke time, so a value assigned to the ref after
        // construction is the one passed with workOrder.
        2 -> with(owner as QaNavActivity) {
            parametersOf(workOrder, (payload as Ref.ObjectRef<*>).element)
        }
        // This branch uses AuthRepository's prefs and an enterprise api built fresh from its
        // baseUrl, while kinds 0 and 1 go through NavRepository.
        3 -> with(owner as AuthRepository) {
            EnterpriseApiManager.getEnterpriseApi(prefs.baseUrl).getCodeInfoByPost(
                "qa",
                prefs.installUuid,
                "JWT ${prefs.token}",
                payload as String
            )
        }
        // Kinds 4, 5 and the fallback all use the CalibrationRepository's webservice.
        4 -> with(owner as CalibrationRepository) {
            webservice.createCalibrationSession(
                "qa",
                prefs.installUuid,
                "JWT ${prefs.token}",
                payload as CalibrationSession.SessionCreator
            )
        }
        5 -> with(owner as CalibrationRepository) {
            webservice.getCalibrationCodeInfo(
                "qa",
                prefs.installUuid,
                "JWT ${prefs.token}",
                payload as CodeInfoPS.Request
            )
        }
        else -> with(owner as CalibrationRepository) {
            // Every kind outside 0 to 5 posts the multipart capture. Because of erasure, the cast
            // checks only that payload is a Map, not its key or value types.
            webservice.postCalibCapture(
                "qa",
                prefs.installUuid,
                "JWT ${prefs.token}",
                payload as Map<String, RequestBody>
            )
        }
    }
}
