/*
 * Base for presenters. It holds the view, runs the view's setup on start and its detach hook on
 * detach, and keeps each request passed to addCall so that stop cancels them all.
 */
package unnamed;

import java.util.ArrayList;

import retrofit2.Call;

public class BasePresenter<T extends BaseView> implements Presenter {
    protected ArrayList<Call> requestCalls = new ArrayList<>();
    protected T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (this.view != null) {
            this.view.setupViews();
        }
    }

    @Override
    public void stop() {
        cancelRequests();
    }

    @Override
    public void detach() {
        if (this.view != null) {
            this.view.onDetach();
        }
    }

    @Override
    public void cancelRequests() {
        if (this.requestCalls != null) {
            for (Call call : this.requestCalls) {
                call.cancel();
            }
        }
    }

    /**
     * Subclasses must register each enqueued call here, or stop will not cancel it.
     */
    protected void addCall(Call call) {
        this.requestCalls.add(call);
    }
}
