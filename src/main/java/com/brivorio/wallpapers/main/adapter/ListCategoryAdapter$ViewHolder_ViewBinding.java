package com.brivorio.wallpapers.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivorio.wallpapers.R;

/**
 * Binds the holder's three views. viewBlur is found as a plain View with no type check.
 */
public class ListCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ListCategoryAdapter.ViewHolder target;

    @UiThread
    public ListCategoryAdapter$ViewHolder_ViewBinding(ListCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imgCategory = Utils.findRequiredViewAsType(source, R.id.img_category, "field 'imgCategory'", ImageView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
        target.viewBlur = Utils.findRequiredView(source, R.id.view_blur, "field 'viewBlur'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ListCategoryAdapter.ViewHolder target = this.target;
        // A second unbind() throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so any repeat call fails at the check above.
        this.target = null;

        target.imgCategory = null;
        target.tvCategoryName = null;
        target.viewBlur = null;
    }
}
