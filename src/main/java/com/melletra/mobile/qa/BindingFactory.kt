/*
 * Picks one of three actions by caseIndex when invoked: inflating the main layout for
 * MainActivity, inflating the guest layout for MainGuestActivity, or requesting user info through
 * the repository's webservice.
 */
package com.melletra.mobile.qa

import androidx.databinding.DataBindingUtil
import com.melletra.mobile.qa.databinding.ActivityGuestMainBinding
import com.melletra.mobile.qa.databinding.ActivityMainBinding

/**
 * The target must match the type its branch casts to, or invoke throws ClassCastException. Any
 * caseIndex other than 0 or 1 takes the webservice branch.
 */
class BindingFactory(private val caseIndex:Int,private val target:Any):()->Any?{
    override fun invoke(): Any? {
        return when(caseIndex) {
            0 -> {
                target as MainActivity
                DataBindingUtil.setContentView<ActivityMainBinding>(target, R.layout.activity_main)
            }
            1 -> {
                target as MainGuestActivity
                DataBindingUtil.setContentView<ActivityGuestMainBinding>(
                    target,
                    R.layout.activity_guest_main
                )
            }
            else -> {
                target as SwitchRepository
                // The auth argument is the stored token with a "JWT " prefix, so token abc is sent
                // as "JWT abc".
                with(target){webservice.getUserInfo("qa", prefs.installUuid, "JWT ${prefs.token}")}
            }
        }
    }
}
