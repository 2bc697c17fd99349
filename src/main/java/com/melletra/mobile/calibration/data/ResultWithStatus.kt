/*
 * Pairs a load status with its result, which may be null.
 */
package com.melletra.mobile.calibration.data

import com.melletra.mobile.core.def.Status

data class ResultWithStatus<T>(val status: Status, val data: T?);
