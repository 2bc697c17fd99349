/*
 * Extends the base match result with a base URL and four integer fields. Because the constructor
 * is private, results are built only through the nested Builder. Callers create a Builder with
 * input, matches and origin, then chain setters. Calling build() copies the Builder's current
 * field values into a new MatcherResultST. Integer fields that are never set stay at -1.
 */
package com.melletra.mobile.android_sdk.def

/**
 * Matcher result for ST codes, created through [Builder]
 */
class MatcherResultST private constructor(
    input: String,
    matches: Boolean,
    origin: CodeOrigin,
    codeId: String?,
    encodedParamsString: String?,
    customKey: String?,
    host: String?,
    val baseUrl: String?,
    val proofsheetId: Int,
    val equipmentSubstrateId: Int,
    val psRow: Int,
    val psColumn: Int
) : MatcherResultBase(
    input,
    matches,
    origin,
    codeId,
    encodedParamsString,
    customKey,
    host
) {
    /**
     * As a data class, the Builder gets equals, hashCode and copy over all its constructor
     * properties; changing it after build() does not alter results already built.
     */
    data class Builder @JvmOverloads constructor(
        var input: String,
        var matches: Boolean,
        var origin: CodeOrigin,
        var codeId: String? = null,
        var encodedParamsString: String? = null,
        var customKey: String? = null,
        var host: String? = null,
        var baseUrl: String? = null,
        var proofsheetId: Int = -1,
        var equipmentSubstrateId: Int = -1,
        var psRow: Int = -1,
        var psColumn: Int = -1,
    ) {
        fun baseUrl(baseUrl: String?) = apply { this.baseUrl = baseUrl }
        /**
         * Can be called repeatedly; each call makes a new result from the Builder's current state.
         */
        fun build() =
            MatcherResultST(
                input,
                matches,
                origin,
                codeId,
                encodedParamsString,
                customKey,
                host,
                baseUrl,
                proofsheetId,
                equipmentSubstrateId,
                psRow,
                psColumn
            )

        /**
         * Each setter assigns one field and returns this Builder via apply, so calls chain, e.g.
         * Builder(s, true, origin).psRow(2).psColumn(3).build().
         */
        fun codeId(codeId: String?) = apply { this.codeId = codeId }
        fun customKey(customKey: String?) = apply { this.customKey = customKey }
        fun encodedParamsString(encodedParamsString: String?) = apply { this.encodedParamsString = encodedParamsString }
        fun equipmentSubstrateId(equipmentSubstrateId: Int) = apply { this.equipmentSubstrateId = equipmentSubstrateId }
        fun host(host: String?) = apply { this.host = host }
        fun input(input: String) = apply { this.input = input }
        fun matches(matches: Boolean) = apply { this.matches = matches }
        fun origin(origin: CodeOrigin) = apply { this.origin = origin }
        fun proofsheetId(proofsheetId: Int) = apply { this.proofsheetId = proofsheetId }
        fun psColumn(psColumn: Int) = apply { this.psColumn = psColumn }
        fun psRow(psRow: Int) = apply { this.psRow = psRow }
    }
}
