/*
 * Base fragment that gets its view from createView, binds it with ButterKnife and keeps the
 * Unbinder so onDestroyView can release the bindings. isActive goes true on start and resume and
 * false on pause and state save. Two static helpers start an activity or set an activity's pending
 * transition by integer code, without using any fragment instance.
 */
package com.jaltatia.skylight.feature.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.skylight.R;

/**
 * Base fragment. Subclasses build the view in createView, and initViews and initData run after
 * ButterKnife.bind in onViewCreated.
 */
public abstract class TPFragment extends Fragment {

    /**
     * Set only in onViewCreated and used in onDestroyView.
     */
    public Unbinder unbinder;

    public boolean isActive = false;

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    public void onDestroyView() {
        // unbinder is assigned only in onViewCreated, so this expects that call to have run for
        // the current view.
        unbinder.unbind();
        super.onDestroyView();
    }

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        isActive = false;
        super.onSaveInstanceState(outState);
    }

    public static void startActivityWithAnim(FragmentActivity activity, Class cls, int transition) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        applyTransitionAnim(activity, transition);
    }

    public final void hideKeyboard(View view) {
        Activity activity = getActivity();
        // The keyboard is hidden for the window that holds the given view; a null view leaves it
        // as it is.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 0: slide, 1: pop up, 2: fade; any other value gives no animation
    public static void applyTransitionAnim(FragmentActivity activity, int transition) {
        // Codes 3 and 4, which give fragment slides in TPActivity.getTransitionAnims, leave both
        // ids at 0 here.
        int[] transitionAnim = new int[2];
        if (transition == 0) {
            transitionAnim[0] = R.anim.slide_in_right;
            transitionAnim[1] = R.anim.slide_out_left;
        } else if (transition == 1) {
            transitionAnim[0] = R.anim.pop_up_in;
            transitionAnim[1] = R.anim.pop_up_out;
        } else if (transition == 2) {
            transitionAnim[0] = android.R.anim.fade_in;
            transitionAnim[1] = android.R.anim.fade_out;
        }
        activity.overridePendingTransition(transitionAnim[0], transitionAnim[1]);
    }

}
