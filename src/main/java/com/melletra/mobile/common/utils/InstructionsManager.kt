package com.melletra.mobile.common.utils

/**
 * Lets a temporary instruction through at most once every 1000 ms; the first one shows at once.
 */
class InstructionsManager {
    /**
     * Zero lets the first call through, since any current clock reading is more than 1000 ms past
     * it.
     */
    private var lastShownTime = 0L

    fun showInstructions(): Boolean {
        val now = System.currentTimeMillis()
        // A refused call leaves lastShownTime alone, so the window counts from the last
        // instruction actually shown, not the last request.
        if (now < lastShownTime + 1000) {
            return false
        }
        lastShownTime = now
        return true
    }
}
