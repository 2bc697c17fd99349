/*
 * Shows work orders as RecyclerView rows, each filled by a ProductionItemViewHolder from one
 * WorkOrder: a type or state label, a repeat control, a tinted overlay, quantity, remarks and a
 * due-date text. The adapter and all its holders share one mutable list. addAll refills that list
 * in place, and each holder reads from it by adapter position when a tap arrives. Taps on repeat
 * go to onRedoItemClick, taps on the overlay are consumed, and any other tap on the row goes to
 * onItemClick.
 */
package com.melletra.mobile.production.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.NewWoItemBinding
import com.melletra.mobile.production.defs.CodeApplicationType
import com.melletra.mobile.production.defs.OrderStatus
import com.melletra.mobile.production.defs.WorkOrder
import com.melletra.mobile.production.defs.formatListTitle
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.Days

class WorkOrderAdapter(
    context: Context,
    val workOrders: MutableList<WorkOrder>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, workOrder: WorkOrder)
        fun onRedoItemClick(view: View, position: Int, workOrder: WorkOrder)
    }

    /**
     * The class is nested rather than inner, so the overlay colour, the shared list and the
     * listener are passed in explicitly by onCreateViewHolder.
     */
    class ProductionItemViewHolder(
        val binding: NewWoItemBinding,
        val whiteFiftyColor: Int,
        val workOrders: List<WorkOrder>,
        private val listener: OnItemClickListener
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        /**
         * One formatter per holder both parses stored due dates and formats dates beyond tomorrow,
         * so input and output share the yyyy-MM-dd pattern.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        override fun onClick(view: View) {
            // Dispatch goes by view id because onBindViewHolder attaches this same listener to the
            // root, the repeat control and the overlay.
            when (view.id) {
                R.id.repeat -> {
                    listener.onRedoItemClick(view, adapterPosition, workOrders[adapterPosition])
                }

                R.id.opaque_layer -> {

                }

                else -> {
                    listener.onItemClick(view, adapterPosition, workOrders[adapterPosition])
                }
            }
        }

        private fun formatDueDate(calendar: Calendar): String {
            // Both ends are cut to the start of their day so that daysBetween counts calendar
            // days. Without this, a due time tomorrow that is earlier in the day than now would
            // give 0 and show "Today".
            val dueDate: DateTime = DateTime(calendar.timeInMillis).withTimeAtStartOfDay()

            val today = DateTime().withTimeAtStartOfDay()

            // For example, a due date two days ahead gives 2 and falls to the else branch, printed
            // as yyyy-MM-dd. Past dates give negative counts and are printed the same way.
            return when (Days.daysBetween(today, dueDate).days) {
                0 -> {
                    "Today"
                }
                1 -> {
                    "Tomorrow"
                }
                else -> {
                    dateFormat.format(calendar.time)
                }
            }
        }

        fun onBindViewHolder(item: WorkOrder) {

            binding.root.setOnClickListener(this)
            binding.repeat.setOnClickListener(this)
            binding.opaqueLayer.setOnClickListener(this)

            // This label may be overwritten by the state block below. COMPLETED and the fallback
            // state replace it with the completed text, ARCHIVED hides it, and only READY_TO_PRINT
            // keeps the hybrid label set here.
            when (item.codeApplication) {
                CodeApplicationType.HYBRID -> {
                    binding.woLabel.visibility = View.VISIBLE
                    binding.woLabel.setText(R.string.wo_type_hybrid)
                }

                CodeApplicationType.STATIC, CodeApplicationType.SERIALIZED, CodeApplicationType.NO_AUTH -> {
                    binding.woLabel.visibility = View.GONE
                }
            }

            // Every branch sets the visibility of both the repeat control and the overlay, which
            // clears whatever a recycled holder showed for an earlier order.
            when (item.orderState) {

                OrderStatus.READY_TO_PRINT -> {
                    binding.repeat.visibility = View.GONE
                    binding.opaqueLayer.visibility = View.GONE
                }

                OrderStatus.COMPLETED -> {
                    binding.repeat.visibility = View.GONE
                    binding.woLabel.visibility = View.VISIBLE
                    binding.woLabel.setText(R.string.wo_completed)
                    binding.opaqueLayer.visibility = View.VISIBLE
                    binding.opaqueLayer.setBackgroundColor(whiteFiftyColor)

                }

                OrderStatus.ARCHIVED -> {
                    // Archived orders are the only state that shows repeat, whose taps reach
                    // onRedoItemClick.
                    binding.repeat.visibility = View.VISIBLE
                    binding.woLabel.visibility = View.GONE
                    binding.woLabel.setText(R.string.wo_completed)
                    binding.opaqueLayer.visibility = View.VISIBLE
                    binding.opaqueLayer.setBackgroundColor(whiteFiftyColor)

                }

                else -> {
                    binding.woLabel.visibility = View.VISIBLE
                    binding.repeat.visibility = View.GONE
                    binding.woLabel.setText(R.string.wo_completed)
                    binding.opaqueLayer.visibility = View.VISIBLE
                    binding.opaqueLayer.setBackgroundColor(whiteFiftyColor)

                }
            }
            binding.clientName.setText(item.clientName)
            binding.woIdRef.setText(item.formatListTitle(
                itemView.resources.getString(R.string.prefix_id),
                itemView.resources.getString(R.string.prefix_id_with_external)
            ))
            binding.prodQtyValue.setText(item.quantity.toString())
            // Visibility and text come from the same null-or-empty check, so a recycled row never
            // shows an earlier order's remarks.
            binding.remarksGroup.visibility = if (item.remarks.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.remarks.setText(
                if (item.remarks.isNullOrEmpty()) {
                    null
                } else {
                    item.remarks
                }
            )

            // A null or empty expected due date falls back to completionDate; if both are empty,
            // the field stays blank.
            val dueDateStr = if (item.expectedDueDate.isNullOrEmpty()) {
                item.completionDate
            } else {
                item.expectedDueDate
            }
            // The field is cleared before parsing, so a blank string, a null parse result or a
            // ParseException all leave it empty instead of showing the previous order's date.
            binding.dueDateValue.setText(null)
            if (!dueDateStr.isNullOrEmpty()) {
                try {
                    val date: Date? = dateFormat.parse(dueDateStr)
                    if (date != null) {
                        val dueDate = Calendar.getInstance()
                        dueDate.time = date
                        binding.dueDateValue.setText(formatDueDate(dueDate))
                    } else {
                        binding.dueDateValue.setText(null)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                    // The string that failed to parse is logged before the exception, so the crash
                    // report shows which value failed.
                    FirebaseCrashlytics.getInstance().log(dueDateStr)
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    private val transparentColor = ContextCompat.getColor(context, R.color.transparent)
    /**
     * Resolved once per adapter and passed to every holder as whiteFiftyColor, the overlay
     * background for orders not ready to print.
     */
    private val pureWhiteColor = ContextCompat.getColor(context, R.color.pure_white_80percent)

    fun addAll(newList: List<WorkOrder>) {
        // The list is cleared and refilled in place rather than replaced, because every holder
        // keeps a reference to this same list for its click lookups.
        this.workOrders.clear()
        this.workOrders.addAll(newList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return workOrders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProductionItemViewHolder).onBindViewHolder(workOrders[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType is not overridden, so every row uses this one holder type and the cast
        // in onBindViewHolder always holds.
        return ProductionItemViewHolder(
            NewWoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            pureWhiteColor,
            workOrders,
            listener
        )
    }
}
