package delegate;

import android.os.Parcelable;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * A view that hosts a presenter: the delegate routes its saved state back to the view's own
 * handling.
 */
public interface MvpViewHost<V extends MvpView, P extends MvpPresenter> extends MvpHost<V, P> {

    Parcelable superOnSaveInstanceState();

    void superOnRestoreInstanceState(Parcelable state);
}
