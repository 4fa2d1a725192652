/*
 * Base fragment that ties a presenter and a network-change receiver to the fragment's view
 * lifetime. onCreate reads the arguments and creates the presenter; onCreateView inflates the
 * subclass layout and binds views; onViewCreated registers the receiver and starts the presenter;
 * onDestroyView unbinds, stops the presenter and unregisters. Because start and stop follow the
 * view, one presenter instance may be started and stopped several times if the view is rebuilt.
 */
package com.brivorio.wallpapers.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import unnamed.Presenter;

public abstract class BaseFragment<T extends Presenter> extends Fragment {
    protected final String tag = getClass().getSimpleName();
    protected T presenter;
    protected View rootView;
    /**
     * Tracks whether the fragment is between onAttach and onDetach.
     */
    protected boolean attached = false;
    protected boolean menuVisible = false;
    private Unbinder unbinder;
    private BroadcastReceiver networkReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.attached = false;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Stored before the hook runs, so onMenuVisibilityChanged can read the new value.
        this.menuVisible = menuVisible;
        onMenuVisibilityChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the presenter exists, so createPresenter can use what
        // readArguments stored; getArguments is null when none were set.
        readArguments(getArguments());
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        return this.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerNetworkReceiver();
        // createPresenter may return null here; start and stop are both skipped in that case.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (presenter != null) {
            presenter.stop();
        }
        // Pairs with the registration in onViewCreated, so each view lifetime holds one receiver.
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(networkReceiver);
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.app.wallpaper.NOTIFY_NETWORK_CONNECTION_CHANGE");
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the state carried by the broadcast, and a missing is_online extra counts
                // as offline.
                onNetworkChanged(intent.getBooleanExtra("is_online", false));
            }
        };
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(this.networkReceiver, intentFilter);
    }

    public void onReleaseResources() {
    }

    public abstract void readArguments(Bundle arguments);

    @LayoutRes
    public abstract int getLayoutId();

    public void onNetworkChanged(boolean connected) {
    }

    public abstract T createPresenter();

    public boolean needsLoading() {
        return false;
    }

    public void onMenuVisibilityChanged() {
    }

}
