/*
 * Defers a lookup for one equipment and substrate pair to a no-argument function, reading the
 * stored credentials only when it is invoked.
 */
package calibration

import com.melletra.mobile.calibration.data.CalibrationRepository

class EquipmentSubstrateCall(val repository: CalibrationRepository, val equipmentId : Int, val substrateId : Int): ()-> Any?{
    override fun invoke(): Any? {
        return repository.webservice.getEquipmentSubstrate(equipmentId, substrateId, "qa", repository.prefs.installUuid, "JWT " + repository.prefs.token)

    }
}
