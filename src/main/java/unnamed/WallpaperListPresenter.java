/*
 * Loads pages of the featured search for a list view, saves them to the local store on a pool
 * thread and shows them on the UI thread while the activity is alive. Unlike the favorites
 * presenter, it accepts any non-null body without a success check. It shows the empty state on a
 * null body or a failure. Cancelling requests also closes the store.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.brivorio.wallpapers.base.model.GetWallpaperModel;
import com.brivorio.wallpapers.base.model.WallpaperModel;
import com.brivorio.wallpapers.base.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperListPresenter extends BasePresenter<WallpaperListView> implements ListPresenter {
    WallpaperDbHelper store;
    Activity activity;

    public WallpaperListPresenter(Activity activity, WallpaperListView view) {
        super(view);
        store = new WallpaperDbHelper(activity);
        this.activity = activity;
    }

    @Override
    public void loadPage(final int page) {
        // search wallpapers
        Call call = WallpaperApi.searchWallpapers(new Callback<GetWallpaperModel>() {
            @Override
            public void onResponse(Call<GetWallpaperModel> call, Response<GetWallpaperModel> response) {
                GetWallpaperModel model = response.body();
                // Only a null body counts as empty here; a body reporting failure still goes to
                // the view.
                if (model != null) {
                    // save the wallpapers to the database
                    final ArrayList<WallpaperModel> listWallpaper = model.getListWallpaper();
                    // Saving and showing share one task, so the view sees page n only after it is
                    // stored, with n + 1 as the next page.
                    ThreadPoolManager.getInstance().getPrimaryExecutor().execute(() -> {
                        NetworkUtils.saveWallpapers(store, listWallpaper);
                        // show the wallpapers
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(() -> view.onDataLoaded(listWallpaper, page + 1, 0));
                        }
                    });
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure(Call<GetWallpaperModel> call, Throwable t) {
                view.showEmpty();
                t.printStackTrace();
                // Logs the failure message, or 0 when the throwable is null.
                Log.e("DCM", "============>onFailure listWallpaper=" + (t != null ? t.getMessage() : 0));
            }
        }, page);
        addCall(call);
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        store.close();
    }
}
