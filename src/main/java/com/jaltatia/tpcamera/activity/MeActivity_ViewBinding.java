/*
 * Binds the views for MeActivity through ButterKnife. The constructor looks up each view id from
 * the @BindView fields inside the source view and assigns it to the matching field of the target,
 * checking its type. unbind sets those same fields and the stored target to null. The ids and
 * field types here must stay in step with the annotations in MeActivity, because a lookup that
 * finds no view, or a view of another class, throws.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class MeActivity_ViewBinding<T extends MeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public MeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws instead of returning null, and the quoted field name goes into the error
    // message. So once the constructor returns, all sixteen fields are set.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.ll_me_root, "field 'mRootView'", ViewGroup.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mBackButton'", ImageButton.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);
    target.mSelectTextView = Utils.findRequiredViewAsType(source, R.id.stepTip, "field 'mSelectTextView'", TextView.class);
    target.mAccountLayout = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'mAccountLayout'", LinearLayout.class);
    target.mAccountTextView = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mAccountTextView'", TextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mEmailTextView'", TextView.class);
    target.mModifyPwsdLayout = Utils.findRequiredViewAsType(source, R.id.ll_modify_pswd, "field 'mModifyPwsdLayout'", LinearLayout.class);
    target.mLocalDeviceLayout = Utils.findRequiredViewAsType(source, R.id.ll_local_device, "field 'mLocalDeviceLayout'", LinearLayout.class);
    target.mFeedBackLayout = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'mFeedBackLayout'", LinearLayout.class);
    target.mRateUsLayout = Utils.findRequiredViewAsType(source, R.id.ll_rateus, "field 'mRateUsLayout'", LinearLayout.class);
    target.mUpdateLayout = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'mUpdateLayout'", RelativeLayout.class);
    target.mHasNewAppVersion = Utils.findRequiredViewAsType(source, R.id.textView_new, "field 'mHasNewAppVersion'", TextView.class);
    target.mProgressCheckUpdate = Utils.findRequiredViewAsType(source, R.id.local_settings_chackUpdate_progressBar, "field 'mProgressCheckUpdate'", ProgressBar.class);
    target.mAboutLayout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mAboutLayout'", LinearLayout.class);
    target.mButtonLogout = Utils.findRequiredViewAsType(source, R.id.remote_button_logout, "field 'mButtonLogout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the references to the view tree, so they must not be used after
    // unbind.
    target.mRootView = null;
    target.mBackButton = null;
    target.mTitleTextView = null;
    target.mSelectTextView = null;
    target.mAccountLayout = null;
    target.mAccountTextView = null;
    target.mEmailTextView = null;
    target.mModifyPwsdLayout = null;
    target.mLocalDeviceLayout = null;
    target.mFeedBackLayout = null;
    target.mRateUsLayout = null;
    target.mUpdateLayout = null;
    target.mHasNewAppVersion = null;
    target.mProgressCheckUpdate = null;
    target.mAboutLayout = null;
    target.mButtonLogout = null;

    // Nulling the target is what makes any later unbind fail the check above.
    this.target = null;
  }
}
