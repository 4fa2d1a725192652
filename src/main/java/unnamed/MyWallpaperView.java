package unnamed;

import com.brivorio.wallpapers.base.model.WallpaperModel;

import java.util.ArrayList;

public interface MyWallpaperView extends BaseView {
    void showWallpapers(ArrayList<WallpaperModel> wallpapers);
}
