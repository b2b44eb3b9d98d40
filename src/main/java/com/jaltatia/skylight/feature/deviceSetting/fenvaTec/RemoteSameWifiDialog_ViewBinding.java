/*
 * Binds the same-Wi-Fi dialog's remote_got_it button to a DialogClickListener for the target
 * dialog with 4 as the second argument. The view is kept so unbind can remove that click listener.
 * As in the other bindings, unbind nulls target first, so a second call throws.
 */
package com.jaltatia.skylight.feature.deviceSetting.fenvaTec;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import clicks.DialogClickListener;

public class RemoteSameWifiDialog_ViewBinding implements Unbinder {
  public RemoteSameWifiDialog target;

  public View gotItView;

  @UiThread
  public RemoteSameWifiDialog_ViewBinding(RemoteSameWifiDialog target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.remote_got_it, "method 'cancelOnclick'");
    gotItView = view;
    view.setOnClickListener(new DialogClickListener(target, 4));
  }

  @Override
  public final void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the view is cleared so that a repeated unbind fails at the check rather than
    // on a null view.
    target = null;

    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
