package com.melletra.mobile.android_sdk.util.managers;

import com.melletra.mobile.android_sdk.core.CodeData2D;
import com.melletra.mobile.android_sdk.def.CodeSpecialState;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.ProcessingStatus;
import com.melletra.mobile.android_sdk.def.ScanningContext;

import java.util.HashMap;

/**
 * Helper class that keeps track of the special conditions that should be invoked on the UI
 */
public class DoublePingSpecialCasesManager {
    /**
     * A map containing the server based params for each code
     */
    public final HashMap<String, CodeServerData> serverDataMap = new HashMap<>();

    /**
     * The current message being kept track of
     */
    public String currentMessage;

    /**
     * Whether a special state has been reported yet
     */
    public boolean specialStateReported;
    /**
     * Whether we have already received an initial auth response for the current message
     */
    public boolean authCompleted;

    /**
     * Examines the collected Code data to determine if there are any conditions to warn the user about
     * This is meant to be invoked by the UI layer to check if special messages should be displayed
     *
     * @param pingStatus The {@link ScanningContext} of when this method is invoked
     * @param data       The data from the most recent result
     * @param status     The latest authentication request processing status
     * @return Whether any special message should be displayed and if so which it should be
     */
    public CodeSpecialState evaluateSpecialState(ScanningContext pingStatus, CodeData2D data, ProcessingStatus status) {
        //Don't display a special state message if there is an unreadable/not proprietary code being read
        if (data.getState() == CodeState.UNREADABLE || data.getState() == CodeState.NOT_PROPRIETARY) {
            return CodeSpecialState.NONE;
        }
        // A completed or blocked auth only sets the flag. The message is not tracked on that call.
        if (pingStatus == ScanningContext.AUTH
                && (status == ProcessingStatus.COMPLETED || status == ProcessingStatus.BLOCKED)) {
            authCompleted = true;
        }
        else {
            String codeId = data.getMessage();
            // Runs only when the message changes, so a special state is looked up once for each
            // new code, not on every frame.
            if (currentMessage == null || codeId == null || !currentMessage.equals(codeId)) {
                // A null message leaves currentMessage as it was but still reaches the map lookup
                // below.
                if ((currentMessage == null || codeId == null || !currentMessage.equals(codeId)) && codeId != null) {
                    currentMessage = codeId;
                }
                CodeServerData serverData = serverDataMap.get(codeId);
                if (serverData != null) {
                    CodeSpecialState specialState;
                    // Server status 0 is inactive, 2 is blacklisted; training status 2 is trained
                    switch (serverData.status) {
                        case 0:
                            specialState = CodeSpecialState.INACTIVE;
                            break;
                        case 2:
                            specialState = CodeSpecialState.BLACKLISTED;
                            break;
                        default:
                            specialState = serverData.trainingStatus != 2 ? CodeSpecialState.UNTRAINED
                                    : CodeSpecialState.NONE;
                            break;
                    }
                    // At most one special state is reported until reset, even across several
                    // messages.
                    if (specialState != CodeSpecialState.NONE && !specialStateReported) {
                        specialStateReported = true;
                        return specialState;
                    }
                }
            }
        }
        return CodeSpecialState.NONE;
    }

    /**
     * Resets the manager discarding all the currently kept track data
     */
    public void reset() {
        currentMessage = null;
        specialStateReported = false;
        authCompleted = false;
    }

    /**
     * Sets the {@link CodeServerData} of a new message
     *
     * @param codeId         The of the input message (serial)
     * @param status         The server status code
     * @param trainingStatus The server training code
     * @param dismissed      Whether the call should be ignored
     * @return The new special state (if any) resulting from the change of the CodeServerData values
     * or if the save is skipped (if the method call is duplicate)
     */
    public CodeSpecialState setServerParamsAndCheck(String codeId, int status, int trainingStatus, boolean dismissed) {
        // Dismissed calls and null ids store nothing and report NONE.
        if (codeId != null && !dismissed) {
            CodeServerData serverParams = serverDataMap.get(codeId);
            if (serverParams != null) {
                serverParams.status = status;
                serverParams.trainingStatus = trainingStatus;
            }
            else {
                serverParams = new CodeServerData(status, trainingStatus);
            }
            serverDataMap.put(codeId, serverParams);
            CodeSpecialState specialState;
            switch (serverParams.status) {
                case 0:
                    specialState = CodeSpecialState.INACTIVE;
                    break;
                case 2:
                    specialState = CodeSpecialState.BLACKLISTED;
                    break;
                default:
                    specialState = serverParams.trainingStatus != 2 ? CodeSpecialState.UNTRAINED
                            : CodeSpecialState.NONE;
                    break;
            }
            // Params for a message that is not in focus are stored silently. evaluateSpecialState
            // reports them later, when that message is scanned.
            boolean isFocusedMessage = (currentMessage != null && currentMessage.equals(codeId));
            //Report the special state once, for the focused message, if auth has not completed yet
            if (isFocusedMessage && specialState != CodeSpecialState.NONE && !authCompleted
                    && !specialStateReported) {
                specialStateReported = true;
                return specialState;
            }
            return CodeSpecialState.NONE;

        }
        return CodeSpecialState.NONE;
    }

    /**
     * The server-side status of a given code
     */
    public static class CodeServerData {

        /**
         * The coded status returned by the server
         */
        public int status;
        /**
         * The coded training status returned by the server
         */
        public int trainingStatus;

        /**
         * The default constructor
         *
         * @param status         The server status
         * @param trainingStatus The server training status
         */
        public CodeServerData(int status, int trainingStatus) {
            this.status = status;
            this.trainingStatus = trainingStatus;
        }
    }
}
