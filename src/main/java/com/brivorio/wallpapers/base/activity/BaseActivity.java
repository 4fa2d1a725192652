/*
 * Base screen class that inflates a subclass layout, binds views, builds and starts a presenter,
 * and passes network-change broadcasts to an overridable hook. onCreate sets the content view
 * before ButterKnife binds, then creates the presenter, and onDestroy stops it and unregisters the
 * receiver. showFragment adds fragments by tag, can hide another fragment in the same transaction,
 * and records each added fragment through trackFragment.
 */
package com.brivorio.wallpapers.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.facebook.ads.AdSettings;
import com.brivorio.wallpapers.base.fragment.BaseFragment;
import com.brivorio.wallpapers.base.utils.NetworkUtils;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import unnamed.Presenter;

public abstract class BaseActivity<T extends Presenter> extends AppCompatActivity {
    protected final String tag = getClass().getSimpleName();
    protected T presenter;
    protected ArrayList<BaseFragment> fragments;
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks up views inside it.
        setContentView(getLayoutId());
        registerNetworkReceiver();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        ButterKnife.bind(this);
        this.presenter = createPresenter();
        // Called without a null check, so createPresenter must return a non-null presenter here;
        // onDestroy, by contrast, tolerates null.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.stop();
        }
        // The null check plus the reset below make a repeated call skip the unregister.
        if (networkReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.app.wallpaper.NOTIFY_NETWORK_CONNECTION_CHANGE");
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignores the broadcast's extras and re-queries connectivity through NetworkUtils
                // when the broadcast arrives.
                BaseActivity.this.onNetworkChanged(NetworkUtils.isNetworkAvailable(BaseActivity.this));
            }
        };
        // Local broadcasts stay within this app's process; the action matches the one
        // BroadcastSender.sendNetworkChange sends.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(this.networkReceiver, intentFilter);
    }

    protected abstract int getLayoutId();

    protected void onNetworkChanged(boolean connected) {
    }

    public abstract T createPresenter();

    public void showFragment(BaseFragment f, String label, int container, String hide) {
        // A non-empty label that already has a fragment ends the call; a null or empty label
        // always adds.
        if (!TextUtils.isEmpty(label) && getSupportFragmentManager().findFragmentByTag(label) != null)
            return;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        trackFragment(f);
        ft.add(container, f, label);
        if (!TextUtils.isEmpty(hide)) {
            Fragment fHide = getSupportFragmentManager().findFragmentByTag(hide);
            if (fHide != null) {
                ft.hide(fHide);
            }
        }
        // commit schedules the add and the optional hide together rather than running them
        // immediately.
        ft.commit();

    }

    public void trackFragment(BaseFragment fragment) {
        // The list is created on first use, and the same fragment can be added more than once.
        if (fragments == null) fragments = new ArrayList<>();
        fragments.add(fragment);
    }
}
