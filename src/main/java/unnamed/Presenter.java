package unnamed;

/**
 * start sets the view up, stop ends the work under way, detach tells the view it is left.
 */
public interface Presenter {
    void start();

    void stop();

    void detach();

    void cancelRequests();
}
