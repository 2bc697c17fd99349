package com.melletra.mobile.android_sdk.core.sgv;

import java.io.Serializable;

/**
 * Parameters decoded from the parameter string of a code id; one subclass per version.
 */
public abstract class EncodedParams implements Serializable {

    /**
     * Subclasses are Serializable through this class, so their fields must be serializable too.
     */
    public abstract int getVersion();

    public abstract int getCellSizeInPixels();

    /**
     * Whether the fingerprint lies outside the code, so blur is judged on its markers.
     */
    public abstract boolean isFpOutside();
}
