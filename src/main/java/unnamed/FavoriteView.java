package unnamed;

import com.brivorio.wallpapers.base.model.WallpaperModel;

import java.util.ArrayList;

public interface FavoriteView extends BaseView {
    void onWallpapersLoaded(ArrayList<WallpaperModel> wallpapers, int requestId);

    void onLoadFinished();
}
