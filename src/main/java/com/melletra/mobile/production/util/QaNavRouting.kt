package com.melletra.mobile.production.util

/**
 * Pure routing decision for the QA navigation tabs.
 */
object QaNavRouting {

    /** What the navigation host should do when a tab is selected. */
    enum class Action {
        MAKE_READY,
        PRESS_RUN,
        FINISHING,
        /** Show the REF (referencing) warning. */
        SHOW_REF_WARNING,
        /** No action. */
        NONE
    }

    /**
     * Returns the action that [position] implies, given whether the session
     * is the user's own and whether it is a continuous print run session.
     */
    fun resolve(
        position: Int,
        isMySession: Boolean,
        isContinuousPrintRunSession: Boolean
    ): Action = when (position) {
        // The positions are even-numbered (0, 2, 4, 6), so odd positions fall through to NONE.
        0 -> {
            // Someone else's session always routes to FINISHING, whatever the continuous-run flag
            // says.
            if (!isMySession) {
                Action.FINISHING
            } else if (isContinuousPrintRunSession) {
                // Continuous print run sessions go to press run instead of make ready.
                Action.PRESS_RUN
            } else {
                Action.MAKE_READY
            }
        }
        2 -> {
            // Continuous print run sessions do nothing on the referencing tab, so no warning is
            // shown.
            if (isContinuousPrintRunSession) {
                Action.NONE
            } else {
                Action.SHOW_REF_WARNING
            }
        }
        4 -> Action.PRESS_RUN
        6 -> Action.FINISHING
        else -> Action.NONE
    }
}
