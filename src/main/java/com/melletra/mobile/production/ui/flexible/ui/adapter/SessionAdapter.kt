/*
 * Shows QA sessions in a RecyclerView, one row per SessionItemUiModel, and hands row and button
 * taps back to three callbacks supplied by the caller. ListAdapter diffs each submitted list
 * against the previous one by session id and by model equality, so only changed rows are rebound.
 * SessionViewHolder.bind fills the title, a background colour chosen by whether the session is
 * OPEN, a status line, and the label, visibility and listener of the single btnScan button. Taps
 * go through SessionClickListener objects that carry an action code and look up the item from the
 * holder's position at click time.
 */
package com.melletra.mobile.production.ui.flexible.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melletra.mobile.android_api.model.QA.FlexiblePhaseType
import com.melletra.mobile.android_api.model.QA.QaSessionState
import com.melletra.mobile.production.R
import com.melletra.mobile.production.databinding.ItemSessionBinding
import com.melletra.mobile.production.ui.flexible.viewmodel.SessionItemUiModel

/**
 * The context may be null, but bind reads colours and most status strings through context!!, so
 * rows must only be bound with a non-null context. Only the two label helpers fall back to fixed
 * text when it is null.
 */
class SessionAdapter(
    val context: Context?,
    val onSessionClick: (SessionItemUiModel) -> Unit,
    val onBtJoinClick: (SessionItemUiModel) -> Unit,
    val onBtScanClick: (SessionItemUiModel) -> Unit
) : ListAdapter<SessionItemUiModel, SessionAdapter.SessionViewHolder>(SessionAdapter.SessionDiffCallback()) {

    val TAG = "SessionAdapter"

    class SessionDiffCallback : DiffUtil.ItemCallback<SessionItemUiModel>() {
        override fun areItemsTheSame(oldItem: SessionItemUiModel, newItem: SessionItemUiModel): Boolean {
            // Rows count as the same item when their session ids match. A session whose state or
            // phase changes is therefore shown as an in-place update, not as a removal plus an
            // insertion.
            return oldItem.session.id == newItem.session.id
        }

        override fun areContentsTheSame(oldItem: SessionItemUiModel, newItem: SessionItemUiModel): Boolean {
            // Compares the whole model with ==, so any difference that the model's equals detects
            // triggers a rebind of that row.
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        // getItem reads from the list most recently submitted through submitList.
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = ItemSessionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SessionViewHolder(binding)
    }

    inner class SessionViewHolder(
        val binding: ItemSessionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The row listener is set once per holder, not on every bind. Action 0 resolves the
            // item when the row is clicked, so it stays correct after the holder is recycled for
            // another session.
            binding.root.setOnClickListener(SessionClickListener(this, this@SessionAdapter, 0))
        }

        fun bind(item: SessionItemUiModel) {
            val session = item.session
            // Example: id 42 with reference "A1" gives the title "42:A1".
            binding.tvSessionTitle.text =
                session.id.toString() + ":" + session.reference

            if (session.state == QaSessionState.OPEN) {
                binding.clRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.white
                    )
                )
            } else {
                binding.clRoot.setBackgroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.divider
                    )
                )
            }
            binding.tvSessionStatus.text = context?.getString(R.string.value_null)
            val status = session.state

            // Decision order for the status line. When the default referencing is active, no phase
            // is open and nothing is loading, it shows the status label followed by the press_run
            // text. Otherwise a typed open phase wins: OPEN sessions show that phase's name and
            // other sessions show their state. Without a typed open phase, loading shows only the
            // loading text, OPEN sessions show the name of tempNextPhaseInfo.currentType, and
            // other sessions show their state.
            binding.tvSessionStatus.text =
                if (item.isReferencingDefault && item.currentOpenPhase == null && !item.phaseLoading) {
                    context!!
                        .getString(R.string.status) + ": " + context.getString(R.string.press_run)
                } else {
                    if (item.currentOpenPhase?.type != null) {
                        when (session.state) {
                            QaSessionState.OPEN -> {
                                context!!.getString(R.string.status) + ": " +
                                        getStringByFlexiblePhaseType(item.currentOpenPhase?.type)
                            }

                            else -> {
                                context!!.getString(R.string.status) + ": " +
                                        getStringBySessionState(session.state)
                            }
                        }
                    } else {
                        if (item.phaseLoading) {
                            context!!.getString(R.string.loading)
                        } else {
                            if (session.state == QaSessionState.OPEN) {
                                context!!.getString(R.string.status) + ": " +
                                        getStringByFlexiblePhaseType(item.tempNextPhaseInfo.currentType)
                            } else {
                                context!!.getString(R.string.status) + ": " +
                                        getStringBySessionState(session.state)
                            }
                        }
                    }
                }

            // The button is hidden first because holders are recycled, so a button left visible by
            // a previous row would otherwise remain. Each branch below then sets the visibility
            // again.
            binding.btnScan.visibility = View.GONE

            // Only the case of default referencing, not loading, on an OPEN session goes to the
            // else branch. Every other case chooses the button from the type of the next phase.
            if (!item.isReferencingDefault ||
                item.phaseLoading ||
                item.session.state != QaSessionState.OPEN
            ) {
                when (item.tempNextPhaseInfo.currentType) {
                    FlexiblePhaseType.MAKE_READY, FlexiblePhaseType.REFERENCING -> {
                        // In MAKE_READY and REFERENCING, only the user's own open session gets the
                        // scan button (action 3, onBtScanClick). Any other row gets a hidden
                        // button with its listener cleared.
                        val isOperator =
                            item.isMySession && item.session.state == QaSessionState.OPEN
                        when (isOperator) {
                            true -> {
                                binding.btnScan.visibility = View.VISIBLE
                                binding.btnScan.setText(R.string.scan)
                                binding.btnScan.setOnClickListener(
                                    SessionClickListener(
                                        this,
                                        this@SessionAdapter, 3
                                    )
                                )
                            }

                            false -> {
                                binding.btnScan.visibility = View.GONE
                                binding.btnScan.text = ""
                                binding.btnScan.setOnClickListener(null)
                            }
                        }
                    }

                    // In PRESS_RUN and FINISHING, an open session always shows a button. The
                    // user's own session gets scan (action 4, onBtScanClick) and anyone else's
                    // gets session_item_button_name (action 5, onBtJoinClick). Closed sessions
                    // hide the button and clear its listener.
                    FlexiblePhaseType.PRESS_RUN, FlexiblePhaseType.FINISHING -> {
                        val isOperator = item.isMySession
                        when (isOperator) {
                            true -> {
                                if (item.session.state == QaSessionState.OPEN) {
                                    binding.btnScan.visibility = View.VISIBLE
                                    binding.btnScan.setText(R.string.scan)
                                    binding.btnScan.setOnClickListener(
                                        SessionClickListener(
                                            this,
                                            this@SessionAdapter, 4
                                        )
                                    )
                                } else {
                                    binding.btnScan.visibility = View.GONE
                                    binding.btnScan.text = ""
                                    binding.btnScan.setOnClickListener(null)
                                }
                            }

                            false -> {
                                if (item.session.state == QaSessionState.OPEN) {
                                    binding.btnScan.visibility = View.VISIBLE
                                    binding.btnScan.setText(R.string.session_item_button_name)
                                    binding.btnScan.setOnClickListener(
                                        SessionClickListener(
                                            this,
                                            this@SessionAdapter, 5
                                        )
                                    )
                                } else {
                                    binding.btnScan.visibility = View.GONE
                                    binding.btnScan.text = ""
                                    binding.btnScan.setOnClickListener(null)
                                }

                            }
                        }
                    }

                    // These phase types only hide the button and blank its text.
                    FlexiblePhaseType.MAKE_READY_OR_SAVE, FlexiblePhaseType.TRAINING_SCANS, FlexiblePhaseType.OTHERS -> {
                        binding.btnScan.visibility = View.GONE
                        binding.btnScan.text = ""
                    }

                    else -> {
                        binding.btnScan.visibility = View.GONE
                    }
                }
            } else {
                // Default referencing on an open session: the owner gets scan (action 1,
                // onBtScanClick) and everyone else gets session_item_button_name (action 2,
                // onBtJoinClick).
                if (item.isMySession) {
                    binding.btnScan.visibility = View.VISIBLE
                    binding.btnScan.setText(R.string.scan)
                    binding.btnScan.setOnClickListener(SessionClickListener(this, this@SessionAdapter, 1))
                } else {
                    binding.btnScan.visibility = View.VISIBLE
                    binding.btnScan.setText(R.string.session_item_button_name)
                    binding.btnScan.setOnClickListener(
                        SessionClickListener(
                            this,
                            this@SessionAdapter, 2
                        )
                    )
                }
            }
        }

        /**
         * Maps a phase type to its localized label, or to the enum-style text when the context is
         * null. A null type or any unlisted type gives the none text.
         */
        fun getStringByFlexiblePhaseType(status: FlexiblePhaseType?): String {
            return when (status) {
                FlexiblePhaseType.MAKE_READY -> context?.getString(R.string.make_ready)
                    ?: "MAKE_READY"

                FlexiblePhaseType.REFERENCING -> context?.getString(R.string.referencing)
                    ?: "REFERENCING"

                FlexiblePhaseType.PRESS_RUN -> context?.getString(R.string.press_run)
                    ?: "PRESS_RUN"

                FlexiblePhaseType.FINISHING -> context?.getString(R.string.finishing)
                    ?: "FINISHING"

                else -> context?.getString(R.string.none) ?: "none"
            }
        }

        /**
         * Returns "N/A" whenever the context is null. Otherwise a null state maps to value_null
         * and any unlisted state maps to none.
         */
        fun getStringBySessionState(status: QaSessionState?): String {
            return (if (context == null) "N/A" else context.getString(
                when (status) {
                    QaSessionState.OPEN -> R.string.s_open
                    QaSessionState.CANCELED -> R.string.cancel
                    QaSessionState.COMPLETED -> R.string.wo_completed
                    QaSessionState.ERROR -> R.string.error
                    null -> R.string.value_null
                    else -> R.string.none
                }
            ))
        }
    }
}
