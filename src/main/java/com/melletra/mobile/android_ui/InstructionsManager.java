/*
 * Throttles instructions: canShowInstruction is true once at least 1000 ms have passed since the
 * recorded time.
 */
package com.melletra.mobile.android_ui;

class InstructionsManager {
    public long lastShownTime;

    public boolean canShowInstruction() {
        return System.currentTimeMillis() >= lastShownTime + 1000;

    }

    public void setLastShownTime(long lastShownTime) {
        this.lastShownTime = lastShownTime;
    }
}
