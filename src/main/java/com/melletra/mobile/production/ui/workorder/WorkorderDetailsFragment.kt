/*
 * Shows the work order currently held in the activity-scoped shared view model by binding it into
 * a data-binding layout, titles the action bar, and turns the Up button into a back navigation.
 */
package com.melletra.mobile.production.ui.workorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentWorkorderDetailsBinding
import com.melletra.mobile.production.ui.QaNavActivity
import com.melletra.mobile.production.ui.QaSharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WorkorderDetailsFragment : Fragment() {

    /**
     * Activity-scoped through Koin, so other fragments of the same activity see the same instance.
     */
    private val sharedViewModel: QaSharedViewModel by sharedViewModel()
    private lateinit var binding: FragmentWorkorderDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = DataBindingUtil.inflate<FragmentWorkorderDetailsBinding>(inflater, R.layout.fragment_workorder_details, container, false).apply {
            // Read once at inflation; later LiveData changes are not observed, and a null value
            // leaves the binding variable null.
            workorder = sharedViewModel.woLiveData.value
        }

        // The cast throws if the host activity is not a QaNavActivity.
        val activity = this.activity as QaNavActivity
        activity.supportActionBar?.setTitle(getString(R.string.qa_details_title))

        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Returning true marks the Up press as handled.
        android.R.id.home -> {
            findNavController().navigateUp()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

}
