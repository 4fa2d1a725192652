/*
 * Shows featured wallpapers in a paged grid loaded by a WallpaperListPresenter. setupViews asks
 * for the first page. The presenter answers through onDataLoaded or showEmpty, which append
 * results to wallpapers, create or update FeaturedDeviationAdapter, and set canLoadMore. The
 * scroll listener then asks for more while canLoadMore is true and the adapter is not already
 * loading. Taps count toward an interstitial stored in SharedPreferences before opening the detail
 * screen with the whole list and the current page. Network recovery and the refresh button start
 * loading again when the list is empty.
 */
package com.brivorio.wallpapers.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.fragment.BaseFragment;
import com.brivorio.wallpapers.base.listener.EndlessScrollListener;
import com.brivorio.wallpapers.base.listener.IndexListener;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;
import com.brivorio.wallpapers.constant.IWallpaperConstant;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.adapter.FeaturedDeviationAdapter;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.ListPresenter;
import unnamed.Presenter;
import unnamed.WallpaperListPresenter;
import unnamed.WallpaperListView;

public class FeaturedFragment extends BaseFragment implements IndexListener, IWallpaperConstant, WallpaperListView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.layout_no_result)
    LinearLayout mLayoutNoResult;
    @BindView(R.id.tv_no_data)
    TextView mTvNoResult;

    /**
     * Created on the first non-empty page; until then onLoadMore and the span lookup have no
     * adapter.
     */
    private FeaturedDeviationAdapter adapter;
    /**
     * The accumulated list, shared by reference with the adapter and passed whole to the detail
     * screen.
     */
    private ArrayList<WallpaperModel> wallpapers;
    /**
     * Holds the last page reported by the presenter. It starts at 1 and onClickRefresh resets it
     * to 1.
     */
    private int page = 1;
    /**
     * Stays false until a page arrives that passes the size test in onDataLoaded.
     */
    private boolean canLoadMore = false;

    @Override
    public Presenter createPresenter() {
        return createListPresenter();
    }

    public static FeaturedFragment newInstance(Bundle args) {
        FeaturedFragment fragment = new FeaturedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_featured;
    }

    public ListPresenter createListPresenter() {
        return new WallpaperListPresenter(getActivity(), this);
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void setupViews() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), AppConfig.getInstance().getGridColumns());
        mRecyclerView.setLayoutManager(manager);
        // Type 1 rows take one column and type 2 rows take two; any other type returns -1.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewtype = adapter.getItemViewType(position);
                switch (viewtype) {
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                }
                return -1;
            }
        });
        // The listener's own page argument is ignored; FeaturedFragment.this.page, the value last
        // stored by onDataLoaded, is what gets requested.
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (NetworkUtils.isNetworkAvailable(getActivity()) && adapter != null && !adapter.isLoadingMore()) {
                    if (canLoadMore) {
                        // The loading flag is set through post so the adapter changes outside the
                        // scroll callback; the request itself is sent at once.
                        mRecyclerView.post(() -> {
                            adapter.setLoadingMore(true);
                        });
                        ((ListPresenter) presenter).loadPage(FeaturedFragment.this.page);
                    }
                }
            }
        });
        // Without a network nothing is requested; onNetworkChanged starts the first load later.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mProgressBar.setVisibility(View.VISIBLE);
            mLayoutNoResult.setVisibility(View.GONE);
            ((ListPresenter) presenter).loadPage(page);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mLayoutNoResult.setVisibility(View.VISIBLE);
            mTvNoResult.setText(R.string.network_not_available);
        }
    }

    @Override
    public void onDataLoaded(ArrayList<WallpaperModel> newData, int page, int limit) {
        try {
            // A null progress bar means the views are unbound, so a late reply is dropped.
            if (mProgressBar == null) return;
            mProgressBar.setVisibility(View.GONE);

            if (wallpapers == null) {
                wallpapers = new ArrayList<>();
            }
            // The reported page is stored even when the page brings no items.
            this.page = page;
            int sizeBefore = 0;
            if (newData != null && newData.size() > 0) {
                sizeBefore = wallpapers.size();
                this.wallpapers.addAll(newData);

                mLayoutNoResult.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                int sizeAfter = wallpapers.size();
                // More pages only while the last one was full enough and fewer than 5 pages of 30 are loaded
                if ((newData.size() >= 30 - limit) && (sizeAfter / 30 < 5)) {
                    canLoadMore = true;
                } else {
                    canLoadMore = false;
                }
                if (adapter == null) {
                    adapter = new FeaturedDeviationAdapter(getActivity(), wallpapers);
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(this);
                } else {
                    adapter.setWallpapers(wallpapers);
                    // When the list was empty before this page, for example just after a refresh
                    // cleared it, no range insert is sent.
                    if (sizeBefore > 0) {
                        adapter.notifyItemRangeInserted(sizeBefore, newData.size());
                    }
                    adapter.setLoadingMore(false);
                }
            } else {
                // An empty page keeps rows already shown and only ends load-more; no_data appears
                // only if nothing is loaded.
                if (adapter != null) {
                    if (wallpapers.size() > 0) {
                        mLayoutNoResult.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mRecyclerView.post(() -> {
                            adapter.setLoadingMore(false);
                        });
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mLayoutNoResult.setVisibility(View.VISIBLE);
                        mTvNoResult.setText(R.string.no_data);
                    }
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    mLayoutNoResult.setVisibility(View.VISIBLE);
                    mTvNoResult.setText(R.string.no_data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmpty() {
        // Same rule as an empty page. Loaded rows stay and only load-more ends; no_data shows only
        // when no adapter exists and the list is empty. A reply after the views are unbound is
        // dropped.
        if (mProgressBar == null) return;
        mProgressBar.setVisibility(View.GONE);
        if (adapter != null) {
            mLayoutNoResult.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.post(() -> {
                adapter.setLoadingMore(false);
            });
        } else if (wallpapers == null || wallpapers.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mLayoutNoResult.setVisibility(View.VISIBLE);
            mTvNoResult.setText(R.string.no_data);
        }
    }


    @Override
    public void onIndexChanged(int index) {
        try {
            // Only indexes inside the loaded list count as a tap and open a wallpaper.
            if (index >= 0 && wallpapers != null && index < wallpapers.size()) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
                int num = sharedPreferences.getInt("num_click_wallpaper", 0);
                num++;
                sharedPreferences.edit().putInt("num_click_wallpaper", num).apply();
                int interstitialFreq = AppConfig.getInstance().getInterstitialWallpaperFreq();
                // Same rule as the category screen, with its own counter and frequency. The
                // attached check runs when the ad closes, because the fragment may have left its
                // activity by then.
                if (interstitialFreq > 0 && num % interstitialFreq == 0) {
                    ((MainActivity) getActivity()).showInterstitialAd(() -> {
                        if (attached) ((MainActivity) getActivity()).openWallpaperDetail(wallpapers.get(index), wallpapers, page);
                    });
                } else {
                    ((MainActivity) getActivity()).openWallpaperDetail(wallpapers.get(index), wallpapers, page);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads only when nothing is loaded yet, using the stored page; an existing list is left as
     * it is.
     */
    @Override
    public void onNetworkChanged(boolean isAvailable) {
        super.onNetworkChanged(isAvailable);
        if (isAvailable) {
            try {
                if (wallpapers == null || wallpapers.size() == 0) {
                    mLayoutNoResult.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    ((ListPresenter) presenter).loadPage(page);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the shared list in place and resets page to 1; the null check skips the refresh when
     * the views are not bound.
     */
    @OnClick(R.id.btn_refresh)
    void onClickRefresh() {
        if (mProgressBar != null) {
            page = 1;
            if (wallpapers != null) {
                wallpapers.clear();
            } else {
                wallpapers = new ArrayList<>();
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mLayoutNoResult.setVisibility(View.GONE);
            ((ListPresenter) presenter).loadPage(page);
        }
    }

}
