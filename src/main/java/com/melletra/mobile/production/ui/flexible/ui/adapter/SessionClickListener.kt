/*
 * Turns an action code into a call to one of SessionAdapter's three callbacks, passing the item
 * currently at the holder's position. Codes 1, 3 and 4 call onBtScanClick, code 0 calls
 * onSessionClick, and code 2 or any other code, including the 5 that bind passes, calls
 * onBtJoinClick. Every branch skips the call when bindingAdapterPosition is NO_POSITION, for
 * example after the row has been removed.
 */
package com.melletra.mobile.production.ui.flexible.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SessionClickListener(
    private val holder: SessionAdapter.SessionViewHolder,
    private val adapter: SessionAdapter,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // The position is read at click time, not at bind time. A row that moved after a
                // submitList therefore still reaches its current entry in currentList.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.currentList[position]
                    adapter.onSessionClick(item)
                }
            }

            1 -> {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.currentList[position]
                    adapter.onBtScanClick(item)
                }
            }

            2 -> {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.currentList[position]
                    adapter.onBtJoinClick(item)
                }
            }

            3 -> {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.currentList[position]
                    adapter.onBtScanClick(item)
                }
            }

            4 -> {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.currentList[position]
                    adapter.onBtScanClick(item)
                }
            }

            else -> {
                // Join button
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = adapter.currentList[position]
                    adapter.onBtJoinClick(item)
                }
            }
        }
    }
}
