/*
 * Attaches a QuitOnBoardingClickListener to the quit view and another to the continue view when
 * constructed, and detaches both on unbind. Each listener gets the target plus an index: 0 goes
 * with the view described as doQuit and 1 with the one described as doContinue.
 */
package com.jaltatia.skylight.feature.onBoarding.dialog.quitOnBoarding;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

import quitonboarding.QuitOnBoardingClickListener;

public class QuitOnBoardingDialogFragment_ViewBinding implements Unbinder {
  public QuitOnBoardingDialogFragment target;

  public View quitActionView;

  public View continueActionView;

  @UiThread
  public QuitOnBoardingDialogFragment_ViewBinding(final QuitOnBoardingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = ViewFinder.findRequiredView(source, R.id.quit_action, "method 'doQuit'");
    quitActionView = view;
    view.setOnClickListener(
        new QuitOnBoardingClickListener(target, 0));
    view = ViewFinder.findRequiredView(source, R.id.continue_action, "method 'doContinue'");
    continueActionView = view;
    view.setOnClickListener(
        new QuitOnBoardingClickListener(target, 1));
  }

  @Override
  public void unbind() {
    // Clearing target marks the binding as spent, so a second unbind throws instead of touching
    // views it has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each view loses its listener before its reference is cleared, so neither view keeps a
    // listener holding the dialog.
    quitActionView.setOnClickListener(null);
    quitActionView = null;
    continueActionView.setOnClickListener(null);
    continueActionView = null;

  }
}
