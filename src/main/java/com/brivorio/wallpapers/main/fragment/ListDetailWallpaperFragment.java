/*
 * Shows wallpapers in a horizontal list that snaps to one item and zooms it at the center, and
 * lets the user like, download, share or apply the wallpaper on screen. The wallpapers come from
 * the fragment arguments, or from the presenter's page 0 when none were passed. The snap listener
 * keeps currentPosition on the visible item, and every action button reads its wallpaper through
 * getWallpaper at that index. handleWallpaperAction is the shared path: it checks storage
 * permissions, reuses a file named after the wallpaper id or downloads it behind a progress
 * dialog, then shows a toast, hands the path to MainActivity for sharing, or opens a 9:16 crop
 * screen. Set-as actions first record pendingAction, which applyWallpaper later reads to choose
 * the home screen, the lock screen or both for the bitmap it is given.
 */
package com.brivorio.wallpapers.main.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.broadcast.BroadcastSender;
import com.brivorio.wallpapers.base.fragment.BaseFragment;
import com.brivorio.wallpapers.base.listener.ValueListener;
import com.brivorio.wallpapers.base.model.CategoryModel;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.CenterZoomLayoutManager;
import com.brivorio.wallpapers.base.utils.NetworkUtils;
import com.brivorio.wallpapers.base.utils.ScreenUtils;
import com.brivorio.wallpapers.constant.IWallpaperConstant;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.adapter.ListDetailWallpaperAdapter;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.FavoritePresenter;
import unnamed.FavoriteView;
import unnamed.FavoriteWallpaperPresenter;
import unnamed.ImageDownloader;
import unnamed.Presenter;

/**
 * Receives the FavoriteView callbacks onWallpapersLoaded and onLoadFinished after setupViews asks
 * the presenter for page 0.
 */
public class ListDetailWallpaperFragment extends BaseFragment implements IWallpaperConstant, FavoriteView {
    @BindView(R.id.recycler_view)
    MultiSnapRecyclerView mRecyclerView;

    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;

    @BindView(R.id.layout_blur)
    View mLayoutBlur;

    @BindView(R.id.btn_download)
    View mBtnDownload;

    @BindView(R.id.btn_floating_menu)
    View mBtnFloatingMenu;

    @BindView(R.id.btn_close)
    View mBtnClose;

    @BindView(R.id.img_floating_menu)
    ImageView mImgFloatingMenu;

    @BindView(R.id.label_set_lock_screen)
    View mLabelSetLockScreen;

    @BindView(R.id.label_set_as_home_screen)
    View mLabelSetHomeScreen;
    @BindView(R.id.label_set_home_and_lock_screen)
    View mLabelSetHomeAndLockScreen;

    @BindView(R.id.btn_set_as_lock_screen)
    View mBtnSetLockScreen;

    @BindView(R.id.btn_set_home_screen)
    View mBtnSetHomeScreen;

    @BindView(R.id.tv_author)
    TextView mTvAuthor;

    @BindView(R.id.tv_deviation_title)
    TextView mTvDeviationTitle;

    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;

    @BindView(R.id.btn_share_deviation)
    ImageView mBtnShareDeviation;

    @BindView(R.id.btn_add_to_favourite)
    LikeButton mBtnAddToFavourite;



    /**
     * Created in setupViews when wallpapers were passed in, or on the first non-empty
     * onWallpapersLoaded. While it is null, no list has been shown yet.
     */
    private ListDetailWallpaperAdapter adapter;
    /**
     * Holds the shown items, and currentPosition and the snap listener index into it.
     * onWallpapersLoaded appends to it, and onDestroy clears it and sets it to null.
     */
    private ArrayList<WallpaperModel> wallpapers;

    /**
     * Screen Y at which a mini button sits centered over the floating menu button. The animations
     * in expandMenu start from here. It stays 0 until the one-time layout listener fills it in.
     */
    private int menuStartY;
    /**
     * Y one mini button plus one margin above the floating menu button. expandMenu stacks the
     * set-as buttons upward from this point.
     */
    private int menuBaseY;
    /**
     * Index of the wallpaper now on screen. It is set from initialPosition and then from every
     * snap, and all actions read it.
     */
    private int currentPosition;
    /**
     * Starting index from the "position" argument. If it falls outside the list, the list is not
     * scrolled and currentPosition stays 0.
     */
    private int initialPosition;

    /**
     * Set before the permission check so that both the retry after a grant and applyWallpaper know
     * what the user asked for.
     */
    private Action pendingAction;

    /**
     * Only set when permissions are missing. onRequestPermissionsResult passes it back to
     * handleWallpaperAction.
     */
    private WallpaperModel pendingWallpaper;

    /**
     * Kept in a field so the download callbacks can update or dismiss it, and onDestroy can
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Search keyword from the arguments. readArguments replaces an empty value with the featured
     * keyword from AppConfig.
     */
    private String query = "";

    /**
     * Every use of presenter in this class casts it to FavoritePresenter, which matches what this
     * returns.
     */
    @Override
    public Presenter createPresenter() {
        return createFavoritePresenter();
    }

    /**
     * Packs the arguments under the keys readArguments looks for. "can_load_more" is always false.
     */
    public static ListDetailWallpaperFragment newInstance(String query, int position, ArrayList<WallpaperModel> wallpapers, CategoryModel category, int offset, boolean reverse) {
        ListDetailWallpaperFragment fragment = new ListDetailWallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("deviation", wallpapers);
        bundle.putParcelable("category", category);
        bundle.putBoolean("can_load_more", false);
        bundle.putInt("offset", offset);
        bundle.putString("query", query);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void readArguments(Bundle bundle) {
        // Each value has a default for a null bundle or a missing key: position 0, an empty list,
        // and an empty query. An empty list makes setupViews load page 0 instead.
        initialPosition = bundle != null && bundle.containsKey("position") ? bundle.getInt("position") : 0;
        wallpapers = bundle != null && bundle.containsKey("deviation") ? bundle.getParcelableArrayList("deviation") : new ArrayList<WallpaperModel>();
        query = bundle != null && bundle.containsKey("query") ? bundle.getString("query") : "";
        if (TextUtils.isEmpty(query)) query = AppConfig.getInstance().getFeaturedKeyword();
    }

    public FavoritePresenter createFavoritePresenter() {
        return new FavoriteWallpaperPresenter(getActivity(), this);
    }

    @Override
    public void setupViews() {
        // The layout manager runs horizontally and is not reversed. MultiSnapRecyclerView reports
        // the snapped item through setOnSnapListener.
        CenterZoomLayoutManager centerSnapLayoutManager = new CenterZoomLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(centerSnapLayoutManager);
        // Change animations are turned off, so the notifyItemChanged call from onLikeChanged
        // redraws the item without a cross-fade.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The whole body is wrapped in try, so an out-of-range position or unbound views only
        // print a stack trace.
        mRecyclerView.setOnSnapListener(position -> {
            try {
                if (mRecyclerView == null) return;
                currentPosition = position;
                // Native ad entries hide every action button, and real wallpapers bring them back.
                setActionsVisible(!wallpapers.get(position).isNativeAds());
                if (wallpapers != null && mTvAuthor != null && mTvDeviationTitle != null) {
                    WallpaperModel wallpaper = getWallpaper(position);
                    if (wallpaper != null) {
                        // Refreshes the like state for the newly snapped item. Wallpapers the
                        // presenter reports as hidden also lose the download button.
                        boolean favorite = ((FavoritePresenter) presenter).isFavorite(String.valueOf(wallpaper.getId()));
                        mBtnAddToFavourite.setLiked(favorite);
                        boolean hidden = ((FavoritePresenter) presenter).isHidden(String.valueOf(wallpaper.getId()));
                        mBtnDownload.setVisibility(hidden ? View.GONE : View.VISIBLE);
                    } else {
                        mTvDeviationTitle.setText("");
                        mTvAuthor.setText("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Positions of the mini menu buttons are computed once the layout has been measured
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mRecyclerView != null && mRecyclerView.getViewTreeObserver() != null) {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
                    int[] position = new int[2];
                    mBtnFloatingMenu.getLocationOnScreen(position);
                    // The mini button is centered inside the larger floating button, then the
                    // status bar is subtracted. Example: button top 1800, floating button 56, mini
                    // button 40, status bar 24 gives 1800 + 8 - 24 = 1784.
                    menuStartY = position[1] + ((getResources().getDimensionPixelOffset(R.dimen.btn_floating_menu) - getResources().getDimensionPixelOffset(R.dimen.btn_floating_button_mini)) / 2) - statusBarHeight;
                    // With the same numbers and a 16 px margin: 1800 - 16 - 40 - 24 = 1720.
                    menuBaseY = position[1] - getResources().getDimensionPixelOffset(R.dimen.btn_floating_button_mini_margin) - getResources().getDimensionPixelOffset(R.dimen.btn_floating_button_mini) - statusBarHeight;
                }
            }
        });
        // Passed-in wallpapers are shown at once. Otherwise the spinner appears and page 0 is
        // requested, and the results arrive in onWallpapersLoaded.
        if (wallpapers != null && wallpapers.size() > 0) {
            adapter = new ListDetailWallpaperAdapter(getActivity(), wallpapers);
            mRecyclerView.setAdapter(adapter);
            // Applies the like state and download visibility for the starting item here, because
            // the snap listener is not guaranteed to fire before the user scrolls.
            if (wallpapers != null && initialPosition >= 0 && initialPosition < wallpapers.size()) {
                currentPosition = initialPosition;
                WallpaperModel wallpaper = wallpapers.get(initialPosition);
                boolean favorite = ((FavoritePresenter) presenter).isFavorite(String.valueOf(wallpaper.getId()));
                mBtnAddToFavourite.setLiked(favorite);
                boolean hidden = ((FavoritePresenter) presenter).isHidden(String.valueOf(wallpaper.getId()));
                mBtnDownload.setVisibility(hidden ? View.GONE : View.VISIBLE);
                mRecyclerView.scrollToPosition(initialPosition);
            }

            // The list is known to be non-empty on this branch, so this always hides the no-result
            // text.
            mTvNoResult.setVisibility(wallpapers != null && wallpapers.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            ((FavoritePresenter) presenter).loadPage(0);
        }

        // Both directions go through onLikeChanged, which reads the button's isLiked state rather
        // than which callback fired.
        mBtnAddToFavourite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                onLikeChanged();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                onLikeChanged();
            }
        });


    }

    /**
     * Copies the button state into the model, redraws that item, saves it through the presenter
     * and broadcasts the change. Nothing happens when the current index has no wallpaper.
     */
    private void onLikeChanged() {
        WallpaperModel wallpaper = getWallpaper(currentPosition);
        if (wallpaper != null) {
            wallpaper.setLiked(mBtnAddToFavourite.isLiked());
            if (adapter != null) {
                adapter.notifyItemChanged(currentPosition);
            }
            ((FavoritePresenter) presenter).setFavorite(wallpaper, mBtnAddToFavourite.isLiked());
            BroadcastSender.sendLikeChange(getActivity(), wallpaper, mBtnAddToFavourite.isLiked());
        }
    }

    /**
     * Hides share and favourite, then fades in the blur layer and the set-as buttons and labels
     * from alpha 0 while sliding the two buttons up from menuStartY.
     */
    private void expandMenu() {
        mImgFloatingMenu.setImageResource(R.drawable.ic_image_multiple_black_18dp);
        mBtnShareDeviation.setVisibility(View.GONE);
        mBtnAddToFavourite.setVisibility(View.GONE);
        mLayoutBlur.setVisibility(View.VISIBLE);
        mLayoutBlur.setAlpha(0.0f);
        mBtnSetHomeScreen.setVisibility(View.VISIBLE);
        mBtnSetHomeScreen.setAlpha(0.0f);
        mBtnSetLockScreen.setVisibility(View.VISIBLE);
        mBtnSetLockScreen.setAlpha(0.0f);
        mLabelSetLockScreen.setVisibility(View.VISIBLE);
        mLabelSetLockScreen.setAlpha(0.0f);
        mLabelSetHomeScreen.setVisibility(View.VISIBLE);
        mLabelSetHomeScreen.setAlpha(0.0f);
        mLabelSetHomeAndLockScreen.setVisibility(View.VISIBLE);
        mLabelSetHomeAndLockScreen.setAlpha(0.0f);
        int margin = getResources().getDimensionPixelOffset(R.dimen.btn_floating_button_mini_margin);
        int size = getResources().getDimensionPixelOffset(R.dimen.btn_floating_button_mini);
        // Stacks the buttons one slot above each other. With menuBaseY 1720, margin 16 and size
        // 40, the lock button ends at 1664 and the home button at 1608.
        int lockEndY = menuBaseY - margin - size;
        int homeEndY = lockEndY - margin - size;
        ObjectAnimator alphaBlur = ObjectAnimator.ofFloat(mLayoutBlur, "alpha", 0.f, 1.f);
        ObjectAnimator alphaLock = ObjectAnimator.ofFloat(mBtnSetLockScreen, "alpha", 0.f, 1.f);
        ObjectAnimator alphaLockLabel = ObjectAnimator.ofFloat(mLabelSetLockScreen, "alpha", 0.f, 1.f);

        ObjectAnimator positionLock = ObjectAnimator.ofFloat(mBtnSetLockScreen, "y", menuStartY, lockEndY);
        ObjectAnimator positionLockLabel = ObjectAnimator.ofFloat(mLabelSetLockScreen, "y", menuStartY, lockEndY);

        // The lock pair runs for 100 ms and the home pair, which travels further, for 150 ms. The
        // blur fade keeps the default duration.
        alphaLock.setDuration(100);
        alphaLockLabel.setDuration(100);
        positionLock.setDuration(100);
        positionLockLabel.setDuration(100);

        ObjectAnimator alphaHome = ObjectAnimator.ofFloat(mBtnSetHomeScreen, "alpha", 0.f, 1.f);
        ObjectAnimator alphaHomeLabel = ObjectAnimator.ofFloat(mLabelSetHomeScreen, "alpha", 0.f, 1.f);
        ObjectAnimator positionHome = ObjectAnimator.ofFloat(mBtnSetHomeScreen, "y", menuStartY, homeEndY);
        ObjectAnimator positionHomeLabel = ObjectAnimator.ofFloat(mLabelSetHomeScreen, "y", menuStartY, homeEndY);

        alphaHome.setDuration(150);
        alphaHomeLabel.setDuration(150);
        positionHome.setDuration(150);
        positionHomeLabel.setDuration(150);
        // The combined home-and-lock label only fades in. It has no position animation and stays
        // at its layout place.
        ObjectAnimator homeAndLockLabelAlpha = ObjectAnimator.ofFloat(mLabelSetHomeAndLockScreen, "alpha", 0.f, 1.f);

        homeAndLockLabelAlpha.setDuration(150);

        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(alphaBlur);
        animators.add(alphaLock);
        animators.add(alphaHome);
        animators.add(alphaHomeLabel);
        animators.add(alphaLockLabel);
        animators.add(homeAndLockLabelAlpha);
        animators.add(positionHome);
        animators.add(positionLock);
        animators.add(positionLockLabel);
        animators.add(positionHomeLabel);

        AnimatorSet animatorSet = new AnimatorSet();
        // Every animator starts at the same moment. The different durations alone make the lock
        // button settle before the home button.
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Fades out the menu and blur while fading share and favourite back in from 0. The views are
     * set to GONE only when the animation ends, so they stay visible during the fade.
     */
    private void collapseMenu() {
        mImgFloatingMenu.setImageResource(R.drawable.ic_picture);
        mBtnShareDeviation.setVisibility(View.VISIBLE);
        mBtnShareDeviation.setAlpha(0.0f);
        mBtnAddToFavourite.setVisibility(View.VISIBLE);
        mBtnAddToFavourite.setAlpha(0.0f);
        ObjectAnimator alphaBlur = ObjectAnimator.ofFloat(mLayoutBlur, "alpha", 1.f, 0.f);
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(mBtnSetHomeScreen, "alpha", 1.f, 0.f);
        ObjectAnimator alphaLock = ObjectAnimator.ofFloat(mBtnSetLockScreen, "alpha", 1.f, 0.f);
        ObjectAnimator alphaLockLabel = ObjectAnimator.ofFloat(mLabelSetHomeScreen, "alpha", 1.f, 0.f);
        ObjectAnimator alphaHideLabel = ObjectAnimator.ofFloat(mLabelSetLockScreen, "alpha", 1.f, 0.f);
        ObjectAnimator alphaLockHomeLabel = ObjectAnimator.ofFloat(mLabelSetHomeAndLockScreen, "alpha", 1.f, 0.f);
        ObjectAnimator alphaFavourite = ObjectAnimator.ofFloat(mBtnAddToFavourite, "alpha", 0.f, 1.f);
        ObjectAnimator alphaShare = ObjectAnimator.ofFloat(mBtnShareDeviation, "alpha", 0.f, 1.f);
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(alphaBlur);
        animators.add(alphaHide);
        animators.add(alphaLockLabel);
        animators.add(alphaHideLabel);
        animators.add(alphaLock);
        animators.add(alphaLockHomeLabel);
        animators.add(alphaFavourite);
        animators.add(alphaShare);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // mBtnSetHomeScreen is checked as a marker that the views are still bound, because
                // the animation can end after the view has been torn down.
                if (mBtnSetHomeScreen != null) {
                    mBtnSetHomeScreen.setVisibility(View.GONE);
                    mBtnSetLockScreen.setVisibility(View.GONE);
                    mLabelSetHomeAndLockScreen.setVisibility(View.GONE);
                    mLabelSetHomeScreen.setVisibility(View.GONE);
                    mLabelSetLockScreen.setVisibility(View.GONE);
                    mBtnShareDeviation.setVisibility(View.VISIBLE);
                    mLayoutBlur.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Presenter callback for a loaded page. Non-empty results are appended to the current list,
     * and the requestId is not consulted.
     */
    @Override
    public void onWallpapersLoaded(ArrayList<WallpaperModel> wallpapers, int requestId) {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        if (this.wallpapers == null) {
            this.wallpapers = new ArrayList<>();
        }
        if (wallpapers != null && wallpapers.size() > 0) {
            int oldSize = this.wallpapers.size();
            this.wallpapers.addAll(wallpapers);
            mTvNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The first page creates the adapter. Later pages pass the grown list to the adapter,
            // and notifyDataSetChanged runs only if items were already shown.
            if (adapter == null) {
                adapter = new ListDetailWallpaperAdapter(getActivity(), this.wallpapers);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setWallpapers(this.wallpapers);
                if (oldSize > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (adapter != null && this.wallpapers.size() > 0) {
            mTvNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mTvNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the spinner. The no-result text appears only when there is neither an adapter nor any
     * wallpapers.
     */
    @Override
    public void onLoadFinished() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        if (adapter != null) {
            mTvNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else if (wallpapers == null || wallpapers.size() == 0) {
            mTvNoResult.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Back navigation is left to the host, which is cast to MainActivity.
     */
    @OnClick(R.id.btn_close)
    void onClickBtnClose(){
        if(getActivity() != null){
            ((MainActivity) getActivity()).handleBackStack();
        }
    }
    /**
     * Acts on the wallpaper at currentPosition, which the snap listener keeps up to date.
     */
    @OnClick(R.id.btn_download)
    void onClickDownload() {
        WallpaperModel wallpaper = getWallpaper(currentPosition);
        if (wallpaper != null) {
            handleWallpaperAction(wallpaper, Action.DOWNLOAD);
        }
    }

    @OnClick(R.id.layout_blur)
    void onClickBlur() {
        collapseMenu();
    }

    /**
     * Collapses the menu first so the share flow starts from the plain layout.
     */
    @OnClick(R.id.btn_share_deviation)
    void onClickShareDeviation() {
        collapseMenu();
        try {
            WallpaperModel wallpaper = getWallpaper(currentPosition);
            if (wallpaper != null) {
                handleWallpaperAction(wallpaper, Action.SHARE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.btn_floating_menu)
    void onClickBtnFloatingMenu() {
        // The home button being visible means the menu is open. A second tap on the floating
        // button collapses it and sets both screens, while a tap on a closed menu only expands it.
        if (mBtnSetHomeScreen.getVisibility() == View.VISIBLE) {
            collapseMenu();
            WallpaperModel wallpaper = getWallpaper(currentPosition);
            if (wallpaper != null) {
                handleWallpaperAction(wallpaper, Action.SET_AS_LOCK_AND_HOME_SCREEN);
            }
        } else {
            expandMenu();
        }
    }

    @OnClick({R.id.btn_set_as_lock_screen, R.id.label_set_lock_screen})
    void onClickSetLockScreen() {
        collapseMenu();

        // getWallpaper may return null here, and handleWallpaperAction returns early in that case.
        handleWallpaperAction(getWallpaper(currentPosition), Action.SET_AS_LOCK_SCREEN);
    }

    @OnClick({R.id.btn_set_home_screen, R.id.label_set_as_home_screen})
    void onClickSetHomeScreen() {
        collapseMenu();
        handleWallpaperAction(getWallpaper(currentPosition), Action.SET_AS_HOME_SCREEN);
    }

    @OnClick(R.id.label_set_home_and_lock_screen)
    void onClickSetLockAndHomeScreen() {
        collapseMenu();
        handleWallpaperAction(getWallpaper(currentPosition), Action.SET_AS_LOCK_AND_HOME_SCREEN);
    }


    private void handleWallpaperAction(WallpaperModel wallpaper, Action action) {
        // No wallpaper is shown yet, for example before the first page arrives.
        if (wallpaper == null) return;
        // Setting only the lock screen needs the API 24 FLAG_LOCK setter. The check comes before
        // the permission request, so the user is never asked for a permission the action cannot
        // use.
        if (Build.VERSION.SDK_INT < 24 && action == Action.SET_AS_LOCK_SCREEN) {
            Toast.makeText(getActivity(), R.string.msg_not_support_lock_screen_feature, Toast.LENGTH_SHORT).show();
            return;
        }
        this.pendingAction = action;
        // Read once and captured by the download callback, so the value used there is the one from
        // the moment the action began.
        boolean hidden = ((FavoritePresenter) presenter).isHidden(String.valueOf(wallpaper.getId()));
        // Runtime storage permissions apply from API 23. Request code 2 routes the grant to
        // onRequestPermissionsResult, which calls this method again with pendingWallpaper.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                this.pendingWallpaper = wallpaper;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                return;
            }
        }
        File directory = ImageDownloader.getDownloadDirectory();
        long id = wallpaper.getId();
        // When the id is 0 or less, or there is no download directory, the method ends without any
        // message.
        if (id > 0 && directory != null) {
            String imageUrl = wallpaper.getUrlImage();
            // Local file is named after the wallpaper id, keeping the extension of the image url
            String[] split = imageUrl.split("\\.+");
            // The url is split on runs of dots and the last part is kept. A url ending in abc.jpg
            // with id 42 gives wall_42.jpg, and a url with no dot gives wall_42. followed by
            // nothing.
            String filename = "wall_" + id + "." + (split != null && split.length >= 2 ? split[split.length - 1] : "");
            File outFile = new File(directory, filename);
            // An existing file is reused without any network access.
            if (outFile.exists() && outFile.isFile()) {
                wallpaper.setDownloaded(true);
                // For wallpapers that are not hidden, the presenter's toggleFavorite is called and
                // a download-done broadcast is sent.
                if (!hidden) {
                    ((FavoritePresenter) presenter).toggleFavorite(wallpaper);
                    BroadcastSender.sendDownloadDone(getActivity(), wallpaper);
                }
                if (action == Action.DOWNLOAD) {
                    // The hidden flag picks between the success and already-downloaded messages,
                    // and both are formatted with the file path.
                    Toast.makeText(getActivity(), String.format(getString((!hidden ? R.string.download_success_format : R.string.deviation_already_downloaded)), outFile.getAbsolutePath()), Toast.LENGTH_LONG).show();
                } else if (action == Action.SHARE){
                    ((MainActivity)getActivity()).shareWallpaper(wallpaper, outFile.getPath());
                } else {
                    // The set-as actions do not set anything here. They open the cropper on the
                    // file at a 9:16 ratio, and pendingAction remains for applyWallpaper.
                    CropImage.activity(Uri.fromFile(outFile)).setAspectRatio(9, 16).start(getActivity());
                }
                // The file now exists locally, so the download button is no longer offered for
                // this item.
                mBtnDownload.setVisibility(View.GONE);
            } else {
                // An empty image url fails straight away with the download-failed toast.
                if (!TextUtils.isEmpty(imageUrl)) {
                    boolean available = NetworkUtils.isNetworkAvailable(getActivity());
                    if (available) {
                        // A horizontal 0 to 100 bar that onCount updates with the percentage.
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage(getString(R.string.downloading_msg));
                        progressDialog.setIndeterminate(false);
                        progressDialog.setCancelable(false);
                        progressDialog.setMax(100);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();
                        progressDialog.setCanceledOnTouchOutside(false);
                        // Together with setCancelable(false), consuming the back key keeps the
                        // dialog open until the download callback dismisses it.
                        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return keyCode == KeyEvent.KEYCODE_BACK;
                            }
                        });
                        // The callback's message is the saved file path, and an empty message
                        // means the download failed.
                        ImageDownloader.downloadImage(getActivity(), imageUrl, filename, new ValueListener() {
                            @Override
                            public void onMessage(String message) {
                                try {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    // attached is tested so that a download finishing after the
                                    // fragment is detached updates nothing.
                                    if (attached) {
                                        // Only a saved file (a non-empty message) counts as
                                        // downloaded.
                                        if (!hidden && !TextUtils.isEmpty(message)) {
                                            wallpaper.setDownloaded(true);
                                            // The liked flag is refreshed from the presenter
                                            // before toggleFavorite, so the toggle starts from the
                                            // stored state.
                                            boolean isFavorite = ((FavoritePresenter) presenter).isFavorite(String.valueOf(wallpaper.getId()));
                                            wallpaper.setLiked(isFavorite);
                                            ((FavoritePresenter) presenter).toggleFavorite(wallpaper);
                                            BroadcastSender.sendDownloadDone(getActivity(), wallpaper);
                                        }
                                        // This is the same bound-views marker as in collapseMenu:
                                        // all view updates are skipped once the views are gone.
                                        if (mBtnSetHomeScreen != null) {
                                            if (!TextUtils.isEmpty(message)) {
                                                mBtnDownload.setVisibility(View.GONE);
                                                if (action == Action.DOWNLOAD) {
                                                    Toast.makeText(getActivity(), String.format(getString(R.string.download_success_format), message), Toast.LENGTH_LONG).show();
                                                } else if (action == Action.SHARE) {
                                                    ((MainActivity)getActivity()).shareWallpaper(wallpaper, message);
                                                } else {
                                                    CropImage.activity(Uri.fromFile(new File(message))).setAspectRatio(9, 16).start(getActivity());
                                                }
                                            } else {
                                                // On failure the download button is shown again so
                                                // the user can retry.
                                                mBtnDownload.setVisibility(View.VISIBLE);
                                                Toast.makeText(getActivity(), getActivity().getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCount(int percent) {
                                if (progressDialog != null) {
                                    progressDialog.setProgress(percent);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.download_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sets the given bitmap according to pendingAction and, on success, shows an interstitial
     * through MainActivity followed by a confirmation dialog. The bitmap is always recycled in
     * finally, so callers must not use it afterwards.
     */
    public void applyWallpaper(Bitmap bitmap) {
        try {
            if (pendingAction == Action.SET_AS_HOME_SCREEN) {
                // From API 24 the flagless setter sets the lock screen too.
                if (Build.VERSION.SDK_INT >= 24) {
                    // FLAG_SYSTEM limits this call to the home screen.
                    WallpaperManager.getInstance(getActivity()).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    WallpaperManager.getInstance(getActivity()).setBitmap(bitmap);
                }
                ((MainActivity) getActivity()).showInterstitialAd(() -> {
                    if (attached) {
                        showMessage(getString(R.string.msg_set_as_home_screen_success));
                    }
                });
            } else if (pendingAction == Action.SET_AS_LOCK_SCREEN) {
                if (Build.VERSION.SDK_INT >= 24) {
                    WallpaperManager.getInstance(getActivity()).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    ((MainActivity) getActivity()).showInterstitialAd(() -> {
                        if (attached) {
                            showMessage(getString(R.string.msg_set_as_lock_screen_success));
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), R.string.msg_not_support_lock_screen_feature, Toast.LENGTH_SHORT).show();
                }
            } else if (pendingAction == Action.SET_AS_LOCK_AND_HOME_SCREEN) {
                // The flagless setter runs first. On API 24 and later the lock screen is then set
                // explicitly. Below 24 only the flagless call runs and the not-supported toast
                // follows.
                WallpaperManager.getInstance(getActivity()).setBitmap(bitmap);
                if (Build.VERSION.SDK_INT >= 24) {
                    WallpaperManager.getInstance(getActivity()).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
                    ((MainActivity) getActivity()).showInterstitialAd(() -> {
                        if (attached) {
                            showMessage(getString(R.string.msg_set_as_lock_home_screen_success));
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), R.string.msg_not_support_lock_screen_feature, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.msg_have_error_when_set_wallpaper, Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A one-button dialog whose OK button only dismisses it.
     */
    private void showMessage(String message) {
        new AlertDialog.Builder(getActivity()).
                setMessage(message).
                setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                }).create().show();
    }

    /**
     * Called from the snap listener to hide share, menu, download and favourite on ad items. It
     * skips the update when the views are unbound.
     */
    private void setActionsVisible(boolean visible) {
        try {
            if (mBtnShareDeviation != null) {
                mBtnShareDeviation.setVisibility(visible ? View.VISIBLE : View.GONE);
                mBtnFloatingMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
                mBtnDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
                mBtnAddToFavourite.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when the list is null or the index is at or past its end. A negative index
     * throws inside the try, and the method then returns null.
     */
    private WallpaperModel getWallpaper(int index) {
        try {
            if (wallpapers != null && index < wallpapers.size()) {
                return wallpapers.get(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        try {
            if (mRecyclerView != null) {
                // Detaching the adapter lets the recycler view release it together with the view
                // hierarchy.
                mRecyclerView.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Dismisses a download dialog that is still showing. Clearing the list afterwards
            // makes getWallpaper return null from then on.
            if (progressDialog != null) progressDialog.dismiss();
            if (wallpapers != null) {
                wallpapers.clear();
                wallpapers = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
            // Codes 1 and 2 are treated alike. Only the first result, WRITE_EXTERNAL_STORAGE, is
            // checked before the action is replayed, and a denial does nothing.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleWallpaperAction(pendingWallpaper, pendingAction);
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class, and this fragment does not handle any result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_detail_deviation;
    }
}
