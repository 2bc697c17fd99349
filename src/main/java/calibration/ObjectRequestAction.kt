/*
 * Picks one of several authenticated web service calls by position and runs it when invoked,
 * passing sessionId as the id for every call. Each call sends the stored install UUID and the
 * token with a "JWT " prefix, both read at invocation time.
 */
package calibration

import com.melletra.mobile.calibration.data.CalibrationRepository
import com.melletra.mobile.qa.SwitchRepository

/**
 * repository is untyped because positions 0 to 5 cast it to CalibrationRepository and every other
 * position casts it to SwitchRepository, so passing the wrong repository for a position throws
 * ClassCastException.
 */
class ObjectRequestAction(val sessionId : Int, val position : Int, val repository: Any?) : () -> Any? {
    override fun invoke(): Any? {
        // Any position outside 0 to 5, negatives included, falls through to switchMembership.
        return when(position){
            0 ->{
                (repository as CalibrationRepository).webservice.getCalibrationSession(sessionId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)
            }
            1 ->{
                (repository as CalibrationRepository).webservice.getProofsheetSubstrates(sessionId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)
            }

            2 ->{
                (repository as CalibrationRepository).webservice.getSessionStatus(sessionId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)
            }
            3 ->{
                (repository as CalibrationRepository).webservice.getEquipment(sessionId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)
            }
            4 ->{
                (repository as CalibrationRepository).webservice.cancelSession(sessionId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)
            }
            5 ->{
                (repository as CalibrationRepository).webservice.submitSession(sessionId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)
            }
            else ->{
                (repository as SwitchRepository).webservice.switchMembership(sessionId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)
            }
        }
    }

}
