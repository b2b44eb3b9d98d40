/*
 * Binds the search result fragment's view fields. The constructor finds each required view in
 * source by id and assigns it to the matching field of target. unbind sets all of those fields
 * back to null and drops target. Construction needs the fragment's inflated layout, and each
 * instance can be unbound only once.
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

public class SoftAPSearchResultFragment_ViewBinding<T extends SoftAPSearchResultFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; it is null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public SoftAPSearchResultFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.rly_softap_search_result_root, "field 'mViewRoot'", ViewGroup.class);
    target.mRlyLoading = Utils.findRequiredViewAsType(source, R.id.rly_search_result_loading, "field 'mRlyLoading'", LinearLayout.class);
    target.mTvLoading = Utils.findRequiredViewAsType(source, R.id.tv_search_result_searching, "field 'mTvLoading'", TextView.class);
    target.mNoDeviceTip = Utils.findRequiredViewAsType(source, R.id.tv_search_result_contact_faq, "field 'mNoDeviceTip'", TextView.class);
    target.mLlyEmpty = Utils.findRequiredViewAsType(source, R.id.lly_search_result_empty, "field 'mLlyEmpty'", RelativeLayout.class);
    target.mRlyResult = Utils.findRequiredViewAsType(source, R.id.rly_search_result_done, "field 'mRlyResult'", RelativeLayout.class);
    target.mLvResult = Utils.findRequiredViewAsType(source, R.id.lv_search_result, "field 'mLvResult'", PullToRefreshListView.class);
    target.mRlyToolBar = Utils.findRequiredViewAsType(source, R.id.rly_search_device_toolbar, "field 'mRlyToolBar'", RelativeLayout.class);
    target.mImgDetail = Utils.findRequiredViewAsType(source, R.id.img_search_device_detail, "field 'mImgDetail'", ImageView.class);
    target.mCircleLoadingView = Utils.findRequiredViewAsType(source, R.id.circle_loadingview, "field 'mCircleLoadingView'", CircleLoadingView.class);
    target.mSearchAgainBtn = Utils.findRequiredViewAsType(source, R.id.search_device_again, "field 'mSearchAgainBtn'", Button.class);
    target.networkErrLayout = Utils.findRequiredViewAsType(source, R.id.wifi_connect_incorrectly_layout, "field 'networkErrLayout'", RelativeLayout.class);
    target.wifiConnectIncorrectlyText = Utils.findRequiredViewAsType(source, R.id.wifi_connect_incorrectly_text, "field 'wifiConnectIncorrectlyText'", TextView.class);
    target.changeWifiBtn = Utils.findRequiredViewAsType(source, R.id.change_wifi, "field 'changeWifiBtn'", TextView.class);
    target.quitWifiConnect = Utils.findRequiredViewAsType(source, R.id.wifi_connect_cancel, "field 'quitWifiConnect'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released once the fragment's view is gone; code that
    // reads them afterwards gets null.
    target.mViewRoot = null;
    target.mRlyLoading = null;
    target.mTvLoading = null;
    target.mNoDeviceTip = null;
    target.mLlyEmpty = null;
    target.mRlyResult = null;
    target.mLvResult = null;
    target.mRlyToolBar = null;
    target.mImgDetail = null;
    target.mCircleLoadingView = null;
    target.mSearchAgainBtn = null;
    target.networkErrLayout = null;
    target.wifiConnectIncorrectlyText = null;
    target.changeWifiBtn = null;
    target.quitWifiConnect = null;

    this.target = null;
  }
}
