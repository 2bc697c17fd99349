package com.melletra.mobile.android_sdk.core;

import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;
import com.melletra.mobile.android_sdk.util.managers.CaptureQualityManager;

/**
 * Data of currently processed frame.
 */
public class FrameData {
    public final CodeData2D currentCodeData;
    public final ProcessingStatus processingStatus;
    public final CaptureQualityManager.QualityProcessData qualityProcessData;
    public final ScanningContext scanningContext;

    /**
     * Creates data of given frame
     * @param scanningContext current scanning context
     * @param processingStatus current processing status
     * @param currentCodeData current 2D code data
     * @param qualityProcessData quality data
     */
    public FrameData(ScanningContext scanningContext, ProcessingStatus processingStatus, CodeData2D currentCodeData, CaptureQualityManager.QualityProcessData qualityProcessData) {
        this.scanningContext = scanningContext;
        this.processingStatus = processingStatus;
        this.currentCodeData = currentCodeData;
        this.qualityProcessData = qualityProcessData;
    }

    /**
     * @return currently processed data of 2D code ({@link CodeData2D})
     */
    public CodeData2D getCurrentCodeData() {
        return currentCodeData;
    }

    /**
     * @return current processing status
     */
    public ProcessingStatus getProcessingStatus() {
        return processingStatus;
    }

    /**
     * @return quality data of frame
     */
    public CaptureQualityManager.QualityProcessData getQualityProcessData() {
        return qualityProcessData;
    }

    /**
     * Returns "best" {@link CodeData2D} for given frame. It refers to the
     * {@link com.melletra.mobile.android_sdk.core.FrameData#currentCodeData} in most cases. The
     * only exception is the AUTH context when processing is completed with {@link CodeState#OK}
     * or is blocked; then the current best data of
     * {@link com.melletra.mobile.android_sdk.core.FrameData#qualityProcessData} is returned.
     */
    public CodeData2D getRelevantCodeData() {
        // In AUTH, when a frame finishes with OK or processing is blocked, the frame's own data is
        // replaced by the best data collected so far. currentCodeData must be non-null when the
        // status is COMPLETED, and qualityProcessData must be non-null in both cases.
        if (scanningContext == ScanningContext.AUTH && ((processingStatus == ProcessingStatus.COMPLETED
                && currentCodeData.getState() == CodeState.OK) || processingStatus == ProcessingStatus.BLOCKED)) {
            return qualityProcessData.getCurrentBestData();
        }
        return currentCodeData;
    }

    /**
     * @return current scanning context
     */
    public ScanningContext getScanningContext() { return scanningContext; }
}
