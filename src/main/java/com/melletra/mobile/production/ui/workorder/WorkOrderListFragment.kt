/*
 * Shows work orders in a RecyclerView whose list is reloaded through viewModel.loadMore(true) on
 * every resume and on pull-to-refresh, while typing in the search view filters
 * viewModel.fetchedResults locally and hands the matches back through updateSearchResult. A tap on
 * any row stores the order in selectedWorkOrder and then asks the view model for custom prefixes,
 * but only once camera and location permissions are held; otherwise EasyPermissions requests them,
 * and a later camera grant leads to the same call. The view model's LiveData streams are wired in
 * onViewCreated to WorkOrderListCallback with indices 0 to 4. binding is non-null only between
 * onCreateView and onDestroyView, and every !! access relies on that window.
 */
package com.melletra.mobile.production.ui.workorder

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.melletra.mobile.android_sdk.util.SharedPreferencesHelper
import com.melletra.mobile.android_sdk.util.Utils
import com.melletra.mobile.common.def.CommonNetworkDialogTypes
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.core.R
import com.melletra.mobile.production.adapter.WorkOrderAdapter
import com.melletra.mobile.production.databinding.WorkOrderListFragmentBinding
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.view.widget.EmptyStateDisplay
import com.tylersuehr.esr.EmptyStateRecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale

class WorkOrderListFragment : Fragment(), EasyPermissions.PermissionCallbacks {

    val viewModel: WorkOrderListViewModel by viewModel()
    /**
     * Assigned in onCreateView and set back to null in onDestroyView; the !! reads throw if a
     * caller runs outside that span.
     */
    var binding: WorkOrderListFragmentBinding? = null
    private var adapter: WorkOrderAdapter? = null
    /**
     * Set before any permission check, so it still holds the tapped order when
     * onPermissionsGranted later triggers the prefix fetch.
     */
    var selectedWorkOrder: WorkOrder? = null

    /**
     * Passed to EasyPermissions, but neither onPermissionsGranted nor onPermissionsDenied checks
     * it.
     */
    private val permissionRequestCode = 100
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Both handlers behave the same, so a redo tap and a normal tap start the same permission and
     * prefix flow.
     */
    val callback = object: WorkOrderAdapter.OnItemClickListener {
        override fun onRedoItemClick(view: View, position: Int, workOrder: WorkOrder) {
            selectedWorkOrder = workOrder
            if (EasyPermissions.hasPermissions(requireContext(), *permissions)) {
                viewModel.getCustomPrefixes()
            } else {
                EasyPermissions.requestPermissions(
                    this@WorkOrderListFragment,
                    getString(R.string.permission_rationale),
                    permissionRequestCode,
                    *permissions
                    )
            }
        }

        override fun onItemClick(view: View, position: Int, workOrder: WorkOrder) {
            selectedWorkOrder = workOrder
            if (EasyPermissions.hasPermissions(requireContext(), *permissions)) {
                viewModel.getCustomPrefixes()
            } else {
                EasyPermissions.requestPermissions(
                    this@WorkOrderListFragment,
                    getString(R.string.permission_rationale),
                    permissionRequestCode,
                    *permissions
                )
            }
        }
    }

    fun setSearchVisible(visible: Boolean) {
        viewModel.setSearchActive(visible)
        if(!visible) {
            // Clearing the query fires onQueryTextChange with an empty string, and contains("") is
            // true for every reference and id, so all fetched orders go back into the search
            // result.
            binding!!.woSearchView?.let {
                binding!!.woSearchView.setQuery("", false)
                it.visibility = View.GONE
            }
        } else {
            binding!!.woSearchView?.let {
                it.visibility = View.VISIBLE
                it.requestFocus()
                it.isFocusableInTouchMode = true
                // A null context makes the cast throw, and that exception is caught and printed
                // here instead of crashing.
                try {
                    val imm: InputMethodManager =
                        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(it, 0)
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(com.melletra.mobile.production.R.menu.wo_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, com.melletra.mobile.production.R.layout.work_order_list_fragment, container, false)

        setHasOptionsMenu(true)

        binding!!.orderList.apply {
            setHasFixedSize(true)
            setStateDisplay(
                1, // empty state
                EmptyStateDisplay(
                    requireContext(),
                    com.melletra.mobile.production.R.drawable.ic_empty_list,
                    this@WorkOrderListFragment.resources.getString(com.melletra.mobile.production.R.string.empty_wo_list),
                    null
                )
            )
        }

        // The install UUID is stored only when none is saved yet, so an existing value is never
        // overwritten.
        if (SharedPreferencesHelper.getUuid(requireContext()) == null) {
            SharedPreferencesHelper.setUuid(requireContext(), Utils.getInstallUuid(requireContext()))
        }

        // pull-to-refresh reloads the list
        binding!!.swipeLayout.setOnRefreshListener {
            viewModel.loadMore(true)
            // The spinner is hidden right after loadMore is called instead of waiting for the load
            // to finish.
            binding?.swipeLayout?.isRefreshing = false
        }
        binding!!.orderList.layoutManager = LinearLayoutManager(requireContext())
        adapter = WorkOrderAdapter(
            requireContext(),
            ArrayList(),
            callback
        )
        binding!!.orderList.adapter = adapter
        binding!!.woSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Matching ignores case on the reference and checks the plain id string, so the
                // query "Ab" matches the reference "xAB12" and the query "51" matches the id 4512.
                // A null fetchedResults gives a null result.
                val searchResult = viewModel.fetchedResults?.filter {
                    it.reference?.lowercase(Locale.getDefault())?.contains(newText?.lowercase(Locale.getDefault())?: "") == true
                            || it.workOrderId.toString().contains(newText?.lowercase(Locale.getDefault())?: "") == true
                }
                viewModel.updateSearchResult(searchResult)
                return false
            }

        })

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // detach the adapter so the RecyclerView drops its view holders with the view
        binding!!.orderList.adapter = null
        // Cleared after the adapter is detached, because that step still needs the binding.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == com.melletra.mobile.production.R.id.wo_search){
            // Toggles the search field: it is shown when currently hidden and hidden otherwise.
            setSearchVisible(binding!!.woSearchView.visibility != View.VISIBLE)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only a camera denial opens the app-settings dialog, and a denial of location alone shows
        // nothing.
        if(perms.firstOrNull { it == Manifest.permission.CAMERA } != null) {
            AppSettingsDialog.Builder(this)
                .setRationale(getString(R.string.app_settings_rationale))
                .build()
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only the camera permission is checked here, so prefixes load even when the location
        // permissions were refused.
        if(EasyPermissions.hasPermissions(requireContext(), android.Manifest.permission.CAMERA)) {
            viewModel.getCustomPrefixes()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()

        // Hiding the search first clears any old query before the list reloads from the start.
        setSearchVisible(false)

        viewModel.loadMore(true)

        viewModel.resetModelSettingsBlur()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list observer calls WorkOrderListCallback directly on each value, while the other
        // four streams are wrapped in EventObserver. All of them are bound to viewLifecycleOwner,
        // so they stop with the view.
        viewModel.woList.observe(viewLifecycleOwner) { WorkOrderListCallback(this, 0)(it) }
        viewModel.showCommonDialog.observe(viewLifecycleOwner, EventObserver(WorkOrderListCallback(this, 1)))
        viewModel.getShowDialog().observe(viewLifecycleOwner, EventObserver(WorkOrderListCallback(this, 2)))
        viewModel.progressEvent.observe(viewLifecycleOwner, EventObserver(WorkOrderListCallback(this, 3)))
        viewModel.gotPrefixes.observe(viewLifecycleOwner, EventObserver(WorkOrderListCallback(this, 4)))
    }

}
