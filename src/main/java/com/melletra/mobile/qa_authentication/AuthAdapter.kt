/*
 * Shows authentication modes as RecyclerView rows and reports taps on enabled modes to a listener.
 * Each row shows its image and label from the data; a disabled row shows an opaque layer instead
 * of its background. Taps on that layer are swallowed, while taps elsewhere on the row pass the
 * row's mode to the listener.
 */
package com.melletra.mobile.qa_authentication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.qa_authentication.databinding.AuthModeItemBinding

class AuthAdapter(
    private val modeDataList: List<AuthModeData>,
    private val itemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<AuthAdapter.ModeViewHolder>() {

    inner class ModeViewHolder(private val binding: AuthModeItemBinding) :
        RecyclerView.ViewHolder(binding.root),
        View.OnClickListener {
        fun onBindViewHolder(item: AuthModeData) {
            // The root and the overlay share one handler, which tells them apart by view id.
            binding.root.setOnClickListener(this)
            // Giving the overlay a listener makes it clickable, so it takes taps before they reach
            // the root.
            binding.opaqueLayer.setOnClickListener(this)

            binding.modeImage.setImageResource(item.imageId)
            binding.modeText.setText(item.textId)
            // Exactly one of the overlay and the background is visible, chosen by the enabled
            // flag.
            binding.opaqueLayer.isVisible = !item.isEnabled
            binding.background.isVisible = item.isEnabled
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.opaque_layer -> {
                    // Disabled modes are covered by the opaque layer and cannot be selected
                }
                else -> {
                    // The mode is read by the holder's current adapter position, not from an item
                    // captured at bind time.
                    itemClickListener.onItemClick(modeDataList[adapterPosition].mode)
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(mode: AuthMode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        val itemBinding =
            AuthModeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ModeViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        val item: AuthModeData = modeDataList[position]
        holder.onBindViewHolder(item)
    }

    override fun getItemCount(): Int {
        return modeDataList.size
    }
}
