package com.melletra.mobile.android_sdk.core.decoding;

/**
 * Attempts to read bits of varying lengths from an array of bytes.
 */
public final class BitSource {
    public final byte[] bytes;
    public int byteOffset;
    public int bitOffset;

    public BitSource(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * @return bits left in the array, with correct offset
     */
    public int available() {
        // Counts bits from the current position to the end; with 3 bytes, byteOffset 1 and
        // bitOffset 3 this gives 16 - 3 = 13.
        return 8 * (bytes.length - byteOffset) - bitOffset;
    }

    /**
     * @return index of the next bit of data to read
     */
    public int getBitOffset() {
        return bitOffset;
    }

    /**
     * @return index in the byte array of the next bit of data to read
     */
    public int getByteOffset() {
        return byteOffset;
    }

    /**
     * Reads up to 32 bits from the data.
     *
     * @param numBits number of bits to read; must be a value between 1 and 32, inclusive
     * @return the bits read, placed in the least significant bits of the result
     */
    public int readBits(int numBits) {
        // Reading more than available() is rejected up front, so the loops below never index past
        // the array.
        if (numBits < 1 || numBits > 32 || numBits > available()) {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }

        int result = 0;
        // First, read remainder from current byte
        if(bitOffset > 0) {
            int bitsLeft = 8 - bitOffset;
            int toRead = numBits < bitsLeft ? numBits : bitsLeft;
            int bitsToNotRead = bitsLeft - toRead;
            // Selects the next toRead bits from the top of the unread part; with bitOffset 2 and
            // toRead 3 the mask is 0b111 << 3 = 0x38.
            int mask = (0xFF >> (8 - toRead)) << bitsToNotRead;
            result = (bytes[byteOffset] & mask) >> bitsToNotRead;
            numBits -= toRead;
            bitOffset += toRead;
            // A finished byte moves the position to the next byte, so bitOffset stays in 0..7
            // between calls.
            if (bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        // Next read whole bytes
        if (numBits > 0) {
            while (numBits >= 8) {
                // Bytes are read most significant first; reading 32 bits shifts earlier bits out
                // of the top of the int, so the sign bit can be set.
                result = (result << 8) | (bytes[byteOffset] & 0xFF);
                byteOffset++;
                numBits -= 8;
            }

            // Finally read a partial byte
            if (numBits > 0) {
                int bitsToNotRead = 8 - numBits;
                int mask = (0xFF >> bitsToNotRead) << bitsToNotRead;
                result = (result << numBits) | ((bytes[byteOffset] & mask) >> bitsToNotRead);
                // bitOffset was 0 here, so it ends in 1..7 and byteOffset stays on the partly read
                // byte.
                bitOffset += numBits;
            }
        }

        return result;
    }
}
