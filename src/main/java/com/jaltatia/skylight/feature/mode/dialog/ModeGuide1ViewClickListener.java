/*
 * Closes the guide dialog when its background view is clicked. Then, only if the dialog has a tip
 * listener set, it passes the click on to onTipClick.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import com.jaltatia.widget.guideBackGround.GuideBackgroundLayout;

public final class ModeGuide1ViewClickListener implements GuideBackgroundLayout.OnViewClickListener {
  public final ModeGuide1DialogFragment guideFragment;

  @Override
  public final void onClick() {
    guideFragment.dismissAllowingStateLoss();
    ModeGuide1DialogFragment.GuideModeTipClickListener listener = guideFragment.listener;
    if (listener != null) {
      listener.onTipClick();
    }
  }

  public ModeGuide1ViewClickListener(ModeGuide1DialogFragment guideFragment) {
    this.guideFragment = guideFragment;
  }

}
