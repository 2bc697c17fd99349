/*
 * Gson model of a work order session's status: permission and phase flags, the session object, its
 * id and a status string. It implements Serializable, so Java serialization of an instance also
 * writes the nested QaSession. Several accessors use names unlike their fields, such as
 * isFinishingPhaseOpened for is_finishing_open.
 */
package com.melletra.mobile.android_api.model.QA;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Work order session status model
 */
public class WoSessionStatus implements Serializable {
    @SerializedName("can_open")
    @Expose
    private boolean canOpen;

    @SerializedName("is_finishing_open")
    @Expose
    private boolean is_finishing_open;

    @SerializedName("is_setup_complete")
    @Expose
    private boolean is_setup_complete;

    @SerializedName("is_my_session")
    @Expose
    private boolean is_my_session;

    @SerializedName("session")
    @Expose
    private QaSession session;
    /**
     * session_id is a separate key from session, and nothing here ties it to the nested session
     * object.
     */
    @SerializedName("session_id")
    @Expose
    private int sessionId;
    @SerializedName("status")
    @Expose
    private String status;

    public QaSession getSession() {
        return session;
    }

    public int getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public boolean isFinishingPhaseOpened() {
        return is_finishing_open;
    }

    public boolean isIs_my_session() {
        return is_my_session;
    }

    public boolean isSetupCompleted() {
        return is_setup_complete;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }

    public void setFinishingPhaseOpened(boolean is_finishing_open) {
        this.is_finishing_open = is_finishing_open;
    }

    public void setIs_my_session(boolean is_my_session) {
        this.is_my_session = is_my_session;
    }

    public void setSession(QaSession session) {
        this.session = session;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSetupCompleted(boolean is_setup_complete) {
        this.is_setup_complete = is_setup_complete;
    }

    public void setStatus(String status) {
        this.status = status;

    }

}
