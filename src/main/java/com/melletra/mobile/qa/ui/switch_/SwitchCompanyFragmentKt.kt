/*
 * Runs a flow collector tied to the fragment's view lifecycle, so it collects only while the view
 * is at least STARTED.
 */
package com.melletra.mobile.qa.ui.switch_

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects flow in lifecycle repeatOnLifecycle(Lifecycle.State.STARTED)
 */
fun <T> Fragment.collectLifecycleFlow(flow: Flow<T>, collect: FlowCollector<T>){
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled below STARTED and started again on each return, so a cold flow
        // emits to the collector again.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect(collect)
        }
    }
}
