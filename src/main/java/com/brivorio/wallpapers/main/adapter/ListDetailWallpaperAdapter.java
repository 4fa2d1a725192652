/*
 * RecyclerView adapter for the wallpaper detail list, where every row is stretched to the full
 * screen width from AppConfig. getItemViewType maps each model to a row type: 3 for models flagged
 * as native ads and 1 for all others. onCreateViewHolder turns that type into an image row, an ad
 * row or a loading row. Image rows load the model's URL through ImageLoader. Ad rows start a fresh
 * Facebook NativeAd request on every bind and destroy it when the row detaches from the window, so
 * an ad lives only while its row is attached. The loading layout is created only for type 2, which
 * getItemViewType does not return.
 */
package com.brivorio.wallpapers.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.brivorio.wallpapers.R;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.ImageLoader;
import com.brivorio.wallpapers.base.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppConfig;

public class ListDetailWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ListDetailWallpaperAdapter.class.getSimpleName();
    /**
     * The caller's list, held by reference; positions from the RecyclerView index straight into
     * it.
     */
    ArrayList<WallpaperModel> wallpapers;
    Context context;

    public ListDetailWallpaperAdapter(Context context, ArrayList<WallpaperModel> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 gives the loading row, type 3 the native-ad row, and any other value, including
        // the 1 that getItemViewType returns for wallpapers, gives the image row.
        if (viewType == 2) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_deviation_loading, parent, false));
        } else if (viewType == 3) {
            return new NativeAdHolder(LayoutInflater.from(context).inflate(R.layout.item_native_ads, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_detail_deviation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The model is read for every row type, but only image rows use it; ad rows load their
        // content from the network instead.
        WallpaperModel wallpaperModel = wallpapers.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (wallpaperModel != null) {
                String url = wallpaperModel.getUrlImage();
                // A null or empty URL shows the img_empty drawable directly; otherwise ImageLoader
                // is given the same drawable along with the URL.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.loadImage(context, url, viewHolder.mImgDeviation, R.drawable.img_empty);
                } else
                    viewHolder.mImgDeviation.setImageResource(R.drawable.img_empty);
            }
        } else if (holder instanceof NativeAdHolder) {
            NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
            nativeAdHolder.loadAd();
        }

        // Applied to every row type after binding, so image and ad rows alike take the screen
        // width reported by AppConfig.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getScreenWidth();
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Destroying the ad when its row leaves the window frees it; a rebind later creates a new
        // one in loadAd. Any exception is printed and the detach carries on.
        try {
            if (holder instanceof NativeAdHolder) {
                NativeAdHolder nativeAdHolder = (NativeAdHolder) holder;
                nativeAdHolder.releaseAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers != null ? wallpapers.size() : 0;
    }

    /**
     * Only swaps the reference; the caller must send the matching notify call for the RecyclerView
     * to redraw.
     */
    public void setWallpapers(ArrayList<WallpaperModel> wallpapers) {
        this.wallpapers = wallpapers;
    }

    @Override
    public int getItemViewType(int position) {
        // The model must be non-null here, because isNativeAds is called on it directly.
        WallpaperModel wallpaperModel = wallpapers.get(position);
        if (wallpaperModel.isNativeAds()) {
            return 3;
        }
        return 1;
    }

    /**
     * Holder for the loading row; it keeps no view references.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_deviation)
        ImageView mImgDeviation;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row that shows one Facebook native ad; it owns at most one NativeAd at a time, held in
     * nativeAd.
     */
    class NativeAdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adNative)
        View mNativeAdView;
        @BindView(R.id.img_native_ad_icon)
        ImageView mImgNativeAdIcon;
        @BindView(R.id.tv_native_ad_title)
        TextView mTvNativeAdTitle;
        @BindView(R.id.tv_privacy)
        TextView mTvPrivacy;
        @BindView(R.id.img_native_ad_privacy)
        ImageView mImgNativeAdPrivacy;
        @BindView(R.id.tv_native_ad_content)
        TextView mTvNativeAdContent;

        @BindView(R.id.img_native_ad_cover)
        ImageView mImgNativeAdCover;
        @BindView(R.id.btn_native_ad_action)
        TextView mTvNativeAdAction;

        @BindView(R.id.tv_advertisement)
        View mTvAds;
        /**
         * Replaced on each loadAd call; the previous instance is destroyed before the new one is
         * created.
         */
        private NativeAd nativeAd;

        public NativeAdHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void loadAd() {
            try {
                // The ad of an earlier bind of this row is released first.
                releaseAd();
                // The NativeAd is built with the adapter's context and the placement id literal as
                // written.
                nativeAd = new NativeAd(context, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
                // Set a listener to get notified on changes or when the user interact with the ad.
                nativeAd.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                        Logger.log(TAG, "=======> fail to load: " + (adError != null ? adError.getErrorMessage() : ""));
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        try {
                            // The view is unregistered before it is filled and registered again at
                            // the end, so it is never tied to the ad twice.
                            if (nativeAd != null) {
                                nativeAd.unregisterView();
                            }
                            if (mTvAds != null) {
                                // The advertisement label is hidden once real ad content is
                                // available.
                                mTvAds.setVisibility(View.GONE);
                            }
                            mTvNativeAdTitle.setText(nativeAd.getAdTitle());
                            mTvNativeAdContent.setText(nativeAd.getAdBody());
                            mTvNativeAdAction.setText(nativeAd.getAdCallToAction());

                            // Each image is downloaded only if the SDK returned one, so a missing
                            // icon, AdChoices icon or cover leaves that ImageView unchanged.
                            if (nativeAd.getAdIcon() != null) {
                                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), mImgNativeAdIcon);
                            }
                            if (nativeAd.getAdChoicesIcon() != null) {
                                NativeAd.downloadAndDisplayImage(nativeAd.getAdChoicesIcon(), mImgNativeAdPrivacy);
                            }
                            if (nativeAd.getAdCoverImage() != null) {
                                NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), mImgNativeAdCover);
                            }
                            // The privacy text is replaced only by non-empty AdChoices text;
                            // otherwise the layout's text stays.
                            if (!TextUtils.isEmpty(nativeAd.getAdChoicesText())) {
                                mTvPrivacy.setText(nativeAd.getAdChoicesText());
                            }
                            // Tapping the icon opens the AdChoices link with ACTION_VIEW.
                            // FLAG_ACTIVITY_NEW_TASK is needed because the adapter's context may
                            // not be an Activity; failures are printed and swallowed.
                            mImgNativeAdIcon.setOnClickListener(iconView -> {
                                try {
                                    if (nativeAd.getAdChoicesLinkUrl() != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeAd.getAdChoicesLinkUrl()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            // Only the call-to-action text and the cover image are registered as
                            // clickable parts of mNativeAdView.
                            nativeAd.registerViewForInteraction(mNativeAdView, Arrays.asList(mTvNativeAdAction, mImgNativeAdCover));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                // Initiate a request to load an ad.
                nativeAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Destroys the current ad if there is one; the field keeps its reference until loadAd
         * replaces it.
         */
        public void releaseAd() {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
    }
}
