/*
 * Callbacks a presenter drives: setup on start, cleanup on detach.
 */
package unnamed;

public interface BaseView {
    void onDetach();

    void setupViews();
}
