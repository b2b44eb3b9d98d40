/*
 * Binds ModeGuide2DialogFragment's background layout by id and puts click listeners on the
 * edit-now and not-now views; unbind clears the layout field, detaches both listeners and drops
 * the view references.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.guideBackGround.GuideBackgroundLayout;

import butterknife.internal.Utils;

import modedialog.ModeGuide2ClickListener;

public class ModeGuide2DialogFragment_ViewBinding implements Unbinder {
  public ModeGuide2DialogFragment target;

  public View editNowView;

  public View notNowView;

  @UiThread
  public ModeGuide2DialogFragment_ViewBinding(final ModeGuide2DialogFragment target, View source) {
    this.target = target;

    target.guideBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.mode_guide_bg_layout, "field 'guideBackgroundLayout'", GuideBackgroundLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mode_guide2_edit_now, "method 'onEditNowClick'");
    editNowView = view;
    // The index tells the listeners apart: 0 for edit now here, 1 for not now below.
    view.setOnClickListener(new ModeGuide2ClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.mode_guide2_not_now, "method 'onNotNowClick'");
    notNowView = view;
    view.setOnClickListener(new ModeGuide2ClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    ModeGuide2DialogFragment target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBackgroundLayout = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // fragment.
    editNowView.setOnClickListener(null);
    editNowView = null;
    notNowView.setOnClickListener(null);
    notNowView = null;
  }
}
