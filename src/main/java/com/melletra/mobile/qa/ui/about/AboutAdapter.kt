/*
 * Shows a fixed list of strings in a RecyclerView and reports which row was tapped. Each row is
 * bound to its text and given a click listener that passes its position to the caller's
 * OnItemClickListener.
 */
package com.melletra.mobile.qa.ui.about

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.qa.databinding.AboutItemLayoutBinding

internal class AboutAdapter(
    private val items: List<String>,
    private val listener: OnItemClickListener,
    ) : RecyclerView.Adapter<AboutAdapter.PageViewHolder>() {

    /**
     * The caller gets only the row index and maps it back to its own list.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class PageViewHolder(private val binding: AboutItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setText(text: String) {
            binding.content.text = text
        }
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.setText(items[position])
        
        // The position is captured when the row is bound. The adapter never changes items, so that
        // index stays valid for the row.
        holder.itemView.setOnClickListener {
            listener.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return PageViewHolder(
            AboutItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount() = items.size
}
