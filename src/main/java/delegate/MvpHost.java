package delegate;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * What an MVP delegate needs from the activity, fragment or view that it serves.
 */
public interface MvpHost<V extends MvpView, P extends MvpPresenter> {

    MvpPresenter createPresenter();

    V getMvpView();

    P getPresenter();

    void setPresenter(P presenter);
}
