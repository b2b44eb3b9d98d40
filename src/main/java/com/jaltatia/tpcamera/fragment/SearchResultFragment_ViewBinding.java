/*
 * Binds the search-result screen's views into a SearchResultFragment and releases them again. The
 * constructor finds each view by resource id under the given root and writes it into the matching
 * field of the target. unbind clears those fields and the stored target. The two calls pair up:
 * build one binding per inflated root, and call unbind on it only once, because target is null
 * afterwards.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.CircleLoadingView;
import com.jaltatia.widget.pullToRefresh.PullToRefreshListView;

public class SearchResultFragment_ViewBinding<T extends SearchResultFragment> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here marks the binding as already
     * released.
     */
    protected T target;

    /**
     * Each lookup throws if the id is not found under view or the view is not of the requested
     * class, so the layout must contain all eleven views. The quoted field name is what appears in
     * that error.
     */
    @UiThread
    public SearchResultFragment_ViewBinding(T t, View view) {
        this.target = t;
        t.mViewRoot = Utils.findRequiredViewAsType(view, R.id.rly_search_result_root, "field 'mViewRoot'", ViewGroup.class);
        t.mRlyLoading = Utils.findRequiredViewAsType(view, R.id.rly_search_result_loading, "field 'mRlyLoading'", LinearLayout.class);
        t.mTvLoading = Utils.findRequiredViewAsType(view, R.id.tv_search_result_searching, "field 'mTvLoading'", TextView.class);
        t.mNoDeviceTip = Utils.findRequiredViewAsType(view, R.id.tv_search_result_contact_faq, "field 'mNoDeviceTip'", TextView.class);
        t.mLlyEmpty = Utils.findRequiredViewAsType(view, R.id.lly_search_result_empty, "field 'mLlyEmpty'", RelativeLayout.class);
        t.mRlyResult = Utils.findRequiredViewAsType(view, R.id.rly_search_result_done, "field 'mRlyResult'", RelativeLayout.class);
        t.mLvResult = Utils.findRequiredViewAsType(view, R.id.lv_search_result, "field 'mLvResult'", PullToRefreshListView.class);
        t.mRlyToolBar = Utils.findRequiredViewAsType(view, R.id.rly_search_device_toolbar, "field 'mRlyToolBar'", RelativeLayout.class);
        t.mImgDetail = Utils.findRequiredViewAsType(view, R.id.img_search_device_detail, "field 'mImgDetail'", ImageView.class);
        t.mCircleLoadingView = Utils.findRequiredViewAsType(view, R.id.circle_loadingview, "field 'mCircleLoadingView'", CircleLoadingView.class);
        t.mSearchAgainBtn = Utils.findRequiredViewAsType(view, R.id.search_device_again, "field 'mSearchAgainBtn'", Button.class);
    }

    /**
     * Nulling the fields drops the fragment's references to the old view tree. A second call finds
     * target null and throws rather than doing nothing.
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
        t.mTvLoading = null;
        t.mNoDeviceTip = null;
        t.mLlyEmpty = null;
        t.mRlyResult = null;
        t.mLvResult = null;
        t.mRlyToolBar = null;
        t.mImgDetail = null;
        t.mCircleLoadingView = null;
        t.mSearchAgainBtn = null;
        this.target = null;
    }
}
