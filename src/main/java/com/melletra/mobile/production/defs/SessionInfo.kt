/*
 * Serializable session record pairing an id with two integer tolerances.
 */
package com.melletra.mobile.production.defs

import java.io.Serializable

data class SessionInfo(
    val id: Int,
    val tolerances: Pair<Int, Int>,
) : Serializable {
}
