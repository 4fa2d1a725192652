package unnamed;

import com.brivorio.wallpapers.base.model.WallpaperModel;

import java.util.ArrayList;

public interface WallpaperListView extends BaseView {
    void onDataLoaded(ArrayList<WallpaperModel> wallpapers, int page, int limit);

    void showEmpty();
}
