package com.melletra.mobile.android_sdk.core.decoding;

/**
 * Thrown when a parameter string can't be read: a character outside the alphabet, or too few
 * characters for the requested fields.
 */
public class ParameterException extends Exception {
    /**
     * Also thrown by encode when a value does not fit its bit size.
     */
    public ParameterException(String message) {
        super(message);
    }
}
