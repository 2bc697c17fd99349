package com.melletra.mobile.android_sdk.core;

import com.melletra.mobile.android_sdk.core.sgv.EncodedParams;
import com.melletra.mobile.android_sdk.def.BarcodeFormatST;
import com.melletra.mobile.android_sdk.def.CodeOrigin;
import com.melletra.mobile.android_sdk.def.CodeState;
import com.melletra.mobile.android_sdk.def.MatcherResultBase;

import java.io.Serializable;

/**
 * Data obtained from barcode scanning
 */
public class BarcodeData implements Serializable {
    /**
     * A fresh instance has every field null. getData always sets the state, but the other fields
     * stay null for states that return early.
     */
    private CodeState state;
    private CodeOrigin origin;
    private String message;
    private EncodedParams encodedParams;
    /**
     * Set only for REGULAR-origin codes whose parameter string decodes; for any other state it
     * stays null.
     */
    private int[] params;
    /**
     * Null only when no barcode was decoded. Otherwise it is set before any state other than
     * UNREADABLE.
     */
    private MatcherResultBase matcherResult;
    private BarcodeFormatST barcodeFormat;

    /**
     * @return barcode format specific for MelleTra codes
     */
    public BarcodeFormatST getBarcodeFormat() {
        return barcodeFormat;
    }

    /**
     * Sets scanned barcode format
     * @param barcodeFormat scanned barcode format
     */
    public void setBarcodeFormat(BarcodeFormatST barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    /**
     * Returns encoded params (used only internally)
     * @return encoded params
     */
    public EncodedParams getEncodedParams() { return encodedParams; }

    /**
     * Returns matcher result (format specific, used only internally)
     * @return format specific matcher result
     */
    public MatcherResultBase getMatcherResult() {
        return matcherResult;
    }

    /**
     * Returns message obtained from 2D barcode
     * @return message obtained from barcode
     */
    public String getMessage() { return message; }

    /**
     * Return parameters obtained from barcode (if any - according to code state)
     * @return as described in CodeState
     */
    public int[] getParams() {
        // Returns the stored array itself, so changes made by a caller show up in this object.
        return params;
    }

    /**
     * Returns code origin
     * @return code origin
     */
    public CodeOrigin getOrigin() {
        return origin;
    }

    /**
     * Returns barcode's state
     * @return barcode's state
     */
    public CodeState getState() {
        return state;
    }

    /**
     * Sets encoded params (used only internally)
     * @param encodedParams encoded params
     */
    public void setEncodedParams(EncodedParams encodedParams) {
        this.encodedParams = encodedParams;
    }

    /**
     * Sets matcher result (format specific, used only internally)
     * @param matcherResult format specific result
     */
    public void setMatcherResult(MatcherResultBase matcherResult) {
        this.matcherResult = matcherResult;
    }

    /**
     * Sets message obtained from barcode
     * @param message message obtained from barcode
     */
    public void setMessage(String message) { this.message = message; }

    /**
     * Sets parameters obtained from barcode
     * @param params as described in CodeState
     */
    public void setParams(int[] params) {
        // Keeps the caller's array reference without copying it.
        this.params = params;
    }

    /**
     * Sets code origin
     * @param origin code origin
     */
    public void setOrigin(CodeOrigin origin) {
        this.origin = origin;
    }

    /**
     * Sets state
     * @param state barcode's state
     */
    public void setState(CodeState state) {
        this.state = state;
    }
}
