/*
 * Handles clicks on the SSO screen by passing the typed company ID and the app's package name to
 * the view model's SSO check; every casex value takes this same path.
 */
package com.melletra.mobile.login.ui.sso

import android.view.View
import com.melletra.mobile.login.databinding.SsoFragmentBinding

class SsoClickListener(
  val fragment: SsoFragment,  val viewBinding: SsoFragmentBinding,
    val casex: Int ) : View.OnClickListener {

    override fun onClick(p0: View?) {
        when(casex){
            // requireContext throws IllegalStateException when the fragment is not attached to a
            // context.
            0-> fragment.viewModel.checkSsoEnabled2(

                viewBinding.companyId.editText?.text.toString(),
                fragment.requireContext().applicationContext.packageName
            )


            else -> fragment.viewModel.checkSsoEnabled2(

                viewBinding.companyId.editText?.text.toString(),
                fragment.requireContext().applicationContext.packageName
            )

        }
    }


}
