package com.melletra.mobile.android_sdk.def;

import java.io.Serializable;

/**
 * Immutable result of a Matcher run, made only through Builder. Being Serializable, the enum
 * origin is serialized with it.
 */
public class MatcherResult implements Serializable {
    private final String input;
    private final boolean matches;
    private final CodeOrigin origin;

    private final String baseUrl;
    private final String host;
    private final String extendedId;
    private final String customKey;
    /**
     * The int fields use -1 from the Builder when not set; the string fields default to null.
     */
    private final int proofsheetId;
    private final int equipmentSubstrateId;
    private final int psRow;
    private final int psColumn;

    /**
     * Get the input.
     *
     * @return the input passed to the Matcher
     */
    public String getInput() {
        return input;
    }

    /**
     * Get the matched status.
     *
     * @return whether the input was matched by Matcher
     */
    public boolean matches() {
        return matches;
    }

    /**
     * Get the origin.
     *
     * @return the origin of the input
     */
    public CodeOrigin getOrigin() {
        return origin;
    }

    /**
     * Get the baseUrl.
     *
     * @return the baseUrl as provided by matcher
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Get the host.
     *
     * @return the host as provided by matcher
     */
    public String getHost() {
        return host;
    }

    /**
     * Get the extendedId.
     *
     * @return the extendedId as provided by matcher
     */
    public String getExtendedId() {
        return extendedId;
    }

    /**
     * Get the custom key.
     *
     * @return the custom key as provided by matcher
     */
    public String getCustomKey() {
        return customKey;
    }

    /**
     * Get the proofSheet id.
     *
     * @return the proofSheet id as provided by matcher
     */
    public int getProofsheetId() {
        return proofsheetId;
    }

    /**
     * Get the equipment id. Negative if n/a.
     *
     * @return the equipment substrate id as provided by matcher
     */
    public int getEquipmentSubstrateId() {
        return equipmentSubstrateId;
    }

    /**
     * Get the row id.
     *
     * @return the row id as provided by matcher
     */
    public int getPsRow() {
        return psRow;
    }

    /**
     * Get the column id.
     *
     * @return the column id as provided by matcher
     */
    public int getPsColumn() {
        return psColumn;
    }

    /**
     * Copies every Builder field once, so later changes to a Builder do not alter a result already
     * built.
     */
    private MatcherResult(Builder builder) {
        input = builder.input;
        matches = builder.matches;
        origin = builder.origin;
        baseUrl = builder.baseUrl;
        host = builder.host;
        extendedId = builder.extendedId;
        customKey = builder.customKey;
        proofsheetId = builder.proofsheetId;
        equipmentSubstrateId = builder.equipmentSubstrateId;
        psRow = builder.psRow;
        psColumn = builder.psColumn;
    }

    /**
     * The input, matched status and origin are required by the constructor and final; every other
     * field is optional and public, so it can be set directly or through the chained setters.
     */
    public static class Builder {
        public final String input;
        public final boolean matches;
        public final CodeOrigin origin;

        public String baseUrl = null;
        public String host = null;
        public String extendedId = null;
        public String customKey = null;
        /**
         * -1 marks an id, row or column that was not set, which is why the getters may return
         * negative values.
         */
        public int proofsheetId = -1;
        public int equipmentSubstrateId = -1;
        public int psRow = -1;
        public int psColumn = -1;

        /**
         * Constructor
         *
         * @param input   the input string of the builder
         * @param matches the isMatched boolean, whether the input string got matched by matcher
         * @param origin  where did the input take place (app origin)
         */
        public Builder(String input, boolean matches, CodeOrigin origin) {
            this.input = input;
            this.matches = matches;
            this.origin = origin;
        }

        /**
         * Sets baseUrl
         *
         * @param baseUrl the baseUrl
         * @return this MatcherResult.Builder
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Sets host
         *
         * @param host the host
         * @return this MatcherResult.Builder
         */
        public Builder host(String host) {
            this.host = host;
            return this;
        }

        /**
         * Sets extendedId
         *
         * @param extendedId the extendedId
         * @return this MatcherResult.Builder
         */
        public Builder extendedId(String extendedId) {
            this.extendedId = extendedId;
            return this;
        }

        /**
         * Sets customKey
         *
         * @param customKey the customKey
         * @return this MatcherResult.Builder
         */
        public Builder customKey(String customKey) {
            this.customKey = customKey;
            return this;
        }

        /**
         * Sets proofsheetId
         *
         * @param proofsheetId the proofsheetId
         * @return this MatcherResult.Builder
         */
        public Builder proofsheetId(int proofsheetId) {
            this.proofsheetId = proofsheetId;
            return this;
        }

        /**
         * Sets equipmentSubstrateId
         *
         * @param equipmentSubstrateId equipmentSubstrateId
         * @return this MatcherResult.Builder
         */
        public Builder equipmentSubstrateId(int equipmentSubstrateId) {
            this.equipmentSubstrateId = equipmentSubstrateId;
            return this;
        }

        /**
         * Sets psRow
         *
         * @param psRow the psRow
         * @return this MatcherResult.Builder
         */
        public Builder psRow(int psRow) {
            this.psRow = psRow;
            return this;
        }

        /**
         * Sets psColumn
         *
         * @param psColumn the psColumn
         * @return this MatcherResult.Builder
         */
        public Builder psColumn(int psColumn) {
            this.psColumn = psColumn;
            return this;
        }

        /**
         * Constructs a new MatcherResult object with all the information
         *
         * @return the new MatcherResult
         */
        public MatcherResult build() {
            // Each call makes a new result from the Builder's current values, so one Builder can
            // produce several results.
            return new MatcherResult(this);
        }
    }

}
