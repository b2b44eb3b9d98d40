package delegate;

import android.os.Parcelable;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * Gives a view its presenter when it is attached to a window, and routes the view's saved state
 * back to the view's own handling.
 */
public class ViewMvpDelegateImpl<V extends MvpView, P extends MvpPresenter> implements ViewMvpDelegate<V, P> {

    public final MvpHost<V, P> host;
    public final V view;

    public ViewMvpDelegateImpl(MvpHost<V, P> host, V view) {
        this.host = host;
        this.view = view;
    }

    /** Creates the presenter on first use and hands it the view. */
    public final P attachPresenter() {
        P presenter = host.getPresenter();
        if (presenter == null) {
            presenter = (P) host.createPresenter();
            host.setPresenter(presenter);
        }
        if (presenter != null) {
            presenter.attachView(view);
        }
        return presenter;
    }

    @Override
    public void onAttachedToWindow() {
        attachPresenter();
    }

    @Override
    public void onDetachedFromWindow() {
        // The presenter holds its view weakly, so nothing is released here.
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return ((MvpViewHost<V, P>) host).superOnSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        ((MvpViewHost<V, P>) host).superOnRestoreInstanceState(state);
    }
}
