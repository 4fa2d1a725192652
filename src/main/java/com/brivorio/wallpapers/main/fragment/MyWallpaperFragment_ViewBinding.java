/*
 * Fills MyWallpaperFragment's three view fields from the inflated layout and clears them in
 * unbind; no listeners are attached, so no views are kept beyond target.
 */
package com.brivorio.wallpapers.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;

public class MyWallpaperFragment_ViewBinding implements Unbinder {
  private MyWallpaperFragment target;

  @UiThread
  public MyWallpaperFragment_ViewBinding(MyWallpaperFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is missing or the view has another
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mTvNoData'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWallpaperFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvNoData = null;
    target.mProgressBar = null;
  }
}
