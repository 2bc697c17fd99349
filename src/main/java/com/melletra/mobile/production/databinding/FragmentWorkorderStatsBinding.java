/*
 * Holds direct references to the views of the work-order statistics layout: a line chart, a
 * combined chart, a switch and the included loading layout. A caller gets an instance from
 * inflate, which always passes the new root to bind, or by calling bind on an existing view. bind
 * resolves the children in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so every field of a constructed instance is set.
 */
package com.melletra.mobile.production.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.melletra.mobile.core.databinding.LoadingLayoutBinding;
import com.melletra.mobile.production.R;

public final class FragmentWorkorderStatsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LineChart coverageChart;

  @NonNull
  public final SwitchMaterial graphViewSwitch;

  @NonNull
  public final CombinedChart printScoreChart;

  @NonNull
  public final LoadingLayoutBinding progressBar;

  public FragmentWorkorderStatsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LineChart coverageChart, @NonNull SwitchMaterial graphViewSwitch,
      @NonNull CombinedChart printScoreChart, @NonNull LoadingLayoutBinding progressBar) {
    this.rootView = rootView;
    this.coverageChart = coverageChart;
    this.graphViewSwitch = graphViewSwitch;
    this.printScoreChart = printScoreChart;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkorderStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkorderStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs. The
    // parent still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_workorder_stats, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkorderStatsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found and
    // the message below reports that one.
    missingId: {
      id = R.id.coverage_chart;
      LineChart coverageChart = ViewBindings.findChildViewById(rootView, id);
      if (coverageChart == null) {
        break missingId;
      }

      id = R.id.graph_view_switch;
      SwitchMaterial graphViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (graphViewSwitch == null) {
        break missingId;
      }

      id = R.id.print_score_chart;
      CombinedChart printScoreChart = ViewBindings.findChildViewById(rootView, id);
      if (printScoreChart == null) {
        break missingId;
      }

      id = R.id.progressBar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // The included loading layout is wrapped by its own binding class, so its inner views are
      // reached through progressBar.
      LoadingLayoutBinding binding_progressBar = LoadingLayoutBinding.bind(progressBar);

      // The cast requires a ConstraintLayout at the layout root; any other root type throws
      // ClassCastException.
      return new FragmentWorkorderStatsBinding((ConstraintLayout) rootView, coverageChart,
          graphViewSwitch, printScoreChart, binding_progressBar);
    }
    // getResourceName turns the stored id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
