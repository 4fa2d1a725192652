/*
 * Shows a grid of wallpapers in one of three modes: keyword search, a category's keyword, or
 * favourites. The factory methods store the mode, query and category in the arguments,
 * readArguments restores them, and setupViews sets the title and starts the first load through the
 * search presenter, which is built with this fragment as its view. The SearchView callbacks fill
 * or extend the shared wallpapers list and adapter. The scroll listener asks for page + 1 while
 * hasMore is set. In favourites mode a local broadcast receiver adds or removes items as likes
 * change, and onDestroyView unregisters it.
 */
package com.brivorio.wallpapers.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.fragment.BaseFragment;
import com.brivorio.wallpapers.base.listener.EndlessScrollListener;
import com.brivorio.wallpapers.base.listener.IndexListener;
import com.brivorio.wallpapers.base.model.CategoryModel;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;
import com.brivorio.wallpapers.constant.IWallpaperConstant;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.adapter.FeaturedDeviationAdapter;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.Presenter;
import unnamed.SearchPresenter;
import unnamed.SearchPresenterImpl;
import unnamed.SearchView;

public class SearchResultFragment extends BaseFragment implements IndexListener, IWallpaperConstant, SearchView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_data)
    TextView mTvNoData;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    private FeaturedDeviationAdapter adapter;
    private GridLayoutManager layoutManager;

    private BroadcastReceiver likeReceiver;
    private ArrayList<WallpaperModel> wallpapers;
    // 1 = query search, 2 = category, 3 = favourites
    private int type = 3;
    private CategoryModel category;
    /**
     * Starts false, so scrolling requests no further pages until showMoreWallpapers has set it.
     */
    private boolean hasMore = false;
    private String query = "";
    /**
     * Last page loaded. The first load uses 1, scrolling asks for page + 1, and showMoreWallpapers
     * stores the page it was given.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public Presenter createPresenter() {
        return newSearchPresenter();
    }

    public SearchPresenter newSearchPresenter() {
        return new SearchPresenterImpl(getActivity(), this);
    }

    /**
     * Type 1 wins when the query is non-empty, and 2 when only a category is given. With neither,
     * no type key is written, so readArguments falls back to 3: newInstance("", null) opens
     * favourites. Query and category are stored in every case.
     */
    public static SearchResultFragment newInstance(String query, CategoryModel category) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            args.putInt("type", 1);
        } else if (category != null) {
            args.putInt("type", 2);
        }
        args.putString("query", query);
        args.putParcelable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchResultFragment newFavouriteInstance() {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("type", 3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Missing bundle or keys fall back to "", null and 3. A null query passed to newInstance
        // is still stored under its key, so query can be null here.
        query = arguments != null && arguments.containsKey("query") ? arguments.getString("query") : "";
        category = arguments != null && arguments.containsKey("category") ? arguments.<CategoryModel>getParcelable("category") : null;
        type = arguments != null && arguments.containsKey("type") ? arguments.getInt("type", 3) : 3;
    }

    @Override
    public void setupViews() {
        layoutManager = new GridLayoutManager(getActivity(), AppConfig.getInstance().getGridColumns());
        mRecyclerView.setLayoutManager(layoutManager);
        // Reads the adapter field at layout time, so it follows whichever adapter is current: view
        // type 1 takes one column and type 2 takes two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = -1;
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        spanSize = 1;
                        break;
                    case 2:
                        spanSize = 2;
                        break;
                }
                return spanSize;
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page argument is ignored. The next page is always derived
                // from this fragment's page field.
                if (!NetworkUtils.isNetworkAvailable(getActivity()) || adapter == null)
                    return;
                // The isLoadingMore check stops duplicate requests while one is pending. The flag
                // is set with post, so it changes after the scroll callback returns.
                if (!adapter.isLoadingMore() && hasMore) {
                    mRecyclerView.post(() -> adapter.setLoadingMore(true));
                    ((SearchPresenter) presenter).loadWallpapers(category != null ? category.getKeyword() : query, SearchResultFragment.this.page + 1);
                }
            }
        });
        // Sets the title for the mode. A search with an empty query falls back to the search
        // label, and a missing category falls back to the app name.
        switch (type) {
            case 1:
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(
                        TextUtils.isEmpty(query) ? getString(R.string.search) : query);
                break;
            case 2:
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(
                        category != null ? category.getTitle() : getString(R.string.app_name));
                break;
            case 3:
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.my_favourited);
                break;
            default:
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
                break;
        }
        // Modes 1 and 2 load page 1 from the network. Offline, they show a message, and
        // onNetworkChanged retries once a connection returns. Only favourites register the like
        // receiver, so onDestroyView has something to unregister only in that mode.
        if (type == 1 || type == 2) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                mProgressBar.setVisibility(View.VISIBLE);
                ((SearchPresenter) presenter).loadWallpapers(category != null ? category.getKeyword() : query, page);
            } else {
                mTvNoData.setVisibility(View.VISIBLE);
                mTvNoData.setText(R.string.network_not_available);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            registerLikeReceiver();
            ((SearchPresenter) presenter).loadFavourites();
        }
    }

    /**
     * The query is set before the early return. A search made offline or before the views exist
     * still updates getQuery and the keyword a later retry uses.
     */
    public void search(String keyword) {
        try {
            this.query = keyword;
            if (mRecyclerView == null || !NetworkUtils.isNetworkAvailable(getActivity()))
                return;
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(keyword);
            // Drops the adapter, the list and the page, so results for the new keyword start from
            // page 1 and are not appended to the old ones.
            mRecyclerView.setAdapter(null);
            if (wallpapers != null) {
                wallpapers.clear();
                wallpapers = null;
            }
            adapter = null;
            mProgressBar.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            page = 1;
            ((SearchPresenter) presenter).loadWallpapers(query, page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the receiver and nulls it, so the receiver cannot touch the views after they
        // are unbound.
        if (likeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(likeReceiver);
            likeReceiver = null;
        }
    }

    @Override
    public boolean needsLoading() {
        // False once the views are unbound, because mProgressBar is then null.
        return mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showWallpapers(ArrayList<WallpaperModel> wallpapers) {
        // Replaces the list and builds a fresh adapter. Unlike showMoreWallpapers, it leaves the
        // progress bar, page and hasMore as they are.
        if (mTvNoData == null)
            return;
        this.wallpapers = wallpapers;
        if (wallpapers == null || wallpapers.size() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mTvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter = new FeaturedDeviationAdapter(getActivity(), this.wallpapers);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void showMoreWallpapers(ArrayList<WallpaperModel> wallpapers, int currentPage, int limit) {
        // The view fields are nulled on unbind, so a page that arrives after the view is destroyed
        // is dropped.
        if (mProgressBar == null)
            return;
        mProgressBar.setVisibility(View.GONE);
        if (this.wallpapers == null)
            this.wallpapers = new ArrayList<>();
        // limit only feeds the hasMore calculation. The stored page comes from currentPage.
        this.page = currentPage;
        if (wallpapers != null && wallpapers.size() > 0) {
            // Taken before addAll, so the insert range starts at the first new item. With 30 items
            // held and 30 arriving, this notifies insertion at 30 for 30 items.
            int oldItemCount = this.wallpapers.size();
            this.wallpapers.addAll(wallpapers);
            mTvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // For example, with a limit of 1 a batch needs at least 29 items to keep
            // paging. Once 150 items are held, 150 / 30 = 5 stops it.
            int newItemCount = this.wallpapers.size();
            // Keep paging while full pages of 30 arrive, up to five pages
            hasMore = wallpapers.size() >= (30 - limit) && newItemCount / 30 < 5;
            // The first page to arrive builds the adapter. Later pages reuse it and clear its
            // loading flag.
            if (adapter == null) {
                adapter = new FeaturedDeviationAdapter(getActivity(), this.wallpapers);
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else {
                adapter.setWallpapers(this.wallpapers);
                if (oldItemCount > 0)
                    adapter.notifyItemRangeInserted(oldItemCount, wallpapers.size());
                adapter.setLoadingMore(false);
            }
        } else if (adapter != null && this.wallpapers.size() > 0) {
            mTvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.post(() -> adapter.setLoadingMore(false));
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
            mTvNoData.setText(R.string.title_no_result_found);
        }
    }

    @Override
    public void showEmptyResult() {
        // Dropped after the view is destroyed, as in showMoreWallpapers.
        if (mProgressBar == null)
            return;
        mProgressBar.setVisibility(View.GONE);
        // With results already shown, an empty answer only stops the loading flag and keeps the
        // items.
        if (this.adapter != null) {
            mTvNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.post(() -> adapter.setLoadingMore(false));
        } else if (this.wallpapers == null || this.wallpapers.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
            mTvNoData.setText(R.string.title_no_result_found);
        }
    }

    @Override
    public void onIndexChanged(int position) {
        try {
            // Ignores positions that fall outside the current list, such as a tap that arrives
            // after the list was cleared.
            if (position < 0 || wallpapers == null || position >= wallpapers.size())
                return;
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
            // The click count is kept in shared preferences, so it survives restarts. With a
            // frequency of 3, clicks 3, 6 and 9 show an interstitial before the detail screen. A
            // frequency of 0 or less never shows one.
            int counter = sharedPreferences.getInt("num_click_wallpaper", 0) + 1;
            sharedPreferences.edit().putInt("num_click_wallpaper", counter).apply();
            int interstitialFrequency = AppConfig.getInstance().getInterstitialWallpaperFreq();
            if (interstitialFrequency > 0 && counter % interstitialFrequency == 0) {
                ((MainActivity) getActivity()).showInterstitialAd(() -> {
                    // Runs after the ad closes. It opens the detail only if attached is still set,
                    // because the fragment may have left its activity by then. The current page is
                    // passed along with the whole list.
                    if (attached) ((MainActivity) getActivity()).openWallpaperDetail(wallpapers.get(position), wallpapers, page);
                });
            } else
                ((MainActivity) getActivity()).openWallpaperDetail(wallpapers.get(position), wallpapers, page);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getQuery() {
        return this.query;
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        // This retries only when nothing has loaded yet, using the current page. Favourites are not
        // loaded from the network.
        if (isConnected && type != 3 && (wallpapers == null || wallpapers.size() == 0)) {
            mTvNoData.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            ((SearchPresenter) presenter).loadWallpapers(category != null ? category.getKeyword() : query, page);
        }
    }

    private void registerLikeReceiver() {
        // Receives like changes as local broadcasts carrying the wallpaper under "deviation" and
        // the new state under "is_like". A broadcast without a wallpaper is ignored.
        IntentFilter likeFilter = new IntentFilter("com.app.wallpaper.NOTIFY_CHANGE_LIKE");
        likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final WallpaperModel deviation = intent.getParcelableExtra("deviation");
                final boolean isLike = intent.getBooleanExtra("is_like", false);
                if (deviation == null)
                    return;
                mTvNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (wallpapers == null)
                    wallpapers = new ArrayList<>();
                // The list is changed on the UI thread, where the adapter reads it.
                getActivity().runOnUiThread(() -> {
                    // An unlike removes the first item whose id matches, and nothing if no item
                    // matches. A like appends at the end, without a duplicate check.
                    if (!isLike) {
                        int size = wallpapers.size();
                        for (int i = 0; i < size; i++) {
                            if (wallpapers.get(i).getId() == deviation.getId()) {
                                wallpapers.remove(i);
                                break;
                            }
                        }
                    } else {
                        wallpapers.add(deviation);
                    }
                    // Checked after the list update: if the activity is finishing or the views are
                    // unbound, the list changes but the adapter is not notified.
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (mRecyclerView == null) return;
                    getActivity().runOnUiThread(() -> {
                        if (adapter == null) {
                            adapter = new FeaturedDeviationAdapter(getActivity(), wallpapers);
                            adapter.setOnItemClickListener(SearchResultFragment.this);
                            mRecyclerView.setAdapter(adapter);
                        } else if (isLike) {
                            adapter.notifyItemInserted(wallpapers.size() - 1);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Shows the empty message when the last favourite is removed, and the grid
                        // again once one is added.
                        if (wallpapers == null || wallpapers.size() == 0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    });
                });
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(likeReceiver, likeFilter);
    }
}
