package com.melletra.mobile.common.utils

/**
 * Handed to NavRepository through Koin; callers read no executor from it yet.
 */
class AppExecutors
