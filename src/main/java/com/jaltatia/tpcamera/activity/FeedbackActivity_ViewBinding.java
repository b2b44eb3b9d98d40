/*
 * Connects a FeedbackActivity's view fields to views found inside a given source view, and later
 * disconnects them. The constructor looks up each id in source and assigns it, cast to the field's
 * type. unbind nulls those fields and the stored target.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has the wrong type, so a
    // mismatched layout fails here at binding time.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.feedback_layout_root, "field 'mRootView'", ViewGroup.class);
    target.mBtnDone = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mBtnDone'", TextView.class);
    target.mtitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mtitleTextView'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.iv_feedback_back, "field 'mBtnBack'", ImageButton.class);
    target.mEditCont = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mEditCont'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mBtnDone = null;
    target.mtitleTextView = null;
    target.mBtnBack = null;
    target.mEditCont = null;

    this.target = null;
  }
}
