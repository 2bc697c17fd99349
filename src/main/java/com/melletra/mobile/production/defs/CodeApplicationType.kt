/*
 * Maps each code application kind to a numeric id and a name string, with reverse lookup by either
 * key.
 */
package com.melletra.mobile.production.defs

enum class CodeApplicationType(
    val typeId: Int,
    val typeName: String
) {
    STATIC(1, "non-serialized"),
    SERIALIZED(2, "serialized"),
    NO_AUTH(3, "no_auth"),
    HYBRID(4, "hybrid");

    companion object {
        private val lookup = CodeApplicationType.entries.associateBy(CodeApplicationType::typeName)
        private val lookupId = CodeApplicationType.entries.associateBy(CodeApplicationType::typeId)

        /**
         * A null or unrecognised name returns null; matching is exact and case-sensitive.
         */
        fun fromName(typeName: String?) = lookup[typeName]
        fun fromId(typeId: Int) = lookupId[typeId]
    }
}
