/*
 * Wraps one authorized call on the repository's api as a zero-argument function, so it runs only
 * when invoked. Each call sends "qa", the stored install UUID and a "JWT "-prefixed token, all
 * read from prefs at invoke time.
 */
package com.melletra.mobile.production.data

import kotlin.jvm.functions.Function0

/**
 * Builds the authorized device or code info call selected by [kind] for the given string.
 */
class DeviceCodeCall(
    private val repository: NavRepository,
    private val code: String,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 renames the device, passing the code string as the new value.
        0 -> repository.api.postDeviceRename(
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}",
            code
        )
        // Kind 1 and every other kind call getCodeInfoByPost identically, so only 0 selects the
        // rename.
        1 -> repository.api.getCodeInfoByPost(
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}",
            code
        )
        else -> repository.api.getCodeInfoByPost(
            "qa",
            repository.prefs.installUuid,
            "JWT ${repository.prefs.token}",
            code
        )
    }
}
