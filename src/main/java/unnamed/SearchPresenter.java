package unnamed;

/**
 * Marker interface that adds nothing to Presenter.
 */
public interface SearchPresenter extends Presenter {
}
