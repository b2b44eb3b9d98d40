/*
 * Binds the status-check fragment's confirm button, animation image and FAQ text to their layout
 * views by id, and clears them again in unbind. The FAQ view is typed only as a TextView, so any
 * TextView subclass in the layout satisfies the lookup.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SoftAPStatusCheckFragment_ViewBinding<T extends SoftAPStatusCheckFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPStatusCheckFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has the
    // wrong type.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.animView = Utils.findRequiredViewAsType(source, R.id.softap_status_check_iv, "field 'animView'", ImageView.class);
    target.tvStatusCheckFAQ = Utils.findRequiredViewAsType(source, R.id.softap_status_check_faq, "field 'tvStatusCheckFAQ'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second call finds target null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConfirm = null;
    target.animView = null;
    target.tvStatusCheckFAQ = null;

    this.target = null;
  }
}
