/*
 * Binds ModeGuide1DialogFragment's background layout by id when the view is created and clears it
 * on unbind; there are no click bindings, since the fragment hands its own listener straight to
 * the layout.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.guideBackGround.GuideBackgroundLayout;

import butterknife.internal.Utils;

public class ModeGuide1DialogFragment_ViewBinding implements Unbinder {
  public ModeGuide1DialogFragment target;

  @UiThread
  public ModeGuide1DialogFragment_ViewBinding(ModeGuide1DialogFragment target, View source) {
    this.target = target;

    target.guideBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.mode_guide_bg_layout, "field 'guideBackgroundLayout'", GuideBackgroundLayout.class);
  }

  @Override
  public final void unbind() {
    ModeGuide1DialogFragment target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideBackgroundLayout = null;
  }
}
