/*
 * Gson model that sums up a group of tasks: codes affected, a completion flag and time, a
 * reference, a start time, a task count and a nested StateStats with counts per state. Timestamps
 * stay as raw strings. No method ties the fields to each other, so completed, tasks_count and the
 * StateStats counts are only what the server reports.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskGroup {
    @SerializedName("codes_affected")
    @Expose
    private int codesAffected;
    /**
     * completed is a separate flag from completed_at, and a missing key reads as false even if
     * completed_at is set.
     */
    @SerializedName("completed")
    @Expose
    private boolean completed;
    @SerializedName("completed_at")
    @Expose
    private String completedAt;
    @SerializedName("reference")
    @Expose
    private String reference;
    @SerializedName("started_at")
    @Expose
    private String startedAt;
    @SerializedName("state_stats")
    @Expose
    private StateStats stateStats;
    /**
     * tasks_count is not checked against the sum of the StateStats counts. For example, 10 tasks
     * with 6 complete, 1 failed, 2 in-progress and 1 pending add up, but a mismatch is stored
     * unchanged.
     */
    @SerializedName("tasks_count")
    @Expose
    private int tasksCount;

    public int getCodesAffected() {
        return codesAffected;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public String getReference() {
        return reference;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public StateStats getStateStats() {
        return stateStats;
    }

    public int getTasksCount() {
        return tasksCount;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCodesAffected(int codesAffected) {
        this.codesAffected = codesAffected;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void setStateStats(StateStats stateStats) {
        this.stateStats = stateStats;
    }

    public void setTasksCount(int tasksCount) {
        this.tasksCount = tasksCount;
    }

    public class StateStats {

        @SerializedName("complete")
        @Expose
        private int complete;
        @SerializedName("failed")
        @Expose
        private int failed;
        /**
         * The JSON key has a hyphen, which a Java field name can't contain, so only this
         * annotation maps in-progress to inProgress; without it the count would stay 0.
         */
        @SerializedName("in-progress")
        @Expose
        private int inProgress;
        @SerializedName("pending")
        @Expose
        private int pending;

        public int getComplete() {
            return complete;
        }

        public int getFailed() {
            return failed;
        }

        public int getInProgress() {
            return inProgress;
        }

        public int getPending() {
            return pending;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public void setFailed(int failed) {
            this.failed = failed;
        }

        public void setInProgress(int inProgress) {
            this.inProgress = inProgress;
        }

        public void setPending(int pending) {
            this.pending = pending;
        }
    }
}
