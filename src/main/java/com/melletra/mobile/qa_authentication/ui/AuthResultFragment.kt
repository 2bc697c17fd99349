/*
 * Shows the outcome of one authentication scan. It reads the result and flags from its arguments,
 * has AuthResultViewModel map them to a result string, reason strings and a colour, and fills the
 * bound layout. A supplied code id also starts a code-info lookup, and the answer later updates
 * the brand line.
 */
package com.melletra.mobile.qa_authentication.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melletra.mobile.android_api.model.auth.AuthResult
import com.melletra.mobile.common.utils.EventObserver
import com.melletra.mobile.qa_authentication.AuthActivity
import com.melletra.mobile.qa_authentication.R
import com.melletra.mobile.qa_authentication.databinding.AuthResultFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthResultFragment : Fragment() {

    private val viewModel by viewModel<AuthResultViewModel>()

    lateinit var binding: AuthResultFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.auth_result_fragment, container, false)
        // The "auth_res" argument is required: a missing or non-AuthResult value makes this cast
        // throw before anything is shown.
        val authResult = arguments?.getSerializable("auth_res") as AuthResult
        val codeId = arguments?.getString("code_id")
        val content = arguments?.getString("content")
        // Without an "isSid" argument the result is treated as a non-SID code, which lets an
        // untrained status count as a failure reason.
        val isSidCode = arguments?.getBoolean("isSid") ?: false
        // The lookup is only started when "code_id" is present; its answer arrives later through
        // showCodeInfo.
        codeId?.let { viewModel.getCodeInfo(it) }
        // One colour resource drives the result text, reason text and border, so all three always
        // match.
        val (resultRes, reasonRes, colorRes) = viewModel.getResultAndReasons(authResult, isSidCode)
        binding.apply {
            result.setText(getString(resultRes))
            result.setTextColor(
                ContextCompat.getColor(requireContext(), colorRes.toInt())
            )
            reason.setTextColor(
                ContextCompat.getColor(requireContext(), colorRes.toInt())
            )
            resultBorder.setBackgroundColor(
                ContextCompat.getColor(requireContext(), colorRes.toInt())
            )
            if (reasonRes.isNotEmpty()) {
                // Joins the reason strings with commas, so two reasons give "first, second".
                // reasonRes is non-empty here, so first() cannot fail.
                val reasonText = reasonRes.drop(1).fold(getString(reasonRes.first())) { acc, res ->
                    "$acc, ${getString(res)}"
                }
                reason.visibility = View.VISIBLE
                reason.text = reasonText
            } else {
                reason.visibility = View.GONE
            }
            this.content.text = content
            product.text = authResult.product?.name
            brand.text = getString(R.string.brand_1_s, authResult.brand?.name)
        }
        // Assumes the host activity is AuthActivity; any other host makes this cast throw.
        val actionBar = (activity as AuthActivity).supportActionBar
        actionBar?.title = getString(R.string.auth_result)
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Overwrites the brand line set in onCreateView with the brand nested under the looked-up
        // product.
        viewModel.showCodeInfo.observe(viewLifecycleOwner, EventObserver {
            binding.brand.text = getString(R.string.brand_1_s, it.product?.brand?.name)
            CodeInfoBinder(1, this).invoke(it)
        })
        binding.copyIcon.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
            // The copied text is the result line and reason line separated by a newline, taken
            // from what is currently displayed.
            clipboard.setPrimaryClip(
                ClipData.newPlainText(
                    "copied value",
                    binding.result.text.toString() + "\n" + binding.reason.text.toString()
                )
            )
            Toast.makeText(requireContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }
        binding.button.setOnClickListener { findNavController().navigateUp() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findNavController().navigateUp()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
