/*
 * Holds the three colour resource ids that ScanningInstructionsLayout applies to its text and
 * icons, one for each scanning stage: initial, processing and finished. The values are plain
 * public fields, so they can be changed directly or through the setters. The layout reads them
 * through the getters each time its status is set.
 */
package com.melletra.mobile.android_ui.components;

public final class ScanningInstructionsColours {
    /**
     * The layout passes each value to Resources.getColor, so it must be a colour resource id, not
     * a packed ARGB colour.
     */
    public int scanningInstructionsInitColor;
    public int scanningInstructionsProcessingColor;
    public int scanningInstructionsFinishColor;

    /**
     * All three parameters are ints, so swapping their order still compiles but paints the wrong
     * stage.
     */
    public ScanningInstructionsColours(int scanningInstructionsInitColor, int scanningInstructionsProcessingColor, int scanningInstructionsFinishColor) {
        this.scanningInstructionsInitColor = scanningInstructionsInitColor;
        this.scanningInstructionsProcessingColor = scanningInstructionsProcessingColor;
        this.scanningInstructionsFinishColor = scanningInstructionsFinishColor;
    }

    public int getScanningInstructionsFinishColor() {
        return this.scanningInstructionsFinishColor;
    }

    public int getScanningInstructionsInitColor() {
        return this.scanningInstructionsInitColor;
    }

    public int getScanningInstructionsProcessingColor() {
        return this.scanningInstructionsProcessingColor;
    }

    public void setScanningInstructionsFinishColor(int scanningInstructionsFinishColor) {
        this.scanningInstructionsFinishColor = scanningInstructionsFinishColor;
    }

    public void setScanningInstructionsInitColor(int scanningInstructionsInitColor) {
        this.scanningInstructionsInitColor = scanningInstructionsInitColor;
    }

    public void setScanningInstructionsProcessingColor(int scanningInstructionsProcessingColor) {
        this.scanningInstructionsProcessingColor = scanningInstructionsProcessingColor;
    }

    @Override
    public String toString() {
        return "ScanningInstructionsColours{scanningInstructionsInitColor=" + this.scanningInstructionsInitColor + ", scanningInstructionsProcessingColor=" + this.scanningInstructionsProcessingColor + ", scanningInstructionsFinishColor=" + this.scanningInstructionsFinishColor + '}';
    }
}
