package com.melletra.mobile.android_sdk.util.managers;

import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.def.CaptureQualityEvent;
import com.melletra.mobile.android_sdk.def.CodeState;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Decides when a scan should stop: too many usable but blurred reads, or the timeout. Until
 * addToSetup has seen five frames, treatResult returns null.
 */
public class CaptureQualityManager {
    /**
     * The time it takes to reach the timeout set (default value)
     */
    public static final int DEFAULT_TIMEOUT = 5;
    /**
     * The default margin to allow for blur in relation to the blur score thresh
     */
    public static final int DEFAULT_LOWER_THRESH_MARGIN = 20;

    /**
     * The best bad {@link CodeData2D} the manage will hold track of
     */
    public final BestBadHolder bestBadHolder = new BestBadHolder();

    /**
     * The blur threshold
     */
    public float blurThreshold;

    /**
     * The number of usable (OK/blurry/glare) results needed to report insufficient quality
     */
    public int blurCountThreshold;
    /**
     * The timeout in milliseconds
     */
    public final long timeoutMillis;
    /**
     * How elastic should the quality threshold be when considering what should be considered blurred
     */
    public final int lowerThresholdMargin;

    /**
     * The OPERATIVE lower threshold (The upper threshold is the blur threshold, any score in between in view with lots of fails is considered blurred)
     */
    public float lowerThreshold;
    /**
     * A scale used to convert millisecond timestamps to percentage time-based progress
     */
    public final float timeoutPercentScale;
    /**
     * The number of success/blurs to keep track of
     */
    public int insufQualWindowSize;
    /**
     * How many of the most recent results are checked for activity when the timeout is reached
     */
    public int blockingActivityDetectionSize;

    public float accumulatedFrameTime;

    public int blurCount = 0;

    /**
     * The last n scanner recognition results, used to keep track of activity in view
     */
    public final ArrayDeque<Boolean> recentResults;

    public boolean setup = false;
    public int frameCount = 0;
    // Start of the timeout window, pushed forward by the processing time of some results
    public long setupTimestamp;

    /**
     * Constructor using the default timeout and lower threshold value
     * @param blurThreshold The blur threshold
     *
     */
    public CaptureQualityManager(float blurThreshold) {
        recentResults = new ArrayDeque<>();
        this.blurThreshold = blurThreshold;
        timeoutMillis = DEFAULT_TIMEOUT * 1000;
        lowerThresholdMargin = DEFAULT_LOWER_THRESH_MARGIN;// The "depth" of the margin parameter (how much difference between quality scores allowed for "blurred" to happen)
        // Converts elapsed milliseconds to a percentage; with the 5 s default this is 100 / 5000 =
        // 0.02 per millisecond.
        timeoutPercentScale = 100f / timeoutMillis;
        updateLowerThreshold(blurThreshold);
    }

    /**
     *
     * @param blurThreshold The blur threshold
     * @param timeoutSeconds The time it takes to reach the timeout (MINIMUM 1 SECOND)
     * @param lowerThresholdMargin The "depth" of the margin parameter (how much difference between quality
     *                             the lower limit for blur in quality score)
     */
    public CaptureQualityManager(float blurThreshold, int timeoutSeconds, int lowerThresholdMargin) {
        recentResults = new ArrayDeque<>();
        if (timeoutSeconds < 1){
            throw new IllegalArgumentException("The timeout length(" + timeoutSeconds +
                    ") can't be lower than 1 second");
        }
        // The margin may not exceed the threshold, so the lower threshold (blurThreshold - margin)
        // is never negative.
        if (lowerThresholdMargin < 0 || lowerThresholdMargin > blurThreshold){
            throw new IllegalArgumentException("The lower threshold margin(" + lowerThresholdMargin +
                    ") can't be negative or bigger than the blur threshold");
        }
        timeoutMillis = timeoutSeconds * 1000;
        this.lowerThresholdMargin = lowerThresholdMargin;
        this.blurThreshold = blurThreshold;
        timeoutPercentScale = 100f / timeoutMillis;
        updateLowerThreshold(blurThreshold);
    }

    /**
     * Checks if the best bad holder has an entry with blur score high enough to consider the read
     * activity as a decent effort instead of a struggle.
     *
     * @return Whether the best bad saved for the same content (if it exists) is above the lower (struggling) threshold.
     */
    public final synchronized boolean isBestBadAboveThreshold(){
        return bestBadHolder != null && bestBadHolder.getBestBad() != null
                && bestBadHolder.getBestBad().getBlurScore() >= lowerThreshold;
    }

    /**
     * Use recent frame processing times and sizes to calculate dimensions for the embedded
     * queues used by the manager
     *
     * @param currentTimestamp The current time since the last "reset"
     * @param processingTimeMillis The time necessary for the current result to be registered by the scanner
     *                             (without any queues or artificial block, meaning pure processing speed + frame arrival delays)
     * @param newData          The most recently processed code data (scanner result)
     * @return Whether the setup was setup (true) or it needs to wait for more frames (false)
     */
    public boolean addToSetup(long currentTimestamp, long processingTimeMillis, CodeData2D newData) {
        // Usable results seen during setup already feed the best bad, so a good early read is not
        // lost before the queue exists.
        if(newData.getState() == CodeState.BLURRY || newData.getState() == CodeState.GLARE || newData.getState() == CodeState.OK){
            bestBadHolder.evaluateAndUpdate(newData);
        }
        // Each frame adds a fifth of its time, so after five frames this is the average frame
        // time. Example: frames of 100 ms give 100.
        accumulatedFrameTime += (processingTimeMillis / 5.0F);
        frameCount++;

        // Sizing happens exactly once, on the fifth frame. Later calls raise frameCount past 5 and
        // leave the sizes untouched until reset.
        if (frameCount == 5) {
            // The window holds about the number of frames that fit in the timeout, with a floor of
            // 10. Example: 5000 ms / 100 ms = 50; 40 ms frames give 125.
            insufQualWindowSize = (int) Math.max((float)timeoutMillis / accumulatedFrameTime, 10);
            // 60% of the window must be usable reads to report too blurry. Example: window 50
            // gives 30.
            blurCountThreshold = (int) Math.floor(0.6F * (float)insufQualWindowSize);
            setupTimestamp = currentTimestamp;
            setup = true;
            // The activity check looks at a third of the window, with at least 10. Example: window
            // 50 gives 16; window 10 gives 10.
            blockingActivityDetectionSize = Math.max(insufQualWindowSize / 3, 10);
            return true;
        }
        return false;
    }

    /**
     * Updates the lower threshold value to be blurThresh - lowerThresholdMargin
     * @param blurThresh The received threshold
     */
    public final synchronized void updateLowerThreshold(float blurThresh){
        this.lowerThreshold = blurThresh - lowerThresholdMargin;
    }

    public int getBlockingActivityDetectionSize() {
        return blockingActivityDetectionSize;
    }

    public int getBlurCountThreshold() {
        return blurCountThreshold;
    }

    public float getBlurThreshold() {
        return blurThreshold;
    }

    public int getInsufQualWindowSize() {
        return insufQualWindowSize;
    }

    public boolean isSetup() {
        return setup;
    }

    /**
     * setupTimestamp is not cleared here; addToSetup sets it again when setup completes.
     */
    public void reset(){
        setup = false;
        insufQualWindowSize = 0;
        blurCountThreshold = 0;
        blockingActivityDetectionSize = 0;

        accumulatedFrameTime = 0;
        blurCount = 0;
        frameCount = 0;

        recentResults.clear();
        bestBadHolder.reset();
    }

    /**
     * Changing the threshold also moves the lower threshold, which keeps the same margin below it.
     */
    public void setBlurThreshold(float blurThreshold){
        this.blurThreshold = blurThreshold;
        updateLowerThreshold(blurThreshold);
    }

    /**
     * Takes a single scanner result and (if it's in setup mode) all the info gathered so far is returned
     * This includes any detected problems (timeouts, situations in which the scan should be stopped etc).
     * However, if the queue is not ready AND the scan has not timed out the info provided here might not be useful
     * @param newData The most recently processed code data
     * @param currentTimestamp The current timestamp
     * @param processingDuration The processing time of the result
     * @return Information about the current state of the scanning process (timeout, bad quality etc).
     * If a scan should be stopped then a QualityProcessData is returned.
     * If the manager is awaiting initialization then null is returned.
     * Otherwise a QualityProcessData containing a NONE {@link CaptureQualityEvent} is returned and some
     * of the UI elements can be refreshed if necessary
     */
    public QualityProcessData treatResult(CodeData2D newData, long currentTimestamp, long processingDuration) {
        if (!setup) {
            return null;
        }
        if (newData.getState() != CodeState.OK && newData.getState() != CodeState.BLURRY
                && newData.getState() != CodeState.GLARE && newData.getState() != CodeState.UNREADABLE) {
            // Results other than OK, BLURRY, GLARE or UNREADABLE push the timeout start forward by
            // their processing time, so that time does not count toward the timeout.
            setupTimestamp += processingDuration;
        }


        // Remove the oldest entry once the queue is full
        if (recentResults.size() >= insufQualWindowSize) {
            // The queue keeps one window of results. blurCount counts only the true entries
            // that are still queued, so it drops when a true entry leaves.
            boolean oldRes = recentResults.poll();
            if (oldRes) { blurCount--; }
        }

        // Usable entry
        if (newData.getState() == CodeState.BLURRY || newData.getState() == CodeState.GLARE
                || newData.getState() == CodeState.OK) {
            recentResults.add(true);
            blurCount++;
            bestBadHolder.evaluateAndUpdate(newData); // Update in case of better bad result
        }
        else { // Failed entry
            recentResults.add(false);
        }

        // Report too blurry if the number of bad quality results has reached the max allowed blurCount
        if (blurCount >= blurCountThreshold && isBestBadAboveThreshold()) {
            QualityProcessData result = new QualityProcessData(CaptureQualityEvent.TOO_BLURRY,
                    bestBadHolder.getBestBad(), 100f, 100f);
            reset();
            return result;

        }
        //Manage normal operation
        else if (currentTimestamp >= setupTimestamp + timeoutMillis) {
            // Timeout conditions met, check if there was activity in the last few frames (not just due to a UI blockage)
            Iterator<Boolean> recentIterator = recentResults.descendingIterator();
            int i = 0, nonBlanks = 0;
            // Counts usable results among the newest blockingActivityDetectionSize entries, or
            // fewer if the queue is shorter.
            while (recentIterator.hasNext() && i < blockingActivityDetectionSize) {
                if (recentIterator.next()) {
                    nonBlanks++;
                }
                i++;
            }

            QualityProcessData result;
            //hasActivity
            if (nonBlanks >= Math.max(1F, blockingActivityDetectionSize * 0.1F)) {
                result = isBestBadAboveThreshold() ?
                        new QualityProcessData(CaptureQualityEvent.TIMEOUT_STRUGGLING, bestBadHolder.getBestBad(), 100f, 100f )
                        :
                        new QualityProcessData(CaptureQualityEvent.TIMEOUT_LOW_QUALITY, bestBadHolder.getBestBad(), 100f, 100f);
            }
            else {
                result = new QualityProcessData(CaptureQualityEvent.TIMEOUT_LOW_ACTIVITY, bestBadHolder.getBestBad(), 100f, 100f);
            }
            reset();
            return result;
        }
        else {// Normal read cycle
            // Progress can exceed 100 only when the timeout branch above has not run, so here it
            // stays below 100.
            float percent = (currentTimestamp - setupTimestamp) * timeoutPercentScale;
            // The read progress divides by blurCountThreshold, which is at least 6 once setup is
            // done (floor(0.6 * 10)).
            return new QualityProcessData(CaptureQualityEvent.NONE, bestBadHolder.getBestBad(),
                    percent, blurCount * 100f / blurCountThreshold);
        }
    }


    /**
     * The results of a capture qualification process
     */
    public static class QualityProcessData {
        /**
         * An event that occurred/should occur based on collected data hitting timeouts/quality thresholds etc/
         */
        public final CaptureQualityEvent captureQualityEvent;

        /**
         * The highest quality data that can be provided to the user for cases in which a scan fails
         */
        public final CodeData2D currentBestData;

        /**
         * The percentage of the read progress if no timeout has ocurred yet
         */
        public final float timeoutPercent;


        /**
         * The percentage of the quality progress if no timeout or successful scan has ocurred yet
         * Calculated from the number of usable reads so far
         */
        public final float timeoutReadFramesPercent;

        /**
         * Constructs a new {@link QualityProcessData} for the given data
         * @param event The {@link CaptureQualityEvent} that should occur
         * @param currentBestData The best bad to show to the user
         * @param timeoutPercent The percentage of the timeout progress if no events have made it to occur
         */
        public QualityProcessData(CaptureQualityEvent event, CodeData2D currentBestData, float timeoutPercent, float timeoutReadFramesPercent){
            this.captureQualityEvent = event;
            this.currentBestData = currentBestData;
            this.timeoutPercent = timeoutPercent;
            this.timeoutReadFramesPercent = timeoutReadFramesPercent;
        }

        /**
         * Returns the {@link CaptureQualityEvent} that has been triggered (or NONE if no event has been triggered)
         * @return The {@link CaptureQualityEvent} provided
         */
        public CaptureQualityEvent getCaptureQualityEvent() { return captureQualityEvent; }

        /**
         * Returns the best bad {@link CodeData2D} that has been reported so far
         * @return The best bad {@link CodeData2D} that has been reported so far
         */
        public CodeData2D getCurrentBestData() { return currentBestData; }

        /**
         * A value from 0 to 100f inclusive representing the time percent passed since the first frame to trigger a time out.
         * If another event occurs before the timeout comes this value won't be correct
         * @return The percent of time passed since the first frame
         */
        public float getTimeoutPercent() { return timeoutPercent; }

        /**
         * A percent in relation to the number of valid frames that have been read with the current frame accounted for
         * @return The read frames percent
         */
        public float getTimeoutReadFramesPercent() {
            return timeoutReadFramesPercent;
        }
    }
}
