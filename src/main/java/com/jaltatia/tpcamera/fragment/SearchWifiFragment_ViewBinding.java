/*
 * Binds the Wi-Fi search screen's views into a SearchWifiFragment and releases them again. The
 * constructor finds each view by id under the given root and stores it in the target's field, and
 * unbind nulls those fields and the target. Each binding can be unbound only once.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

public class SearchWifiFragment_ViewBinding<T extends SearchWifiFragment> implements Unbinder {
    /**
     * Null after unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Each lookup throws if the id is absent under view or the view has a different class, so the
     * layout must hold all seven views.
     */
    @UiThread
    public SearchWifiFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.mViewRoot = Utils.findRequiredViewAsType(view, R.id.rly_search_wifi_root, "field 'mViewRoot'", ViewGroup.class);
        t.mRlyLoading = Utils.findRequiredViewAsType(view, R.id.rly_search_wifi_loading, "field 'mRlyLoading'", RelativeLayout.class);
        t.mBtnRestart = Utils.findRequiredViewAsType(view, R.id.btn_search_wifi_restart, "field 'mBtnRestart'", Button.class);
        t.mLlyEmpty = Utils.findRequiredViewAsType(view, R.id.lly_search_wifi_empty, "field 'mLlyEmpty'", LinearLayout.class);
        t.mTvLoading = Utils.findRequiredViewAsType(view, R.id.tv_search_wifi_searching, "field 'mTvLoading'", TextView.class);
        t.mRlyResult = Utils.findRequiredViewAsType(view, R.id.rly_search_wifi_done, "field 'mRlyResult'", RelativeLayout.class);
        t.mLvResult = Utils.findRequiredViewAsType(view, R.id.lv_search_wifi, "field 'mLvResult'", PullToRefreshListView.class);
    }

    /**
     * Clearing the fields releases the old view tree; a second call throws because target is
     * already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mViewRoot = null;
        t.mRlyLoading = null;
        t.mBtnRestart = null;
        t.mLlyEmpty = null;
        t.mTvLoading = null;
        t.mRlyResult = null;
        t.mLvResult = null;
        this.target = null;
    }
}
