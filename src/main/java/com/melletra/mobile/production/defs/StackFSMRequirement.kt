/*
 * Contract for types exposing an integer stateId, as QualityReassessmentState does.
 */
package com.melletra.mobile.production.defs

interface StackFSMRequirement {
    val stateId: Int
}
