/*
 * Wires ModeFailDialogFragment to its inflated layout: the constructor finds the recycler view and
 * both text views by id and installs click listeners on the ignore and try-again views, and unbind
 * reverses all of it. Each lookup is a required one, whose label names the field or method for the
 * error raised when the id is missing.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

import modedialog.ModeFailDialogClickListener;

public class ModeFailDialogFragment_ViewBinding implements Unbinder {
  public ModeFailDialogFragment target;

  public View ignoreView;

  public View tryAgainView;

  @UiThread
  public ModeFailDialogFragment_ViewBinding(final ModeFailDialogFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mode_fail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.failTips = Utils.castView(Utils.findRequiredView(source, R.id.mode_fail_tips, "field 'failTips'"), R.id.mode_fail_tips, "field 'failTips'", TextView.class);
    target.failTitleTv = Utils.castView(Utils.findRequiredView(source, R.id.mode_fail_title, "field 'failTitleTv'"), R.id.mode_fail_title, "field 'failTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mode_fail_ignore, "method 'ignoreOnClick'");
    ignoreView = view;
    // Each listener gets the fragment and an index: 0 for the ignore view here, 1 for the
    // try-again view below.
    view.setOnClickListener(new ModeFailDialogClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.mode_fail_try_again, "method 'tryAgainOnClick'");
    tryAgainView = view;
    view.setOnClickListener(new ModeFailDialogClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    ModeFailDialogFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.failTips = null;
    target.failTitleTv = null;

    // Listeners are removed before the view references are dropped, so the views stop holding the
    // fragment once unbind returns.
    ignoreView.setOnClickListener(null);
    ignoreView = null;
    tryAgainView.setOnClickListener(null);
    tryAgainView = null;
  }
}
