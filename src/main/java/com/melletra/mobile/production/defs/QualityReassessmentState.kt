/*
 * Idle and active states, whose stateId satisfies StackFSMRequirement.
 */
package com.melletra.mobile.production.defs

enum class QualityReassessmentState(override val stateId: Int) : StackFSMRequirement {
    IDLE(0),
    ACTIVE(1)
}
