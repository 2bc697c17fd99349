/*
 * Keeps one CodeData per scanned message in codeDataMap and tracks which message, and which entry,
 * is current. setCurrentMessage switches the current pair only when a different non-null message
 * arrives, reusing the cached entry or creating and caching one from the local params.
 * setServerParams writes server params into a message's entry, creating it if needed, and replaces
 * currentParams only when that message is already current. reset clears the current pair but keeps
 * the map, so cached entries outlive resets.
 */
package com.melletra.mobile.android_sdk.util.managers;

import com.melletra.mobile.android_sdk.core.sgv.EncodedParams;
import com.melletra.mobile.android_sdk.def.CodeData;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class DoublePingManager {
    public final HashMap<String, CodeData> codeDataMap = new HashMap<>();
    public String currentMessage;
    public CodeData currentParams;

    public CodeData getCodeData(String message) {
        return codeDataMap.get(message);
    }

    public String getCurrentMessage() {
        return currentMessage;
    }

    public CodeData getCurrentParams() {
        return currentParams;
    }

    /**
     * A null on either side counts as a different message, so null never matches, not even null
     * against null.
     */
    public boolean isSameMessage(String message) {
        return currentMessage != null && message != null && currentMessage.equals(message);
    }

    public void reset() {
        currentMessage = null;
        currentParams = null;
    }

    public void setCurrentMessage(String message, EncodedParams localParams) {
        boolean sameMsg = isSameMessage(message);
        // Repeating the current message does nothing, so its entry is not replaced or looked up
        // again on every result; a null message is ignored and leaves the previous current pair in
        // place.
        if (!sameMsg){
            if (message != null) {
                currentMessage = message;
                CodeData savedCodeData = codeDataMap.get(message);
                if (savedCodeData != null){
                    currentParams = savedCodeData;
                }
                else {
                    // New entries get localParams != null, false and 0 as their last three
                    // arguments, whereas setServerParams passes true, true and its bias.
                    currentParams = new CodeData(message, localParams,  localParams != null, false, 0);
                    codeDataMap.put(message, currentParams);
                }
            }
        }
    }

    public void setServerParams(String message, @NotNull EncodedParams params, int blurThresholdBias) {
        boolean sameMsg = isSameMessage(message);
        // For a message that is not current, only the map is touched and currentParams stays as it
        // was.
        if (!sameMsg){
            if (message != null) {
                CodeData savedCodeData = codeDataMap.get(message);
                if (savedCodeData != null ){
                    savedCodeData.setHasServerSettings(true);
                    savedCodeData.setBlurThresholdBias(blurThresholdBias);
                    savedCodeData.setEncodedParams(params);

                }
                else {
                    savedCodeData = new CodeData(message, params, true, true, blurThresholdBias);
                }
                codeDataMap.put(message, savedCodeData);
            }
        }
        else {
            // For the current message, the stored entry is updated and also assigned to
            // currentParams, so getCurrentParams gives the server values at once.
            if (message != null) {
                CodeData savedData = codeDataMap.get(message);
                savedData.setHasServerSettings(true);
                savedData.setBlurThresholdBias(blurThresholdBias);
                savedData.setEncodedParams(params);
                codeDataMap.put(message, savedData);
                currentParams = savedData;
            }
        }
    }
}
