/*
 * Feeds a RecyclerView grid of wallpaper thumbnails, with an optional loading row appended at the
 * end. getItemCount adds one row while loadingMore is set, getItemViewType marks that row as type
 * 2, and onCreateViewHolder inflates either a thumbnail cell or the loading layout according to
 * the type. Binding sizes each cell from the screen width and column count, loads the thumbnail
 * and reports clicks by position to the listener.
 */
package com.brivorio.wallpapers.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.listener.IndexListener;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.ImageLoader;

import java.util.ArrayList;

import unnamed.AppConfig;

public class FeaturedDeviationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<WallpaperModel> wallpapers;
    private IndexListener listener;
    /**
     * Read once from the config at construction; later changes to the column count are not picked
     * up.
     */
    private int spanCount;

    private boolean loadingMore = false;

    public FeaturedDeviationAdapter(Context context, ArrayList<WallpaperModel> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        spanCount = AppConfig.getInstance().getGridColumns();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 gets the loading layout.
        if (viewType == 1) {
            return new FeaturedHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_deviation_grid, parent, false));
        } else {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The loading row is left unbound because it has no data.
        if (holder instanceof FeaturedHolder) {
            FeaturedHolder holderFeatured = (FeaturedHolder) holder;
            WallpaperModel item = wallpapers.get(position);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holderFeatured.imgDeviation.getLayoutParams();

            int margin = context.getResources().getDimensionPixelOffset(R.dimen.item_deviation_margin);

            // With 3 columns, position 2 is the last column (full right margin, half left) and
            // position 3 the first (full left, half right); middle positions such as 1 keep
            // whatever margins the params already hold.
            if ((position + 1) % spanCount == 0) {
                layoutParams.rightMargin = margin;
                layoutParams.leftMargin = margin / 2;
            } else if (position % spanCount == 0) {
                layoutParams.rightMargin = margin / 2;
                layoutParams.leftMargin = margin;
            }

            layoutParams.topMargin = margin;

            // Width is one column's share of the screen minus the side margins: a 1080 screen, 3
            // columns and margin 12 give 360 - 12 - 6 = 342 for a first-column cell.
            int width = (int) (AppConfig.getInstance().getScreenWidth() / (spanCount * 1.f) - layoutParams.leftMargin - layoutParams.rightMargin);
            layoutParams.height = (int) (width * AppConfig.getInstance().getItemAspectRatio());

            holderFeatured.imgDeviation.setLayoutParams(layoutParams);

            // Prefers the thumbnail URL, falls back to the full image URL, and shows the empty
            // placeholder when both are null or empty.
            String thumbUrl = null;
            if (!TextUtils.isEmpty(item.getUrlThumb())) {
                thumbUrl = item.getUrlThumb();
            } else if (!TextUtils.isEmpty(item.getUrlImage())) {
                thumbUrl = item.getUrlImage();
            }
            if (!TextUtils.isEmpty(thumbUrl)) {
                ImageLoader.loadUrl(context, thumbUrl, holderFeatured.imgDeviation);
            } else {
                ImageLoader.loadDrawable(context, R.drawable.img_empty, holderFeatured.imgDeviation);
            }

            // Uses the position captured at bind time; the listener field is read on each click,
            // so a listener set later still takes effect.
            holderFeatured.imgDeviation.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onIndexChanged(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (wallpapers != null) {
            // With 5 wallpapers and loadingMore set, the count is 6 and row 5 is the footer.
            return loadingMore ? wallpapers.size() + 1 : wallpapers.size();
        }
        return 0;
    }

    // 2 is the loading footer shown while more items load, 1 is a wallpaper item.
    @Override
    public int getItemViewType(int position) {
        int lastPosition = getItemCount() - 1;

        if (loadingMore && position == lastPosition) return 2;

        return 1;
    }

    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore != loadingMore) {
            // The count is read before the flag flips. When turning loading on, it equals the
            // footer's new index; when turning it off, the footer is the last row, one below it.
            int curPosition = getItemCount();
            this.loadingMore = loadingMore;
            if (loadingMore) {
                notifyItemInserted(curPosition);
            } else {
                notifyItemRemoved(curPosition - 1);
            }
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Replaces the list reference only; no change notification is sent from here.
     */
    public void setWallpapers(ArrayList<WallpaperModel> wallpapers) {
        this.wallpapers = wallpapers;
    }

    public void setOnItemClickListener(IndexListener listener) {
        this.listener = listener;
    }

    class FeaturedHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_deviation)
        ImageView imgDeviation;

        public FeaturedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
