package unnamed;

import android.app.Activity;

import com.brivorio.wallpapers.base.model.GetWallpaperModel;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages a search of the API by term, or reads the liked wallpapers from the local store. Views are
 * told on the UI thread.
 */
public class SearchPresenterImpl extends BasePresenter<SearchView> implements SearchPresenter {
    WallpaperDbHelper store;
    Activity activity;

    public SearchPresenterImpl(Activity activity, SearchView view) {
        super(view);
        store = new WallpaperDbHelper(activity);
        this.activity = activity;
    }

    @Override
    public void loadWallpapers(String term, final int page) {
        Call call = WallpaperApi.searchWallpapersByTag(new Callback<GetWallpaperModel>() {
            @Override
            public void onResponse(Call<GetWallpaperModel> call, Response<GetWallpaperModel> response) {
                GetWallpaperModel model = response.body();
                final ArrayList<WallpaperModel> wallpapers = model != null ? model.getListWallpaper() : null;
                if (wallpapers == null || wallpapers.isEmpty()) {
                    onUiThread(() -> view.showEmptyResult());
                    return;
                }
                ThreadPoolManager.getInstance().getPrimaryExecutor().execute(() -> {
                    NetworkUtils.saveWallpapers(store, wallpapers);
                    onUiThread(() -> view.showMoreWallpapers(wallpapers, page, 0));
                });
            }

            @Override
            public void onFailure(Call<GetWallpaperModel> call, Throwable t) {
                onUiThread(() -> view.showEmptyResult());
            }
        }, term, page);
        addCall(call);
    }

    @Override
    public void loadFavourites() {
        ThreadPoolManager.getInstance().getPrimaryExecutor().execute(() -> {
            ArrayList<WallpaperModel> wallpapers = store.getLikedWallpapers();
            onUiThread(() -> view.showWallpapers(wallpapers));
        });
    }

    private void onUiThread(Runnable action) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(action);
        }
    }
}
