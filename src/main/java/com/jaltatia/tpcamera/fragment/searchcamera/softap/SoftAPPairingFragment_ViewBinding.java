/*
 * Fills the skip, next and FAQ view fields of a SoftAPPairingFragment from its view by id, and
 * clears all three on unbind. Each view must exist with the given type.
 */
package com.jaltatia.tpcamera.fragment.searchcamera.softap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class SoftAPPairingFragment_ViewBinding<T extends SoftAPPairingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftAPPairingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.btnSkipToWifiList = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnSkipToWifiList'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnNext'", Button.class);
    target.tvPairingFAQ = Utils.findRequiredViewAsType(source, R.id.softap_pairing_faq, "field 'tvPairingFAQ'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is null once the fields have been cleared, so this
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSkipToWifiList = null;
    target.btnNext = null;
    target.tvPairingFAQ = null;

    this.target = null;
  }
}
