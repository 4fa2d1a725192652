/*
 * Binds the featured holder's image view from its item layout and clears it again on unbind; the
 * lookup also checks that the view is an ImageView.
 */
package com.brivorio.wallpapers.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;

public class FeaturedDeviationAdapter$FeaturedHolder_ViewBinding implements Unbinder {
    private FeaturedDeviationAdapter.FeaturedHolder target;

    @UiThread
    public FeaturedDeviationAdapter$FeaturedHolder_ViewBinding(FeaturedDeviationAdapter.FeaturedHolder target, View source) {
        this.target = target;

        target.imgDeviation = Utils.findRequiredViewAsType(source, R.id.img_deviation, "field 'imgDeviation'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FeaturedDeviationAdapter.FeaturedHolder target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgDeviation = null;
    }
}
