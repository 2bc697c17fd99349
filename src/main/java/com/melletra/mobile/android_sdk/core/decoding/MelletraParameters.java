/*
 * Holds an ordered list of integer parameters, each with its own bit width, and keeps count and
 * totalBitLength in step with the two arrays. Parameters can be added one at a time through
 * appendParameter, and totalBitLength feeds getEncodedStringLength.
 */
package com.melletra.mobile.android_sdk.core.decoding;

public class MelletraParameters {
    public int[] values;
    public int[] bitSizes;
    public int count;
    public int totalBitLength;

    /**
     * values and bitSizes are expected to have the same length, since count comes from values
     * while totalBitLength sums bitSizes.
     */
    public MelletraParameters(int[] values, int[] bitSizes) {
        this.values = values;
        this.bitSizes = bitSizes;
        this.count = values.length;
        this.totalBitLength = 0;
        for (int s: bitSizes) {
            totalBitLength += s;
        }
    }

    /**
     * Takes the other object's array references rather than copies, so both objects share arrays
     * until one of them appends and replaces its own.
     */
    public MelletraParameters(MelletraParameters params) {
        this.values = params.getValues();
        this.bitSizes = params.getBitSizes();
        this.count = values.length;
        this.totalBitLength = params.getTotalBitLength();
    }

    public MelletraParameters() {
        values = new int[0];
        bitSizes = new int[0];
        count = 0;
        totalBitLength = 0;
    }

    /**
     * Each call allocates arrays one longer and copies the old contents, so appending n parameters
     * one by one costs O(n²) copying; size must be at least 1.
     */
    public void appendParameter(int value, int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("Size must be between bigger that 0");
        }

        int[] newValues = new int[count+1];
        System.arraycopy(values, 0, newValues, 0, count);
        newValues[count] = value;
        values = newValues;

        int[] newBitSizes = new int[count+1];
        System.arraycopy(bitSizes, 0, newBitSizes, 0, count);
        newBitSizes[count] = size;
        bitSizes = newBitSizes;
        count++;
        totalBitLength += size;
    }
    public int[] getBitSizes() {
        return bitSizes;
    }

    public int getEncodedStringLength(EncodingFormat encodingFormat) {
        int uidLength = new ContentEncoder(encodingFormat).bitToStringLength(totalBitLength);
        return uidLength;
    }

    public int getTotalBitLength() {
        return totalBitLength;
    }

    public int[] getValues() {
        return values;
    }
}
