package unnamed;

public interface MyWallpaperPresenter extends Presenter {
    void loadWallpapers();
}
