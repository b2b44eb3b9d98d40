/*
 * Binds the time zone list and its submit button from a fragment's view into the fragment's
 * fields, and clears them again on unbind. Each lookup is by resource id and fails if the view is
 * missing or of another type.
 */
package com.jaltatia.tpcamera.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class TimeZoneListViewFragment_ViewBinding<T extends TimeZoneListViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TimeZoneListViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tzListView = Utils.findRequiredViewAsType(source, R.id.timezone_listview, "field 'tzListView'", ListView.class);
    target.chooseTimeZone = Utils.findRequiredViewAsType(source, R.id.btn_choose_timezone_submit2, "field 'chooseTimeZone'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first call set target to null as its last
    // step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tzListView = null;
    target.chooseTimeZone = null;

    this.target = null;
  }
}
