/*
 * Binds the image field of the adapter's wallpaper row holder to img_deviation in the row view and
 * nulls it on unbind; the lookup throws if the id is absent.
 */
package com.brivorio.wallpapers.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;

public class ListDetailWallpaperAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListDetailWallpaperAdapter.ViewHolder target;

  @UiThread
  public ListDetailWallpaperAdapter$ViewHolder_ViewBinding(
      ListDetailWallpaperAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgDeviation = Utils.findRequiredViewAsType(source, R.id.img_deviation, "field 'mImgDeviation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDetailWallpaperAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDeviation = null;
  }
}
