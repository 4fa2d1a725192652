/*
 * Wires MainActivity's views and click handlers to its layout, and later releases them. The
 * constructor looks up each required view in the source tree and stores it on the activity. For
 * the five menu buttons it also keeps its own reference and installs a click listener that calls
 * the matching activity method. unbind clears the activity fields, then detaches those listeners
 * through the kept references, and it may run only once per binding.
 */
package com.brivorio.wallpapers.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private MainActivity target;

    /**
     * Kept separately from the activity fields so unbind can still reach the buttons after those
     * fields are nulled.
     */
    private View rateMeButton;
    private View policyButton;
    private View moreAppButton;
    private View termOfUseButton;
    private View contactUsButton;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is not in the source tree; the string names the
        // field in that error message.
        target.mLeftMenu = Utils.findRequiredView(source, R.id.left_menu, "field 'mLeftMenu'");

        View rateMeView = Utils.findRequiredView(source, R.id.btn_rate_me , "field 'mBtnRateMe' and method 'onClickBtnRateMe'");
        target.mBtnRateMe = rateMeView;
        rateMeButton = rateMeView;
        // DebouncingOnClickListener drops clicks that arrive before the previous one is released,
        // so a fast double tap runs the handler once.
        rateMeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnRateMe();
            }
        });

        View policyView = Utils.findRequiredView(source, R.id.btn_policy , "field 'mBtnPolicy' and method 'onClickBtnPolicy'");
        target.mBtnPolicy = policyView;
        policyButton = policyView;
        policyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnPolicy();
            }
        });

        View moreAppView = Utils.findRequiredView(source, R.id.btn_more_app , "field 'mBtnMoreApp' and method 'onClickBtnMoreApp'");
        target.mBtnMoreApp = moreAppView;
        moreAppButton = moreAppView;
        moreAppView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnMoreApp();
            }
        });

        View termOfUseView = Utils.findRequiredView(source, R.id.btn_term_of_use , "field 'mBtnTermOfUse' and method 'onClickBtnTermOfUse'");
        target.mBtnTermOfUse = termOfUseView;
        termOfUseButton = termOfUseView;
        termOfUseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnTermOfUse();
            }
        });

        View contactUsView = Utils.findRequiredView(source, R.id.btn_contact_us , "field 'mBtnContactUs' and method 'onClickBtnContactUs'");
        target.mBtnContactUs = contactUsView;
        contactUsButton = contactUsView;
        contactUsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnContactUs();
            }
        });

        // findRequiredViewAsType also checks that the view has the given class, unlike the
        // untyped findRequiredView calls.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'mLayoutAds'", ViewGroup.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        // Looked up untyped, so the container is stored as a plain View.
        target.mLayoutContainer = Utils.findRequiredView(source, R.id.container, "field 'mLayoutContainer'");
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the steps below, so the check above fails on any later call even if one
        // of those steps throws.
        this.target = null;

        target.mLeftMenu = null;
        target.mBtnRateMe = null;
        target.mBtnPolicy = null;
        target.mBtnMoreApp = null;
        target.mBtnTermOfUse = null;
        target.mBtnContactUs = null;

        // The typed lookups are cleared the same way, so the activity keeps no view references
        // after unbind.
        target.mDrawerLayout = null;
        target.mToolbar = null;
        target.mLayoutAds = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mLayoutContainer = null;
        target.mAppBarLayout = null;

        // The anonymous listeners capture the activity, so removing them ends the views' hold on
        // it.
        rateMeButton.setOnClickListener(null);
        rateMeButton = null;

        policyButton.setOnClickListener(null);
        policyButton = null;

        moreAppButton.setOnClickListener(null);
        moreAppButton = null;

        termOfUseButton.setOnClickListener(null);
        termOfUseButton = null;

        contactUsButton.setOnClickListener(null);
        contactUsButton = null;
    }
}
