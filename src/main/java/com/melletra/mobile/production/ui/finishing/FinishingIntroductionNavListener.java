/*
 * Click handler that moves from the finishing introduction screen to the finishing scanning screen
 * through the fragment's nav controller.
 */
package com.melletra.mobile.production.ui.finishing;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import com.melletra.mobile.production.R;

public final class FinishingIntroductionNavListener implements View.OnClickListener {
    public final FinishingIntroductionFragment fragment;

    public FinishingIntroductionNavListener(FinishingIntroductionFragment finishingIntroductionFragment) {
        this.fragment = finishingIntroductionFragment;
    }

    @Override
    public final void onClick(View view) {
        // navigate throws IllegalArgumentException if the current destination has no such action.
        FragmentKt.findNavController(this.fragment).navigate(R.id.action_finishingIntroductionFragment_to_finishingScanningFragment);
    }
}
