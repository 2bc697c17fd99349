/*
 * Counts reads of a single message. restart sets the message and starts the count at 1,
 * incrementRetries adds one per further read, and reset goes back to a zero count with an empty
 * message.
 */
package com.melletra.mobile.android_sdk.util.managers;

public class InsufficientQualityRetriesManager {
    public int nbReads;
    public String message = "";

    public InsufficientQualityRetriesManager() {
        this.nbReads = 0;
    }

    public String getMessage() {
        return message;
    }

    public int getNbReads() {
        return nbReads;
    }

    public void incrementRetries() {
        nbReads += 1;
    }

    /**
     * The message starts as the empty string, not null, so after reset only an empty input
     * matches.
     */
    public boolean isSameMessage(String message) {
        return this.message != null && message != null && this.message.equals(message);
    }

    public void reset() {
        nbReads = 0;
        message = "";
    }
    public void restart(String message) {
        nbReads = 1;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNbReads(int nbReads) {
        this.nbReads = nbReads;
    }
}
