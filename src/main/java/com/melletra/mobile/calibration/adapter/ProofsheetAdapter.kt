/*
 * Shows each PsCodeItem as a grid cell with its content text, enabled only if the item has been
 * scanned. The adapter holds one list, and updateList replaces it as a whole, so every visible
 * cell is rebound from the new list.
 */
package com.melletra.mobile.calibration.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.calibration.data.PsCodeItem
import com.melletra.mobile.calibration.databinding.PsGridLayoutBinding

class ProofsheetAdapter(var items: List<PsCodeItem>) : RecyclerView.Adapter<ProofsheetAdapter.CodeViewHolder>() {

    override fun onBindViewHolder(holder: CodeViewHolder, position: Int) {
        val item = items[position]
        holder.setText(item.content)
        // A scanned item renders enabled and an unscanned one disabled, so the grid shows scan
        // progress at a glance.
        holder.setEnabled(item.isScanned)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CodeViewHolder {
        val binding = PsGridLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CodeViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    class CodeViewHolder(val binding: PsGridLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setText(text: String) {
            binding.gridText.text = text
        }

        fun setEnabled(enabled: Boolean) {
            binding.gridText.isEnabled = enabled
        }

    }

    fun updateList(newList: List<PsCodeItem>) {
        this.items = newList
        // No per-item change is reported, so RecyclerView rebinds every row; without this call the
        // old rows would stay on screen.
        notifyDataSetChanged()
    }

}
