/*
 * Wraps one paged, ordered and filtered session-list request as a no-argument function, so the
 * request runs only when the function is invoked.
 */
package calibration

import com.melletra.mobile.calibration.data.CalibrationRepository

class  CalibrationSessionsCall(val repository: CalibrationRepository, val fetchedPage: Int, val itemsPerPage: Int, val orderBy: Int, val filter: Int): () -> Any?{
    override fun invoke(): Any? {
        // The four integer settings are sent as strings, and the token is read at call time.
        return repository.webservice.getCalibrationSessions("qa", repository.prefs.installUuid, "JWT " + repository.prefs.token, fetchedPage.toString(), itemsPerPage.toString(), orderBy.toString(), filter.toString())
    }
}
