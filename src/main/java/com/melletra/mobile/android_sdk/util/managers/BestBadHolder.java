package com.melletra.mobile.android_sdk.util.managers;

import com.melletra.mobile.android_sdk.core.CodeData2D;

/**
 * Helps keep track of the best bad {@link CodeData2D} saved chronologically in order to display it
 * in case of uncompleted scans
 */
public class BestBadHolder {

    /**
     * The best bad code saved
     */
    public CodeData2D bestBad;

    /**
     * Initializes an empty holder
     */
    public BestBadHolder() {
        reset();
    }

    /**
     * This method will receive a new {@link CodeData2D} bad result and will re-assign the best bad to it if:
     * - The holder is empty
     * - Your previously saved object doesn't match
     * - The new object matches and has a higher quality score
     *
     * @param newData The data to assess
     */
    public synchronized void evaluateAndUpdate(CodeData2D newData) {
        // A null argument is ignored. A different message always replaces the stored one, even
        // when its blur score is lower; a matching one replaces it only with a strictly higher
        // score, so ties keep the earlier result.
        if (newData != null && (!matchesContent(newData.getMessage())
                || bestBad == null || newData.getBlurScore() > bestBad.getBlurScore())) {
            switchData(newData);
        }
    }

    /**
     * Returns the best saved code or null
     * @return The best saved bad or null
     */
    public synchronized CodeData2D getBestBad() {
        return bestBad;
    }

    /**
     * Returns whether the param content (scanner output message) matches another by value.
     * @param content The message
     * @return Whether the content provided is the same as the stored object
     */
    public synchronized boolean matchesContent(String content) {
        // Comparison is by value against the stored message; with an empty holder this is always
        // false, whatever the content.
        return bestBad != null && bestBad.getMessage().equals(content);
    }


    /**
     * Resets the best bad to an empty holder
     */
    public synchronized void reset() {
        bestBad = null;
    }


    /**
     * Replaces the best bad data with the parameter
     * @param newBest The new best code
     */
    public synchronized void switchData(CodeData2D newBest) {
        bestBad = newBest;
    }
}
