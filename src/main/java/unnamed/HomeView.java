package unnamed;

public interface HomeView extends BaseView {
}
