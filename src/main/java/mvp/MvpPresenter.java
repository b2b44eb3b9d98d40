package mvp;

/**
 * The presenter side of a presenter and view pair: the MVP delegates hand it its view.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);
}
