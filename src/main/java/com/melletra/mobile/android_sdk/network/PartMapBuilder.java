package com.melletra.mobile.android_sdk.network;

import com.melletra.mobile.android_sdk.core.FPoint;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A helper to build a multipart map for http request, manages the different types the library needs
 * to submit to the server.
 */
public class PartMapBuilder {

    /**
     * Public and mutable; build returns this same map, so later adds change a map already handed
     * out.
     */
    public final HashMap<String, RequestBody> parts = new HashMap<>();

    /**
     * Add a RequestBody part.
     *
     * @param key  the key of the RequestBody
     * @param body the RequestBody object
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, RequestBody body) {
        return this.parts.put(key, body);
    }

    /**
     * Add a string in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a string to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, String value) {
        // Every scalar value is sent as a plain text part holding its String.valueOf or toString
        // form, for example 1.5f as "1.5".
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), value);
        return this.parts.put(key, part);
    }

    /**
     * Add an int in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value an int to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, int value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
        return this.parts.put(key, part);
    }

    /**
     * Add a float in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a float to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, float value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
        return this.parts.put(key, part);
    }

    /**
     * Add a long in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a long to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, long value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
        return this.parts.put(key, part);
    }

    /**
     * Add a boolean in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a boolean to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, boolean value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
        return this.parts.put(key, part);
    }

    /**
     * Add an Integer in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value an Integer to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, Integer value) {
        // For the boxed overloads a null value throws a NullPointerException.
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), value.toString());
        return this.parts.put(key, part);
    }

    /**
     * Add a Float in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a Float to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, Float value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), value.toString());
        return this.parts.put(key, part);
    }

    /**
     * Add a Double in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a Double to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, Double value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), value.toString());
        return this.parts.put(key, part);
    }

    /**
     * Add a Long in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a Long to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, Long value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), value.toString());
        return this.parts.put(key, part);
    }

    /**
     * Add a Boolean in the map as a text RequestBody part.
     *
     * @param key   the key of the RequestBody
     * @param value a Boolean to add as a RequestBody
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody add(String key, Boolean value) {
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), value.toString());
        return this.parts.put(key, part);
    }

    /**
     * Add a list of RequestBody in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of RequestBody to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, RequestBody[] values) {
        // Element i is stored under key[i], for example "tags[0]" and "tags[1]". If an element key
        // already exists it has been replaced, and the loop stops there, so later elements are
        // never added.
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of String in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of String to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, String[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of int in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of int to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, int[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of float in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of float to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, float[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of double in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of double to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, double[] values) {
        for (int i = 0; i < values.length; i++) {
            // Boxes each element so the call goes to the Double overload, since there is no
            // primitive double overload.
            RequestBody previousResult = add(key + "[" + i + "]", Double.valueOf(values[i]));
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of long in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of long to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, long[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of boolean in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of boolean to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, boolean[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of Integer in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of Integer to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, Integer[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of Float in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of Float to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, Float[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of Double in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of Double to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, Double[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of Long in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of Long to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, Long[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of Boolean in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of Boolean to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, Boolean[] values) {
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i]);
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of Object in the map as a multipart list.
     *
     * @param key    the key of the RequestBody
     * @param values a list of Object to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, Object[] values) {
        // Each element's toString becomes a text part.
        for (int i = 0; i < values.length; i++) {
            RequestBody previousResult = add(key + "[" + i + "]", values[i].toString());
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a list of FPoint in the map as a multipart list, used for sending coordinates to the server.
     *
     * @param key   the key of the RequestBody
     * @param value a list of FPoint to add as a RequestBody
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(String key, FPoint[] value) {
        // Flattens each point into two entries, x at key[2i] and y at key[2i+1]. Two points give
        // key[0]..key[3] as x0, y0, x1, y1.
        for (int i = 0; i < value.length; i++) {
            RequestBody previousResult = add(key + "[" + 2 * i + "]", value[i].getX());
            if (previousResult != null)
                return previousResult;
            previousResult = add(key + "[" + (2 * i + 1) + "]", value[i].getY());
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }


    /**
     * Add a map in the map as a multipart map.
     *
     * @param map the map to add
     * @return the first previously stored RequestBody found (adding stops there), or null
     */
    public RequestBody add(Map<String, String> map) {
        // Entries are added in the map's own iteration order; the first key that replaces an
        // existing part stops the loop, so the rest of the map is never added.
        for (String key : map.keySet()) {
            RequestBody previousResult = add(key, map.get(key));
            if (previousResult != null)
                return previousResult;
        }
        return null;
    }

    /**
     * Add a byteArray as a body request to the map.
     *
     * @param key       the key of the RequestBody
     * @param byteArray the bytes to be sent as the body
     * @param mimeType  the mime type of the data
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody addByteArray(String key, byte[] byteArray, String mimeType) {
        // MediaType.parse returns null for a malformed mime type, and the body is then created
        // with no content type.
        RequestBody sendBody = RequestBody.create(MediaType.parse(mimeType), byteArray);
        return add(key, sendBody);
    }

    /**
     * Add a jpeg in the map as a multipart resource.
     *
     * @param jpegImage the image to add
     * @return the RequestBody previously stored under the key, or null
     */
    public RequestBody addJpeg(byte[] jpegImage) {
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpeg"), jpegImage);
        // The quotes in the key inject a filename into the Content-Disposition header that the
        // multipart part map builds, so the part is named "image" with filename "image.jpg". A
        // second call replaces the first image.
        return add("image\"; filename=\"image.jpg", fileRequestBody);
    }

    public Map<String, RequestBody> build() {
        return this.parts;
    }
}
