/*
 * Feeds a RecyclerView grid of category tiles. onCreateViewHolder and onBindViewHolder delegate to
 * newViewHolder and bindViewHolderItem. Binding sizes a square image cell from the screen width
 * and column count, gives the blur overlay the same box, and gives the name label the same height
 * with wider side margins. It then loads the image and wires a position-based click.
 */
package com.brivorio.wallpapers.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.listener.IndexListener;
import com.brivorio.wallpapers.base.model.CategoryModel;
import com.brivorio.wallpapers.base.utils.ImageLoader;
import com.brivorio.wallpapers.base.utils.NetworkUtils;

import java.util.ArrayList;

import unnamed.AppConfig;

public class ListCategoryAdapter extends RecyclerView.Adapter {

    Context context;
    IndexListener itemClickListener;
    ArrayList<CategoryModel> categories;

    /**
     * Fixed at construction from the config column count.
     */
    private final int spanCount;

    public ListCategoryAdapter(Context context, ArrayList<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
        spanCount = AppConfig.getInstance().getGridColumns();
    }

    @NonNull
    public ViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; viewType is ignored
        // because there is only one row kind.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindViewHolderItem(@NonNull ViewHolder holder, final int position) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imgCategory.getLayoutParams();

        int margin = context.getResources().getDimensionPixelOffset(R.dimen.item_deviation_margin);

        // Same column rule as the featured grid: with 3 columns, position 2 gets a full right and
        // half left margin, position 3 the reverse, and middle positions keep the margins already
        // set.
        if ((position + 1) % spanCount == 0) {
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin / 2;
        } else if (position % spanCount == 0) {
            layoutParams.rightMargin = margin / 2;
            layoutParams.leftMargin = margin;
        }

        layoutParams.topMargin = margin;

        int width = (int) (AppConfig.getInstance().getScreenWidth() / (spanCount * 1.f) - layoutParams.leftMargin - layoutParams.rightMargin);
        // Height equals width, so each tile is square.
        layoutParams.height = width;

        holder.imgCategory.setLayoutParams(layoutParams);

        CategoryModel item = categories.get(position);

        // The overlay copies the image's margins and height so it covers exactly the image area.
        FrameLayout.LayoutParams blurParam = (FrameLayout.LayoutParams) holder.viewBlur.getLayoutParams();
        blurParam.rightMargin = layoutParams.rightMargin;
        blurParam.leftMargin = layoutParams.leftMargin;
        blurParam.height = layoutParams.height;
        blurParam.topMargin = layoutParams.topMargin;

        holder.viewBlur.setLayoutParams(blurParam);

        FrameLayout.LayoutParams nameParam = (FrameLayout.LayoutParams) holder.tvCategoryName.getLayoutParams();
        // The label sits inside the image's side margins, plus one extra tv_category_name_margin
        // on each side.
        nameParam.rightMargin = layoutParams.rightMargin + context.getResources().getDimensionPixelSize(R.dimen.tv_category_name_margin);
        nameParam.leftMargin = layoutParams.leftMargin + context.getResources().getDimensionPixelSize(R.dimen.tv_category_name_margin);
        nameParam.height = layoutParams.height;

        holder.tvCategoryName.setText(item.getTitle());
        holder.tvCategoryName.setLayoutParams(nameParam);

        // The stored image value goes through NetworkUtils.getImageUrl before loading.
        ImageLoader.loadUrl(context, NetworkUtils.getImageUrl(item.getImage()), holder.imgCategory);

        // A click anywhere on the row, not only on the image, reports the bound position.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onIndexChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_category)
        ImageView imgCategory;

        @BindView(R.id.tv_category_name)
        TextView tvCategoryName;

        @BindView(R.id.view_blur)
        View viewBlur;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(IndexListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder.
        bindViewHolderItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}
