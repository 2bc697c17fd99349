/*
 * Turns an encoded parameter string into settings for its version. decodeParamString decodes the
 * first two characters with layout {10} to get the version, then decodes the whole string with the
 * layout getConfig gives for that version. getEncodedParams then picks the EncodedParams subclass
 * from element 0. Every layout begins with 10, so the version is decoded again as element 0.
 */
package com.melletra.mobile.android_sdk.core.sgv;

import com.melletra.mobile.android_sdk.core.decoding.ContentEncoder;
import com.melletra.mobile.android_sdk.core.decoding.EncodingFormat;
import com.melletra.mobile.android_sdk.core.decoding.ParameterException;

public class ConfigReader {

    /**
     * Drops ten characters from each end. Under 20 characters, substring throws and null is
     * returned; at exactly 20 the empty remainder also ends in null inside decodeParamString.
     */
    public static int[] decodeExtendedId(String identifier) {
        if (identifier == null) return null;
        try {
            String params = identifier.substring(10, identifier.length() - 10);
            return decodeParamString(params);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Returns null for null input, for an unknown version or on any exception, which is printed
     * rather than thrown.
     */
    public static int[] decodeParamString(String params) {
        if (params == null) return null;
        ContentEncoder encoder = new ContentEncoder(EncodingFormat.QR_LIMITED_ALPHANUMERIC);

        try {
            String sgv = params.substring(0, 2);
            int[] decodedVersion = encoder.decode(sgv, new int[]{10});
            int[] config = getConfig(decodedVersion[0]);
            if (config != null) {
                int[] values = encoder.decode(params, config);
                return values;
            } else return null;
        } catch (ParameterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each layout has as many entries as the matching constructor reads, for example nine for
     * version 9; versions 4 and 7 share one layout.
     */
    public static int[] getConfig(int version) {
        switch (version) {
            case 1:
                return new int[]{10, 3, 3, 3, 3, 7, 10, 6};
            case 4:
                return new int[]{10, 8, 6, 8, 5, 8, 8};
            case 6:
                return new int[]{10, 8};
            case 7:
                return new int[]{10, 8, 6, 8, 5, 8, 8};
            case 8:
                return new int[]{10, 8, 6, 8, 5, 8, 8, 3};
            case 9:
                return new int[]{10, 8, 6, 8, 6, 8, 8, 1, 4};
            default:
                return null;
        }
    }

    /**
     * Returns null for a version with no class here; an empty array throws.
     */
    public static EncodedParams getEncodedParams(int[] params) {
        switch (params[0]) {
            case 1:
                return new Sgv1EncodedParams(params);
            case 4:
                return new Sgv4EncodedParams(params);
            case 6:
                return new Sgv6EncodedParams(params);
            case 7:
                return new Sgv7EncodedParams(params);
            case 8:
                return new Sgv8EncodedParams(params);
            case 9:
                return new Sgv9EncodedParams(params);
            default:
                return null;
        }
    }
}
