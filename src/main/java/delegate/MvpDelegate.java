package delegate;

import android.os.Bundle;
import android.os.Parcelable;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * Lifecycle callbacks that an activity, fragment or view hands on to its presenter.
 */
public interface MvpDelegate<V extends MvpView, P extends MvpPresenter> extends ViewMvpDelegate<V, P> {

    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
