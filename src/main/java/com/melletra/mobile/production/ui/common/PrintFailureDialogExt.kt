/*
 * Builds and shows a print failure dialog from a fragment. It turns the core response's print
 * quality and surface coverage, and the tolerance pair, into display strings, using a dash for any
 * missing value.
 */
package com.melletra.mobile.production.ui.common

import androidx.fragment.app.Fragment
import com.melletra.mobile.core.ui.PrintFailureDialogFragment

fun Fragment.showPrintFailureDialog(
    tolerances: Pair<Int, Int>?,
    type: PrintFailureDialogFragment.Type,
    title: String,
    message: String,
    data: DialogWithImageContent
) {
    val image = data.image
    // Rounded to two decimals, so 0.856 shows as "0.86"; the format follows the default locale.
    val printQuality = data.coreResponse?.printQuality?.let {
        String.format("%.2f", it)
    } ?: "—"
    val toleranceMin =
        tolerances?.let { it.first.toString() } ?: "—"
    val toleranceMax =
        tolerances?.let { it.second.toString() } ?: "—"
    val surface = data.coreResponse?.surfaceCoverageOtsu?.let {
        String.format("%.2f", it)
    } ?: "—"
    // Uses the child fragment manager, so the dialog is tied to this fragment.
    PrintFailureDialogFragment.newInstance(
        type,
        title,
        message,
        image,
        printQuality,
        toleranceMin,
        toleranceMax,
        surface
    ).show(this.childFragmentManager, "PrintFailureDialog")
}
