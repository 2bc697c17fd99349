/*
 * Pairs a scanning dialog type with the scanned code data, which is null unless given.
 */
package com.melletra.mobile.production.ui.common

import com.melletra.mobile.android_sdk.core.CodeData2D

data class QaScanningDialogTypeWithData(val type: QaScanningDialogType,
                                        val scanningData: CodeData2D? = null)
