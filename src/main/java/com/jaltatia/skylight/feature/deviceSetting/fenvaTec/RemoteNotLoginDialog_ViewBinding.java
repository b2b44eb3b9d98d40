/*
 * Wires the not-logged-in dialog's two buttons: remote_cancel_tv and remote_goto_login each get a
 * RemoteNotLoginClickListener for the target dialog, with 0 and 1 as the second argument. The
 * views are kept in fields so unbind can detach their click listeners and drop the references.
 * findRequiredView fails if either button is missing from the layout.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import fenvatec.RemoteNotLoginClickListener;

public class RemoteNotLoginDialog_ViewBinding implements Unbinder {
  public RemoteNotLoginDialog target;

  public View cancelView;

  public View gotoLoginView;

  @UiThread
  public RemoteNotLoginDialog_ViewBinding(RemoteNotLoginDialog target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.remote_cancel_tv, "method 'cancelOnclick'");
    cancelView = view;
    view.setOnClickListener(new RemoteNotLoginClickListener(target, 0));
    view = butterknife.internal.Utils.findRequiredView(source, R.id.remote_goto_login, "method 'continueOnClick'");
    gotoLoginView = view;
    view.setOnClickListener(new RemoteNotLoginClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target before clearing the views makes any second unbind fail at the check above
    // instead of hitting null views.
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    gotoLoginView.setOnClickListener(null);
    gotoLoginView = null;
  }
}
