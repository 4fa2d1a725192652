/*
 * Loads wallpaper pages from the featured search into the local store and hands them to the view,
 * and reads or writes per-wallpaper state in that store. A successful reply is saved on a pool
 * thread and then shown on the UI thread, but only while the activity is alive. An empty,
 * unsuccessful or failed reply just ends loading.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.brivorio.wallpapers.base.model.GetWallpaperModel;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteWallpaperPresenter extends BasePresenter<FavoriteView> implements FavoritePresenter {
    WallpaperDbHelper store;
    Activity activity;

    public FavoriteWallpaperPresenter(Activity activity, FavoriteView view) {
        super(view);
        store = new WallpaperDbHelper(activity);
        this.activity = activity;
    }


    @Override
    public void loadPage(final int offset) {
        // search wallpapers
        Call call = WallpaperApi.searchWallpapers(new Callback<GetWallpaperModel>() {
            @Override
            public void onResponse(Call<GetWallpaperModel> call, Response<GetWallpaperModel> response) {
                GetWallpaperModel model = response.body();
                if (model != null && model.isSuccess()) {
                    // if success
                    // save the wallpapers to the database
                    final ArrayList<WallpaperModel> listWallpaper = model.getListWallpaper();
                    // The view update is queued after the save in the same task, so it never runs
                    // before the rows are stored.
                    ThreadPoolManager.getInstance().getPrimaryExecutor().execute(() -> {
                        NetworkUtils.saveWallpapers(store, listWallpaper);
                        // show the wallpapers
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(() -> view.onWallpapersLoaded(listWallpaper, offset + 1));
                        }
                    });
                } else {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onFailure(Call<GetWallpaperModel> call, Throwable t) {
                view.onLoadFinished();
            }
        }, offset);
        // Registered so that stop() cancels it if the screen goes away.
        addCall(call);
    }

    @Override
    public void toggleFavorite(WallpaperModel wallpaper) {
        // Ids of zero or below are ignored. Otherwise the wallpaper is inserted when the store
        // lacks its id, or its stored row is overwritten from the passed model.
        if (wallpaper.getId() > 0) {
            boolean hasWallpaper  = store.hasWallpaper(String.valueOf(wallpaper.getId()));
            if (!hasWallpaper) {
                store.insertWallpaper(wallpaper);
            } else {
                store.updateWallpaper(wallpaper);
            }
        }
    }

    @Override
    public void setFavorite(WallpaperModel wallpaper, boolean like) {
        // Like state is written only for ids above zero.
        if (wallpaper.getId() > 0) {
            store.updateLikeState(wallpaper, like);
        }
    }

    @Override
    public boolean isFavorite(String oid) {
        // An empty or null id counts as not liked, without a store lookup.
        return !TextUtils.isEmpty(oid)
                && store.isLiked(oid);
    }

    @Override
    public boolean isHidden(String oid) {
        // An empty or null id counts as hidden; otherwise hidden means the store marks it
        // downloaded.
        return TextUtils.isEmpty(oid)
                || store.isDownloaded(oid);
    }
}
