/*
 * Opens the production-submit confirmation as an InputDialogFragment when its view is clicked. The
 * dialog is shown on the fragment's child fragment manager under the tag "submit".
 */
package com.melletra.mobile.production.ui.qanav

import android.view.View
import com.melletra.mobile.production.R
import com.melletra.mobile.production.view.widget.InputDialogFragment

class QaNavSubmitClickListener(private val fragment: QaNavFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Uses only title, confirm and back texts, with no numeric argument, unlike the imposition
        // dialogs.
        InputDialogFragment(
            fragment.getString(R.string.production_submit_title),
            fragment.getString(R.string.confirm),
            fragment.getString(R.string.back)
        ).show(fragment.childFragmentManager, "submit")
    }
}
