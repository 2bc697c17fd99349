package com.melletra.mobile.android_api.model.common

/**
 * Response of checkApiVersionCompatibility, which no code calls; no field is read.
 */
class VersionCompatibilityResult
