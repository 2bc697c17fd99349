/*
 * Reads paging limit and offset from a URL's query string; absent, null or non-numeric values come
 * back as null.
 */
package com.melletra.mobile.production.defs

import android.net.Uri

data class NextUrl(
    val limit: Int? = null,
    val offset: Int? = null
)

fun parseNextUrl(url: String?): NextUrl {
    if (url == null) return NextUrl()
    val parsed = Uri.parse(url)
    return NextUrl(
        limit = parsed.getQueryParameter("limit")?.toIntOrNull(),
        offset = parsed.getQueryParameter("offset")?.toIntOrNull()
    )
}
