/*
 * Binds PressWPSButtonTipsFragment's step image field and hooks the search button to an
 * ActionClickListener built from the fragment and a fixed code; the lookup's description string
 * names doSearchCamera. unbind nulls the image field, clears the button's click listener so the
 * view no longer holds that listener, and drops the target. A second call to unbind throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.onBoarding.pressWPS;

import app.listeners.ActionClickListener;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class PressWPSButtonTipsFragment_ViewBinding implements Unbinder {
  public PressWPSButtonTipsFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  public View actionSearchButton;

  @UiThread
  public PressWPSButtonTipsFragment_ViewBinding(final PressWPSButtonTipsFragment target, View source) {
    this.target = target;

    View view;
    target.pressStepImageView2 = ViewFinder.findRequiredViewAsType(source, R.id.pressStepImageView2, "field 'pressStepImageView2'", ImageView.class);
    view = ViewFinder.findRequiredView(source, R.id.actionSearchBtn, "method 'doSearchCamera'");
    actionSearchButton = view;
    view.setOnClickListener(new ActionClickListener(target, 10));
  }

  @Override
  public final void unbind() {
    PressWPSButtonTipsFragment target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pressStepImageView2 = null;

    actionSearchButton.setOnClickListener(null);
    actionSearchButton = null;
  }
}
