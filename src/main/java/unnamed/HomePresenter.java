/*
 * Presenter for a home view with only the base lifecycle behavior.
 */
package unnamed;

public class HomePresenter extends BasePresenter<HomeView> implements DetailPresenter {
    public HomePresenter(HomeView homeView) {
        super(homeView);
    }
}
