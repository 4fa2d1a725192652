package unnamed;

/**
 * Searches wallpapers by term, a page at a time, or lists the liked ones.
 */
public interface SearchPresenter extends Presenter {
    void loadWallpapers(String term, int page);

    void loadFavourites();
}
