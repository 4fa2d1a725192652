package unnamed;

import com.brivorio.wallpapers.base.model.WallpaperModel;

import java.util.ArrayList;

public interface SearchView extends BaseView {
    void showWallpapers(ArrayList<WallpaperModel> wallpapers);

    void showMoreWallpapers(ArrayList<WallpaperModel> wallpapers, int currentPage, int limit);

    void showEmptyResult();
}
