/*
 * Forwards each check change in the radio group to the fragment's view model as the checked
 * button's membership id.
 */
package com.melletra.mobile.qa.ui.switch_

import android.widget.RadioGroup

class CompanyRadioListener(val fragment: SwitchCompanyFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        fragment.viewModel.switchCompany(checkedId)
    }
}
