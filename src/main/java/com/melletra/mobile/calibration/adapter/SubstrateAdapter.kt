/*
 * Lists Substrate entries with their name and a calibration status text, and passes taps to the
 * onItemClick callback given to the constructor. Each holder registers itself as click listener
 * when created. On a tap it looks up the substrate through the adapter's current list, so taps
 * after updateList get the new item.
 */
package com.melletra.mobile.calibration.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.android_api.model.QA.Substrate
import com.melletra.mobile.calibration.R
import com.melletra.mobile.calibration.databinding.SubstrateItemBinding

class SubstrateAdapter(
    var substrates: List<Substrate>,
    private val onItemClick : (View, Int, Substrate) -> Unit
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SubstrateItemViewHolder(
        val binding: SubstrateItemBinding,
        val substrates: List<Substrate>,
        private val onItemClick: (View, Int, Substrate) -> Unit
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        fun onBindViewHolder(item: Substrate) {
            with(binding) {
                // Only status 1 shows the calibrated-for-equipment string; any other value shows
                // the not-calibrated string.
                val calibStateText = when(item.status) {
                    1 -> itemView.context.getString(R.string.calib_for_equip)
                    else -> itemView.context.getString(R.string.not_calib_for_equip)
                }
                name.text = item.name
                calibrateState.text = calibStateText
            }
        }
        override fun onClick(view: View) {
            val position = adapterPosition
            // A tap is dropped while the holder has no adapter position.
            if (position == RecyclerView.NO_POSITION) return
            // The tap is also dropped if the binding adapter is not a SubstrateAdapter or the
            // position is past the end of its list.
            val item = (bindingAdapter as? SubstrateAdapter)?.substrates?.getOrNull(position) ?: return

            onItemClick(view, position, item)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, substrate: Substrate)
    }

    override fun getItemCount(): Int = substrates.size

    /**
     * The cast holds because onCreateViewHolder only creates SubstrateItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SubstrateItemViewHolder).onBindViewHolder(substrates[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = SubstrateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return SubstrateItemViewHolder(binding, substrates, onItemClick)
    }

    fun updateList(newList: List<Substrate>) {
        this.substrates = newList
        // No finer change is reported, so all rows are redrawn.
        notifyDataSetChanged()
    }

}
