package delegate;

import android.os.Parcelable;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * Lifecycle callbacks that a view hands on to its presenter.
 */
public interface ViewMvpDelegate<V extends MvpView, P extends MvpPresenter> {

    void onAttachedToWindow();

    void onDetachedFromWindow();

    Parcelable onSaveInstanceState();

    void onRestoreInstanceState(Parcelable state);
}
