package com.melletra.mobile.production.ui.workorder

// returns the offset to fetch next, or null when there is no next page;
// the offset parsed from the next-page URL wins when present
fun nextOffsetAfter(
    next: String?,
    offsetFromNext: Int?,
    currentOffset: Int,
    receivedCount: Int,
): Int? {
    if (next.isNullOrEmpty()) return null
    // An empty or missing next URL ends paging even when rows were received. Otherwise 40 + 20 =
    // 60 when no offset is parsed.
    return offsetFromNext ?: (currentOffset + receivedCount)
}

/**
 * The next page is fetched only while paging forward and never past the server-reported total.
 */
fun shouldFetchNextPage(
    nextOffset: Int,
    lastOffset: Int,
    totalCount: Int,
): Boolean = nextOffset > lastOffset && nextOffset < totalCount
