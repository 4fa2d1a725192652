/*
 * A binding instance lasts from the fragment's view creation until unbind. The constructor looks
 * up each required view in source, so a layout missing one of these ids fails at once instead of
 * leaving a null field. The refresh button is also kept in a private field only so that unbind can
 * detach its listener later.
 */
package com.brivorio.wallpapers.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;

/**
 * Binds FeaturedFragment's views from the inflated layout and wires the refresh button to
 * onClickRefresh. unbind undoes both steps.
 */
public class FeaturedFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks bindings that were already
   * cleared.
   */
  private FeaturedFragment target;

  private View viewBtnRefresh;

  @UiThread
  public FeaturedFragment_ViewBinding(final FeaturedFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutNoResult = Utils.findRequiredViewAsType(source, R.id.layout_no_result, "field 'mLayoutNoResult'", LinearLayout.class);
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoResult'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The description string only feeds the exception message thrown when btn_refresh is absent
    // from source.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClickRefresh'");
    viewBtnRefresh = view;
    // Debounced listener: rapid repeat taps are dropped, so one gesture does not run
    // onClickRefresh twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayoutNoResult = null;
    target.mTvNoResult = null;
    target.mProgressBar = null;

    viewBtnRefresh.setOnClickListener(null);
    viewBtnRefresh = null;
  }
}
