package com.melletra.mobile.android_sdk.core.decoding;

/**
 * Character sets a parameter string can be written in.
 */
public enum EncodingFormat {
    /**
     * 32 symbols of the QR alphanumeric set that also fit a code id, 5 bits each.
     */
    QR_LIMITED_ALPHANUMERIC("0123456789ABCDEFGHJKMNPQRSTVWXYZ", 5);

    private final String alphabet;
    private final int bitsPerChar;

    /**
     * The alphabet must hold exactly 2^bitsPerChar symbols (here 32 for 5), so every index maps to
     * one character.
     */
    EncodingFormat(String alphabet, int bitsPerChar) {
        this.alphabet = alphabet;
        this.bitsPerChar = bitsPerChar;
    }

    public String getAlphabet() {
        return alphabet;
    }

    public int getBitsPerChar() {
        return bitsPerChar;
    }
}
