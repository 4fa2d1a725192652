package unnamed;

public interface ListPresenter extends Presenter {
    /**
     * page is passed straight through to the wallpaper search.
     */
    void loadPage(int page);
}
