/*
 * Shows the troubleshoot screen with a one-row list built from an inline RecyclerView adapter. The
 * row shows the emergency QA label. Tapping it moves to the emergency QA warning and passes on
 * this fragment's own arguments unchanged.
 */
package com.melletra.mobile.production.ui.troubleshoot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.FragmentTroubleshootBinding

/**
 * The troubleshoot screen of the drawer: a caution and the list of backup procedures; emergency QA
 * is the one there is, and a tap on it leads to its warning.
 */
class TroubleshootFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTroubleshootBinding.inflate(inflater, container, false)
        // A RecyclerView draws no rows until it has a layout manager; a linear one stacks them
        // vertically.
        binding.emergencyQaList.layoutManager = LinearLayoutManager(requireContext())
        binding.emergencyQaList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

            // The root of the platform simple_list_item_1 layout is a single TextView, which is
            // why the cast of itemView holds.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).setText(R.string.emergency_qa)
                holder.itemView.setOnClickListener {
                    findNavController().navigate(R.id.action_troubleshoot_to_emergencyQaWarning, arguments)
                }
            }

            // Fixed at one, so position is always 0 and no backing data is needed.
            override fun getItemCount() = 1
        }
        return binding.root
    }
}
