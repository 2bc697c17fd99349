/*
 * Maps production stages across local id, server id, display name and phase type; companion
 * lookups resolve each key back to a stage, falling back to NONE when unmatched.
 */
package com.melletra.mobile.production.defs

enum class ProductionState(val stateId: Int, val serverStateId: Int, val stageName: String, val phaseType: PhaseType) {
    /**
     * Each server id is the local id plus one, so fromId(2) and fromServerId(3) both give PR.
     */
    NONE(-1, 0, "None", PhaseType.NONE),
    MR(0, 1, "Make Ready", PhaseType.SETUP),
    REF(1, 2, "Referencing", PhaseType.SETUP),
    PR(2, 3, "Press Run", PhaseType.CAPTURE),
    LPR(3, 4, "Investigation", PhaseType.CAPTURE),
    SMR(4, 5, "Strict Make Ready", PhaseType.SETUP),
    CPR(5, 6, "Press Run", PhaseType.CAPTURE),
    FINISHING(6, 7, "Finishing", PhaseType.FINISHING),
    FINISHING_INVESTIGATING(7, 8, "Finishing Investigation", PhaseType.FINISHING),
    END(8, 9, "End", PhaseType.NONE);


    companion object {
        private val lookup = ProductionState.values().associateBy(ProductionState::stateId)
        private val lookupServerId = ProductionState.values().associateBy(ProductionState::serverStateId)
        /**
         * associateBy keeps the last entry per key, so "Press Run" resolves to CPR, not PR.
         */
        private val lookupName = ProductionState.values().associateBy(ProductionState::stageName)
        /**
         * Phase types repeat, so fromStage(SETUP) gives SMR, CAPTURE gives CPR, and NONE gives
         * END.
         */
        private val lookupPhaseType = ProductionState.values().associateBy(ProductionState::phaseType)

        fun fromId(stateId: Int): ProductionState = lookup[stateId] ?: NONE
        fun fromName(stageName: String): ProductionState = lookupName[stageName] ?: NONE
        fun fromServerId(serverStateId: Int): ProductionState = lookupServerId[serverStateId] ?: NONE
        fun fromStage(stage: PhaseType): ProductionState = lookupPhaseType[stage] ?: NONE
    }
}
