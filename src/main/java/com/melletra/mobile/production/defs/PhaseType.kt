/*
 * Maps numeric phase type ids to constants through a lookup built once from values(), and unknown
 * ids resolve to NONE.
 */
package com.melletra.mobile.production.defs

enum class PhaseType private constructor(val phaseTypeId: Int) {
    NONE(0),
    SETUP(1),
    CAPTURE(2),
    FINISHING(3);

    companion object {
        private val lookup = values().associateBy { it.phaseTypeId }
        fun fromId(stateId: Int): PhaseType {
            return lookup[stateId] ?: NONE
        }
    }
}
