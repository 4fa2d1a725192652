/*
 * Shows the user's own wallpapers in a grid and keeps that grid current as downloads finish.
 * setupViews sets up the grid, shows the progress bar, asks the presenter to load and registers a
 * local broadcast receiver. showWallpapers takes a loaded list and either installs a new adapter
 * or shows the empty text. The receiver shares the same list and adapter, so a finished download
 * either marks a listed item or is appended to the list. Taps come back through onIndexChanged,
 * which counts clicks in shared preferences and may show an interstitial before opening the detail
 * screen.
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
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.fragment.BaseFragment;
import com.brivorio.wallpapers.base.listener.IndexListener;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.adapter.FeaturedDeviationAdapter;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.MyWallpaperPresenter;
import unnamed.MyWallpaperPresenterImpl;
import unnamed.MyWallpaperView;
import unnamed.Presenter;

public class MyWallpaperFragment
        extends BaseFragment implements IndexListener, MyWallpaperView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_data)
    TextView mTvNoData;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Created by showWallpapers or lazily by the receiver; it stays null until one of them runs
     * with data.
     */
    private FeaturedDeviationAdapter adapter;
    /**
     * Shared by the adapter and the receiver, which changes it in place, so the adapter sees
     * appended items without getting a new list.
     */
    private ArrayList<WallpaperModel> wallpapers;
    private BroadcastReceiver downloadReceiver;

    public static MyWallpaperFragment newInstance() {
        return new MyWallpaperFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_wallpaper;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public MyWallpaperPresenter buildPresenter() {
        return new MyWallpaperPresenterImpl(this, getActivity());
    }

    @Override
    public void readArguments(Bundle bundle) {

    }

    @Override
    public void showWallpapers(ArrayList<WallpaperModel> wallpapers) {
        try {
            // Results are ignored while attached is false.
            if(!attached) return;
            if(mProgressBar != null) mProgressBar.setVisibility(View.GONE);
            this.wallpapers = wallpapers;
            // A null or empty list shows the no-data text instead of the grid; a non-empty list
            // gets a fresh adapter each time, replacing any earlier one.
            if(this.wallpapers != null && this.wallpapers.size() > 0) {
                mTvNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                adapter = new FeaturedDeviationAdapter(getActivity(), this.wallpapers);
                mRecyclerView.setAdapter(adapter);
                // The fragment is passed as the adapter's IndexListener, whose callback here is
                // onIndexChanged.
                adapter.setOnItemClickListener(this);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setupViews() {
        final GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getActivity(), AppConfig.getInstance().getGridColumns());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mProgressBar.setVisibility(View.VISIBLE);
        ((MyWallpaperPresenter) presenter).loadWallpapers();
        // The receiver is registered here on each setupViews and unregistered in onDestroyView.
        registerDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter("com.app.wallpaper.NOTIFY_DOWNLOAD_DONE");
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries the finished wallpaper under the deviation extra; a
                // broadcast without it is ignored.
                final WallpaperModel model = intent.getParcelableExtra("deviation");
                if(model!=null) {
                    mTvNoData.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if(wallpapers == null) wallpapers = new ArrayList<>();
                    // The list search and update run on the UI thread, where the adapter reads
                    // the list.
                    getActivity().runOnUiThread(() -> {
                        // Mark an already listed wallpaper as downloaded, otherwise append it
                        int size = wallpapers.size();
                        int targetIndex = -1;
                        for(int i = 0; i < size; i++) {
                            WallpaperModel e = wallpapers.get(i);
                            // Matching is by id, so a wallpaper already in the list is updated
                            // rather than duplicated. For example, with three items and a match at
                            // index 1, that item is flagged and notifyItemChanged(1) runs; with no
                            // match, the model is appended as index 3 and notifyItemInserted(3)
                            // runs.
                            if(e.getId() == model.getId()) {
                                e.setDownloaded(true);
                                targetIndex = i;
                                break;
                            }
                        }
                        if(targetIndex == -1) {
                            wallpapers.add(model);
                        }
                        if(getActivity()!= null && !getActivity().isFinishing()) {
                            final int finalTargetIndex = targetIndex;
                            getActivity().runOnUiThread(() -> {
                                if(mRecyclerView == null) return;
                                // No adapter yet means none was built by showWallpapers, for
                                // example because the list was empty, so one is created over the
                                // now non-empty list.
                                if(adapter == null) {
                                    adapter = new FeaturedDeviationAdapter(getActivity(), wallpapers);
                                    adapter.setOnItemClickListener(MyWallpaperFragment.this);
                                    mRecyclerView.setAdapter(adapter);
                                } else {
                                    if(finalTargetIndex == -1) adapter.notifyItemInserted(wallpapers.size() -1);
                                    else adapter.notifyItemChanged(finalTargetIndex);
                                }
                            });
                        }
                    });
                }
            }
        };

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check skips unregistering when nothing is registered, and clearing the field
        // lets the next setupViews start fresh.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    public void onIndexChanged(int index) {
        try {
            // Out-of-range indexes, including any that arrive before the list loads, return
            // without counting a click.
            if(index < 0) return;
            if(wallpapers == null || index >= wallpapers.size()) return;
            SharedPreferences sharedPreferences =
                    getActivity().getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
            // The counter persists across launches in PREF_APP. With a frequency of 3, clicks 3, 6
            // and 9 show an interstitial first; a frequency of 0 or less never shows it here.
            int numClick = sharedPreferences.getInt("num_click_wallpaper", 0) + 1;
            sharedPreferences.edit().putInt("num_click_wallpaper", numClick).apply();
            int interstitialFreq = AppConfig.getInstance().getInterstitialWallpaperFreq();
            if(interstitialFreq>0 && numClick % interstitialFreq == 0) {
                ((MainActivity)getActivity()).showInterstitialAd(() -> {
                    // The detail screen opens only from the ad callback, and only if the fragment
                    // is still attached at that moment.
                    if (attached) ((MainActivity)getActivity()).openWallpaperDetail(wallpapers.get(index), wallpapers, 0);
                });
            } else {
                ((MainActivity)getActivity()).openWallpaperDetail(wallpapers.get(index), wallpapers, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
