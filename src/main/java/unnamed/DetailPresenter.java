/*
 * Marker presenter type that adds no methods; HomePresenter implements it.
 */
package unnamed;

public interface DetailPresenter extends Presenter {
}
