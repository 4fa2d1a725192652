package unnamed;

import android.app.Activity;

import com.brivorio.wallpapers.base.model.WallpaperModel;

import java.util.ArrayList;

/**
 * Reads the downloaded wallpapers off the main thread and shows them.
 */
public class MyWallpaperPresenterImpl extends BasePresenter<MyWallpaperView> implements MyWallpaperPresenter {
    WallpaperDbHelper store;
    Activity activity;

    public MyWallpaperPresenterImpl(MyWallpaperView view, Activity activity) {
        super(view);
        store = new WallpaperDbHelper(activity);
        this.activity = activity;
    }

    @Override
    public void loadWallpapers() {
        ThreadPoolManager.getInstance().getPrimaryExecutor().execute(() -> {
            ArrayList<WallpaperModel> wallpapers = store.getDownloadedWallpapers();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> view.showWallpapers(wallpapers));
            }
        });
    }
}
