/*
 * Ties the two views of AudioOnboardingFragment to its fields through ButterKnife. The constructor
 * looks up the tips text view and the pull-to-refresh list by id and assigns them to the target.
 * unbind clears both fields and the target, so it can be called only once.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

public class AudioOnboardingFragment_ViewBinding<T extends AudioOnboardingFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AudioOnboardingFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mNewCameraTips = Utils.findRequiredViewAsType(source, R.id.tv_new_camera_tips, "field 'mNewCameraTips'", TextView.class);
        target.refreshListView = Utils.findRequiredViewAsType(source, R.id.lv_new_camera, "field 'refreshListView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the null check and the field clearing act on one reference; a second
        // unbind finds target null and throws.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNewCameraTips = null;
        target.refreshListView = null;

        this.target = null;
    }
}
