/*
 * Shows the app's categories from AppConfig in a two-column grid and opens a search-result screen
 * for the tapped one. Each tap increments a counter stored in SharedPreferences before anything
 * else. Then, with a network, every tap whose count is a multiple of the configured category
 * frequency waits for an interstitial to finish before opening the category; other taps open it at
 * once. Without a network only a toast is shown. The presenter is a HomePresenter that gets this
 * fragment as its view.
 */
package com.brivorio.wallpapers.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.fragment.BaseFragment;
import com.brivorio.wallpapers.base.listener.IndexListener;
import com.brivorio.wallpapers.base.model.CategoryModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;
import com.brivorio.wallpapers.main.activity.MainActivity;
import com.brivorio.wallpapers.main.adapter.ListCategoryAdapter;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.HomePresenter;
import unnamed.HomeView;
import unnamed.Presenter;
import unnamed.DetailPresenter;

public class CategoryFragment extends BaseFragment implements IndexListener, HomeView{

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ArrayList<CategoryModel> categories;

    @Override
    public Presenter createPresenter() {
        return createHomePresenter();
    }

    public static CategoryFragment newInstance(Bundle args) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    /**
     * HomePresenter is returned through its DetailPresenter type, which createPresenter passes on
     * as a Presenter.
     */
    public DetailPresenter createHomePresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void readArguments(Bundle bundle) {
    }

    @Override
    public void setupViews() {
        // The same list reference is given to the adapter and later indexed by openCategory, so
        // both see the same positions.
        categories = AppConfig.getInstance().getCategories();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ListCategoryAdapter adapter = new ListCategoryAdapter(getActivity(), categories);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onIndexChanged(int index) {
        try {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREF_APP", Context.MODE_PRIVATE);
            // Kept under PREF_APP, so the count carries across launches, and it also grows on taps
            // made offline.
            int num = sharedPreferences.getInt("num_open_category", 0);
            num++;
            sharedPreferences.edit().putInt("num_open_category", num).apply();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                int interstitialFreq = AppConfig.getInstance().getInterstitialCatFreq();
                // With a frequency of 3, the 3rd, 6th and 9th taps show the interstitial first; a
                // frequency of 0 or less never shows it.
                if (interstitialFreq > 0 && num % interstitialFreq == 0) {
                    ((MainActivity) getActivity()).showInterstitialAd(() -> {
                        openCategory(index);
                    });
                } else {
                    openCategory(index);
                }
            } else {
                Toast.makeText(getActivity(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCategory(int index) {
        try {
            // An index outside the category list, or an unset list, opens nothing.
            if (categories != null && index >= 0 && index < categories.size()) {
                // The search screen gets an empty query string plus the chosen category.
                SearchResultFragment fragment = SearchResultFragment.newInstance("", categories.get(index));
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showFragment(fragment, "TAG_FRAGMENT_DETAIL_CAT");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
