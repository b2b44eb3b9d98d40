/*
 * Wires the unbind dialog's remote_unbind_cancel and remote_unbind_ok buttons to
 * RemoteUnbindClickListener instances for the target dialog, with 0 and 1 as the second argument.
 * Both views are kept in fields so unbind can detach their click listeners and drop the
 * references. findRequiredView fails if either button is missing, and a second unbind throws.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import fenvatec.RemoteUnbindClickListener;

public class RemoteUnbindDialog_ViewBinding implements Unbinder {
  public RemoteUnbindDialog target;

  public View cancelView;

  public View okView;

  @UiThread
  public RemoteUnbindDialog_ViewBinding(RemoteUnbindDialog target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.remote_unbind_cancel, "method 'cancelOnclick'");
    cancelView = view;
    view.setOnClickListener(new RemoteUnbindClickListener(target, 0));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.remote_unbind_ok, "method 'unbindOnClick'");
    okView = view;
    view.setOnClickListener(new RemoteUnbindClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first is what makes a repeated unbind throw at the check above.
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
