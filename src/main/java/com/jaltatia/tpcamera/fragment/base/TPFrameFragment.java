/*
 * Base fragment that turns the view lifecycle into an ordered set of hooks. onCreateView delegates
 * inflation to createContentView. onViewCreated binds the annotated views and records the host
 * activity, then calls prepareActivity, setupViews, initData and registerListeners in that order,
 * so later hooks can use what earlier ones set. onDestroyView reverses this: it unbinds the views,
 * cancels the http tasks filed under this fragment's key, and calls unregisterListeners.
 */
package com.jaltatia.tpcamera.fragment.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;

@SuppressLint("NewApi")
public abstract class TPFrameFragment extends Fragment implements HttpTaskOwner {
    /**
     * Built from hashCode, so each instance usually gets its own key. It is both the key
     * getTaskKey returns and the one cancelTasks uses.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    private Unbinder unbinder;

    /** The activity the fragment is in, and it as a context; set before the hooks below run. */
    protected Activity hostActivity;
    protected Context context;

    // getTaskKey returns the key under which this fragment's http tasks are kept
    @Override
    public String getTaskKey() {
        return httpTaskKey;
    }

    protected void prepareActivity() {

    }

    protected void setupViews() {

    }

    public void initData() {

    }

    public void registerListeners() {

    }

    public void unregisterListeners() {

    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before any hook runs, so the @BindView fields are non-null inside the
        // hooks.
        unbinder = ButterKnife.bind(this, view);

        hostActivity = getActivity();
        context = hostActivity;
        prepareActivity();
        setupViews();
        initData();
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null. Listeners are unregistered only after the
        // tasks have been cancelled.
        unbinder.unbind();
        HttpTaskManager.getInstance().cancelTasks(httpTaskKey);

        unregisterListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
