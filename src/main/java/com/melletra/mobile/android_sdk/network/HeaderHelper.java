package com.melletra.mobile.android_sdk.network;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper to set up the mandatory headers for http requests.
 */
public class HeaderHelper {

    /**
     * An interface that returns base info about the environment.
     */
    public interface HeaderInterface {
        /**
         * Implementations must not return null for the app id or the install id, or building the
         * headers throws.
         */
        String getAppId();

        String getInstallId();

        String getToken();
    }

    /**
     * Get the common headers with a HeaderInterface.
     *
     * @param headerInterface the implementation of HeaderInterface
     * @return the headers as a Map
     */
    public static Map<String, String> getHeaderMap(HeaderInterface headerInterface) {
        // The getters are called again below when the map is filled, so an implementation that
        // returns different values on each call gives headers that do not match these checked
        // values.
        String appId = headerInterface.getAppId();
        String installId = headerInterface.getInstallId();
        if (appId == null)
            throw new RuntimeException("Argument 'appId' can't be 'null'");
        if (installId == null)
            throw new RuntimeException("Argument 'installId' can't be 'null'");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-melletra-app", headerInterface.getAppId());
        headerMap.put("x-melletra-install-id", headerInterface.getInstallId());
        // The token header is left out when the token is null; otherwise it is sent as "JWT " plus
        // the token.
        if (headerInterface.getToken() != null)
            headerMap.put("Authorization", "JWT " + headerInterface.getToken());
        return headerMap;
    }

    /**
     * Get the common headers.
     *
     * @param appId     the app id of the application
     * @param installId the install id
     * @param token     the JWT token if there is one, null otherwise
     * @return the headers as a Map
     */
    public static Map<String, String> getHeaderMap(String appId, String installId, String token) {
        // Both ids are required, and a null id fails fast with an unchecked exception before any
        // header is built.
        if (appId == null)
            throw new RuntimeException("Argument 'appId' can't be 'null'");
        if (installId == null)
            throw new RuntimeException("Argument 'installId' can't be 'null'");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("x-melletra-app", appId);
        headerMap.put("x-melletra-install-id", installId);
        if (token != null)
            headerMap.put("Authorization", "JWT " + token);
        return headerMap;
    }

    /**
     * Get the common headers without a token.
     *
     * @param appId     the app id of the application
     * @param installId the install id
     * @return the headers as a Map
     */
    public static Map<String, String> getHeaderMap(String appId, String installId) {
        // Sends no Authorization header.
        return getHeaderMap(appId, installId, null);
    }
}
