package com.melletra.mobile.android_sdk.core.decoding;

/**
 * Writes and reads parameter strings: the fields are packed MSB first, one after the other, and
 * each character carries the next bitsPerChar bits (the last one padded with zeros).
 */
public class ContentEncoder {
    private final EncodingFormat format;

    public ContentEncoder(EncodingFormat format) {
        this.format = format;
    }

    public int bitToStringLength(int bits) {
        int b = format.getBitsPerChar();
        // Ceiling division: 12 bits at 5 bits a character need 3 characters.
        return (bits + b - 1) / b;
    }

    /**
     * Reads one value per entry of bitSizes from the start of the string. Letters are read
     * case-insensitively; characters past the needed ones are ignored.
     */
    public int[] decode(String input, int[] bitSizes) throws ParameterException {
        int totalBits = 0;
        for (int s : bitSizes) {
            // A field over 31 bits would not fit a non-negative int.
            if (s < 1 || s > 31) throw new ParameterException("Bad field size " + s);
            totalBits += s;
        }
        int length = bitToStringLength(totalBits);
        if (input == null || input.length() < length) {
            throw new ParameterException("Need " + length + " characters for " + totalBits + " bits");
        }
        int bitsPerChar = format.getBitsPerChar();
        // Rounded up to whole bytes: 3 characters of 5 bits are 15 bits, so 2 bytes.
        byte[] bytes = new byte[(length * bitsPerChar + 7) / 8];
        int bit = 0;
        for (int i = 0; i < length; i++) {
            // Upper-casing makes 'a' read as 'A'; anything outside the alphabet throws.
            int symbol = format.getAlphabet().indexOf(Character.toUpperCase(input.charAt(i)));
            if (symbol < 0) throw new ParameterException("Bad character '" + input.charAt(i) + "' at " + i);
            for (int j = bitsPerChar - 1; j >= 0; j--, bit++) {
                // Within each byte the bits are filled MSB first.
                if (((symbol >> j) & 1) != 0) bytes[bit / 8] |= (byte) (0x80 >> (bit % 8));
            }
        }
        BitSource source = new BitSource(bytes);
        int[] values = new int[bitSizes.length];
        for (int i = 0; i < bitSizes.length; i++) {
            values[i] = source.readBits(bitSizes[i]);
        }
        return values;
    }

    /**
     * The inverse of decode: each value must fit its bit size.
     */
    public String encode(MelletraParameters params) throws ParameterException {
        int[] values = params.getValues();
        int[] bitSizes = params.getBitSizes();
        int bitsPerChar = format.getBitsPerChar();
        StringBuilder out = new StringBuilder();
        int acc = 0;
        int accBits = 0;
        for (int i = 0; i < values.length; i++) {
            // For example 32 does not fit 5 bits, whose largest value is 31.
            if (values[i] < 0 || values[i] >= (1 << bitSizes[i])) {
                throw new ParameterException("Value " + values[i] + " doesn't fit " + bitSizes[i] + " bits");
            }
            for (int j = bitSizes[i] - 1; j >= 0; j--) {
                acc = (acc << 1) | ((values[i] >> j) & 1);
                if (++accBits == bitsPerChar) {
                    out.append(format.getAlphabet().charAt(acc));
                    acc = 0;
                    accBits = 0;
                }
            }
        }
        // The last partial character is shifted left so zeros pad after the data: bits 10 at 5 a
        // character become 10000.
        if (accBits > 0) out.append(format.getAlphabet().charAt(acc << (bitsPerChar - accBits)));
        return out.toString();
    }
}
