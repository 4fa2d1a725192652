/*
 * Wires ListDetailWallpaperFragment to its inflated layout. The constructor fills the fragment's
 * view fields from source and attaches a click listener to each of ten views, each forwarding to a
 * no-argument method on the fragment. Each clicked view is also stored in a private field, so
 * unbind can remove its listener after nulling the fragment's fields. Two pairs share a handler:
 * the home-screen button and label both call onClickSetHomeScreen, and the lock-screen button and
 * label both call onClickSetLockScreen. One instance can be unbound only once.
 */
package com.brivorio.wallpapers.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;
import com.like.LikeButton;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

public class ListDetailWallpaperFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here means the bindings were already
   * cleared.
   */
  private ListDetailWallpaperFragment target;

  /**
   * Each view* field keeps the exact View that received a listener, apart from the fragment's own
   * field, so unbind can still reach it after the fragment fields are nulled.
   */
  private View viewBtnClose;

  private View viewBtnDownload;

  private View viewBtnShareDeviation;

  private View viewBtnFloatingMenu;

  private View viewBtnSetHomeScreen;

  private View viewLabelSetHomeScreen;

  private View viewBtnSetLockScreen;

  private View viewLabelSetLockScreen;

  private View viewLabelSetHomeAndLockScreen;

  private View viewLayoutBlur;

  @UiThread
  public ListDetailWallpaperFragment_ViewBinding(
      final ListDetailWallpaperFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException with the quoted description if the id is absent
    // from source or the view has the wrong type, so layout ids and fragment fields must stay in
    // step.
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
    target.mTvDeviationTitle = Utils.findRequiredViewAsType(source, R.id.tv_deviation_title, "field 'mTvDeviationTitle'", TextView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
    // mRecyclerView is typed as MultiSnapRecyclerView here, so the recycler_view element in this
    // layout must be that class or a subclass.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", MultiSnapRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onClickBtnClose'");
    target.mBtnClose = view;
    viewBtnClose = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap runs onClickBtnClose only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onClickDownload'");
    target.mBtnDownload = view;
    viewBtnDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_deviation, "field 'mBtnShareDeviation' and method 'onClickShareDeviation'");
    // Unlike the other clickable views, this one is cast to ImageView for the fragment field,
    // while the listener field keeps the plain View.
    target.mBtnShareDeviation = Utils.castView(view, R.id.btn_share_deviation, "field 'mBtnShareDeviation'", ImageView.class);
    viewBtnShareDeviation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareDeviation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_floating_menu, "field 'mBtnFloatingMenu' and method 'onClickBtnFloatingMenu'");
    target.mBtnFloatingMenu = view;
    viewBtnFloatingMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnFloatingMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_home_screen, "field 'mBtnSetHomeScreen' and method 'onClickSetHomeScreen'");
    target.mBtnSetHomeScreen = view;
    viewBtnSetHomeScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetHomeScreen();
      }
    });
    // The label reuses onClickSetHomeScreen, so tapping the text and tapping the button have the
    // same effect.
    view = Utils.findRequiredView(source, R.id.label_set_as_home_screen, "field 'mLabelSetHomeScreen' and method 'onClickSetHomeScreen'");
    target.mLabelSetHomeScreen = view;
    viewLabelSetHomeScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetHomeScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_as_lock_screen, "field 'mBtnSetLockScreen' and method 'onClickSetLockScreen'");
    target.mBtnSetLockScreen = view;
    viewBtnSetLockScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetLockScreen();
      }
    });
    // Same pattern as the home-screen label: the text view forwards to the lock-screen handler.
    view = Utils.findRequiredView(source, R.id.label_set_lock_screen, "field 'mLabelSetLockScreen' and method 'onClickSetLockScreen'");
    target.mLabelSetLockScreen = view;
    viewLabelSetLockScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetLockScreen();
      }
    });
    // The combined label calls onClickSetLockAndHomeScreen; no separate button is bound for this
    // action.
    view = Utils.findRequiredView(source, R.id.label_set_home_and_lock_screen, "field 'mLabelSetHomeAndLockScreen' and method 'onClickSetLockAndHomeScreen'");
    target.mLabelSetHomeAndLockScreen = view;
    viewLabelSetHomeAndLockScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetLockAndHomeScreen();
      }
    });
    // The blur layer is clickable too and routes taps on it to onClickBlur.
    view = Utils.findRequiredView(source, R.id.layout_blur, "field 'mLayoutBlur' and method 'onClickBlur'");
    target.mLayoutBlur = view;
    viewLayoutBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBlur();
      }
    });
    // These two views are looked up after all listeners are attached and get no click handler
    // here.
    target.mImgFloatingMenu = Utils.findRequiredViewAsType(source, R.id.img_floating_menu, "field 'mImgFloatingMenu'", ImageView.class);
    target.mBtnAddToFavourite = Utils.findRequiredViewAsType(source, R.id.btn_add_to_favourite, "field 'mBtnAddToFavourite'", LikeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDetailWallpaperFragment target = this.target;
    // Guards against a second unbind; target is cleared before any field, so a later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoResult = null;
    target.mTvDeviationTitle = null;
    target.mTvAuthor = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mBtnClose = null;
    target.mBtnDownload = null;
    target.mBtnShareDeviation = null;
    target.mBtnFloatingMenu = null;
    target.mBtnSetHomeScreen = null;
    target.mLabelSetHomeScreen = null;
    target.mBtnSetLockScreen = null;
    target.mLabelSetLockScreen = null;
    target.mLabelSetHomeAndLockScreen = null;
    target.mLayoutBlur = null;
    target.mImgFloatingMenu = null;
    target.mBtnAddToFavourite = null;

    // Listeners are removed through the saved views rather than the fragment fields, which were
    // nulled just above.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnDownload.setOnClickListener(null);
    viewBtnDownload = null;
    viewBtnShareDeviation.setOnClickListener(null);
    viewBtnShareDeviation = null;
    viewBtnFloatingMenu.setOnClickListener(null);
    viewBtnFloatingMenu = null;
    viewBtnSetHomeScreen.setOnClickListener(null);
    viewBtnSetHomeScreen = null;
    viewLabelSetHomeScreen.setOnClickListener(null);
    viewLabelSetHomeScreen = null;
    viewBtnSetLockScreen.setOnClickListener(null);
    viewBtnSetLockScreen = null;
    viewLabelSetLockScreen.setOnClickListener(null);
    viewLabelSetLockScreen = null;
    viewLabelSetHomeAndLockScreen.setOnClickListener(null);
    viewLabelSetHomeAndLockScreen = null;
    viewLayoutBlur.setOnClickListener(null);
    viewLayoutBlur = null;
  }
}
