/*
 * Binds the status image field and attaches click listeners to the next-layout and FAQ views,
 * keeping those views so unbind can detach the listeners. Each listener is built with the fragment
 * and its own index, 0 and 1. A missing id makes findRequiredView throw with the given
 * description. unbind clears the image field and both listeners, and a second call throws
 * IllegalStateException.
 */
package com.jaltatia.skylight.feature.onBoarding.checkStatus;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

import bindings.StepClickListener;

public class CheckStatusFragment_ViewBinding implements Unbinder {
  public CheckStatusFragment target;

  public View nextLayoutView;

  public View faqTextView;

  @UiThread
  public CheckStatusFragment_ViewBinding(final CheckStatusFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.fragment_check_status_iv, "field 'mStatusView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fragment_check_status_next_layout, "method 'nextStep'");
    nextLayoutView = view;
    view.setOnClickListener(new StepClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.fragment_check_status_faq_tv, "method 'doClickTip'");
    faqTextView = view;
    view.setOnClickListener(new StepClickListener(target, 1));
  }

  @Override
  public void unbind() {
    CheckStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;

    nextLayoutView.setOnClickListener(null);
    nextLayoutView = null;
    faqTextView.setOnClickListener(null);
    faqTextView = null;
  }
}
