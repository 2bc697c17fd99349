package com.melletra.mobile.android_ui;

/**
 * Stages of the consumer scan overlay; the progress only grows from one stage to the next.
 */
public enum ScanStage {
    /**
     * Keep the percentages rising with the ordinal, because the overlay's progress only moves
     * forward from stage to stage.
     */
    STAGE0(0),
    STAGE1(25),
    STAGE2(50),
    STAGE3(75),
    STAGE4(100);

    private final int progressPercent;

    ScanStage(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public int getProgressPercent() {
        return progressPercent;
    }
}
