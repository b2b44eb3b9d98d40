package mvpdelegate;

import android.os.Parcelable;

import mvp.MvpPresenter;
import mvp.MvpView;

import delegate.MvpHost;

/**
 * A view that hosts a presenter through {@link delegate.MvpDelegateImpl}: the delegate routes its
 * saved state back to the view's own handling.
 */
public interface MvpDelegateOwner<V extends MvpView, P extends MvpPresenter> extends MvpHost<V, P> {

    Parcelable saveViewState();

    void restoreViewState(Parcelable state);
}
