/*
 * Connects each field of the adapter's native-ad row holder to a view looked up by id in the
 * inflated row, and clears those fields again on unbind. The constructor fills all nine fields at
 * once. A missing id makes ButterKnife's required lookup throw, so the row layout must contain
 * every id. unbind empties the stored target first, so a second call throws instead of clearing
 * twice.
 */
package com.brivorio.wallpapers.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;

public class ListDetailWallpaperAdapter$NativeAdHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private ListDetailWallpaperAdapter.NativeAdHolder target;

  @UiThread
  public ListDetailWallpaperAdapter$NativeAdHolder_ViewBinding(
      ListDetailWallpaperAdapter.NativeAdHolder target, View source) {
    this.target = target;

    // mNativeAdView and mTvAds are bound as plain View; the other seven are cast to ImageView or
    // TextView by findRequiredViewAsType.
    target.mNativeAdView = Utils.findRequiredView(source, R.id.adNative, "field 'mNativeAdView'");
    target.mImgNativeAdIcon = Utils.findRequiredViewAsType(source, R.id.img_native_ad_icon, "field 'mImgNativeAdIcon'", ImageView.class);
    target.mTvNativeAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_title, "field 'mTvNativeAdTitle'", TextView.class);
    target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    target.mImgNativeAdPrivacy = Utils.findRequiredViewAsType(source, R.id.img_native_ad_privacy, "field 'mImgNativeAdPrivacy'", ImageView.class);
    target.mTvNativeAdContent = Utils.findRequiredViewAsType(source, R.id.tv_native_ad_content, "field 'mTvNativeAdContent'", TextView.class);
    target.mImgNativeAdCover = Utils.findRequiredViewAsType(source, R.id.img_native_ad_cover, "field 'mImgNativeAdCover'", ImageView.class);
    target.mTvNativeAdAction = Utils.findRequiredViewAsType(source, R.id.btn_native_ad_action, "field 'mTvNativeAdAction'", TextView.class);
    target.mTvAds = Utils.findRequiredView(source, R.id.tv_advertisement, "field 'mTvAds'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDetailWallpaperAdapter.NativeAdHolder target = this.target;
    // Checking and nulling the target before clearing the fields makes unbind a one-time
    // operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeAdView = null;
    target.mImgNativeAdIcon = null;
    target.mTvNativeAdTitle = null;
    target.mTvPrivacy = null;
    target.mImgNativeAdPrivacy = null;
    target.mTvNativeAdContent = null;
    target.mImgNativeAdCover = null;
    target.mTvNativeAdAction = null;
    target.mTvAds = null;
  }
}
