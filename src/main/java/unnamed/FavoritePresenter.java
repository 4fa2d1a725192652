/*
 * Presenter that pages wallpapers and reads or writes their liked and hidden state, keyed by id
 * string.
 */
package unnamed;

import com.brivorio.wallpapers.base.model.WallpaperModel;

public interface FavoritePresenter extends Presenter{
    void loadPage(int offset);
    void toggleFavorite(WallpaperModel wallpaper);
    void setFavorite(WallpaperModel wallpaper, boolean like);
    boolean isFavorite(String oid);
    boolean isHidden(String oid);
}
