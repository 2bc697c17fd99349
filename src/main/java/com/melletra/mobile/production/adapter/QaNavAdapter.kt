/*
 * Renders a list of QaNavUiModel entries as navigation stages in a RecyclerView, choosing a holder
 * kind from each entry's type. getItemViewType hands the type's viewType to RecyclerView.
 * onCreateViewHolder turns that number back into a type and inflates the matching layout, and
 * onBindViewHolder casts the holder back to that kind to fill it. Only active stages pass taps on
 * to the listener. updateList swaps in a whole new list and rebinds every row.
 */
package com.melletra.mobile.production.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.production.data.QaNavUiModel
import com.melletra.mobile.production.databinding.QaNavActiveItemBinding
import com.melletra.mobile.production.databinding.QaNavDividerBinding
import com.melletra.mobile.production.databinding.QaNavDualDividerBinding
import com.melletra.mobile.production.databinding.QaNavInactiveItemBinding

class QaNavAdapter(var elementList: List<QaNavUiModel>, val listener: OnNavStageClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped view and the holder's adapter position. Only ActiveItemHolder calls it,
     * so the reported position belongs to an ACTIVE entry at the moment of the tap.
     */
    interface OnNavStageClickListener {
        fun onStageClick(view: View, position: Int)
    }

    inner class ActiveItemHolder(val binding: QaNavActiveItemBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        fun onBindViewHolder(item: QaNavUiModel) {

            binding.root.setOnClickListener(this)
            binding.navModel = item
            // On every bind, visibility is set back to VISIBLE and the pulse is explicitly started
            // or stopped. A recycled holder could otherwise keep a pulse running from the stage it
            // showed before.
            binding.pulsator.visibility = View.VISIBLE
            if (item.isPulseEnabled) {
                binding.pulsator.start()
            } else {
                binding.pulsator.stop()
            }
        }

        override fun onClick(v: View) {
            // adapterPosition is read when the tap happens, not captured at bind time, so it
            // reflects the list as it stands after any update.
            listener.onStageClick(v, adapterPosition)
        }
    }


    inner class InactiveItemHolder(val binding: QaNavInactiveItemBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        fun onBindViewHolder(item: QaNavUiModel) {

            binding.root.setOnClickListener(this)
            binding.navModel = item
            // The colour is taken from the model on each bind, so a recycled holder does not keep
            // the previous stage's text colour.
            binding.navStageStatus.setTextColor(item.textColour)
        }

        override fun onClick(v: View?) {
        }
    }

    /**
     * Inflates the same inactive-stage layout as InactiveItemHolder and differs only in revealing
     * navLock.
     */
    inner class LockedItemHolder(val binding: QaNavInactiveItemBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {

        fun onBindViewHolder(item: QaNavUiModel) {

            binding.root.setOnClickListener(this)
            binding.navModel = item
            binding.navLock.visibility = View.VISIBLE
        }

        override fun onClick(v: View?) {
        }
    }


    inner class DividerItemHolder(binding: QaNavDividerBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    inner class DualTransitionItemHolder(binding: QaNavDualDividerBinding) : RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    override fun getItemCount(): Int {
        return elementList.size
    }

    /**
     * onCreateViewHolder decodes this number with Type.get. The casts in onBindViewHolder hold
     * only if each type's viewType maps back to that same type.
     */
    override fun getItemViewType(position: Int): Int {
        return elementList[position].type.viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (elementList[position].type) {
            QaNavUiModel.Type.ACTIVE -> (holder as ActiveItemHolder).onBindViewHolder(elementList[position])
            QaNavUiModel.Type.INACTIVE -> (holder as InactiveItemHolder).onBindViewHolder(elementList[position])
            QaNavUiModel.Type.LOCKED -> (holder as LockedItemHolder).onBindViewHolder(elementList[position])
            else -> {

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (QaNavUiModel.Type.get(viewType)) {
            QaNavUiModel.Type.ACTIVE -> ActiveItemHolder(
                QaNavActiveItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            QaNavUiModel.Type.INACTIVE -> InactiveItemHolder(
                QaNavInactiveItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            QaNavUiModel.Type.LOCKED -> LockedItemHolder(
                QaNavInactiveItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> {
                // Any type other than the three stage kinds gets a plain divider. onBindViewHolder
                // binds nothing for these, so they show the layout exactly as inflated.
                DividerItemHolder(QaNavDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    fun updateList(newList: List<QaNavUiModel>) {
        // The list reference is replaced, not mutated. notifyDataSetChanged then makes
        // RecyclerView rebind every visible row, since no per-item diff is computed.
        elementList = newList
        notifyDataSetChanged()
    }
}
