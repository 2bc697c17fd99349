/*
 * Passes the position of a tapped list row to the fragment as its selected index.
 */
package com.melletra.mobile.calibration.ui.sessions;

import android.view.View;
import android.widget.AdapterView;

public final class SessionItemClickListener implements AdapterView.OnItemClickListener {

    public final SessionSummaryFragment fragment;

    public SessionItemClickListener(SessionSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the position is used, and the view and id are ignored.
        fragment.setSelectedIndex(position);
    }
}
