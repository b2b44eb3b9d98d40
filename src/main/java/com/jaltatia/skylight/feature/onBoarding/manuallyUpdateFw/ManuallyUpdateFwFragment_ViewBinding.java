/*
 * Connects the manual firmware fragment to its inflated layout. It looks up four views into the
 * fragment's fields and attaches a HelpOrFinishClickListener to the help and finish views, built
 * with 0 for help and 1 for finish. Each lookup is required, so a missing view or a wrong type
 * throws at bind time, and the quoted description names the failing field or method. unbind
 * reverses this exactly once by nulling the fields and detaching both listeners.
 */
package com.jaltatia.skylight.feature.onBoarding.manuallyUpdateFw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import butterknife.internal.Utils;

import app.firmwareupdate.HelpOrFinishClickListener;

public class ManuallyUpdateFwFragment_ViewBinding implements Unbinder {
  public ManuallyUpdateFwFragment target;

  /**
   * The help view is kept so unbind can remove its click listener.
   */
  public View needHelpView;

  /**
   * The finish view is kept for the same reason.
   */
  public View actionFinishView;

  @UiThread
  public ManuallyUpdateFwFragment_ViewBinding(final ManuallyUpdateFwFragment target, View source) {
    this.target = target;

    View view;
    target.firmwareDownloadUrlTextView = Utils.findRequiredViewAsType(source, R.id.firmwareDownloadUrlTextView, "field 'firmwareDownloadUrlTextView'", TextView.class);
    target.firmwareUpgradeTipsImageView = Utils.castView(Utils.findRequiredView(source, R.id.firmwareUpgradeTipsImageView, "field 'firmwareUpgradeTipsImageView'"), R.id.firmwareUpgradeTipsImageView, "field 'firmwareUpgradeTipsImageView'", ImageView.class);
    target.firmwareUpgradeModeImageView = Utils.castView(Utils.findRequiredView(source, R.id.firmwareUpgradeModeImageView, "field 'firmwareUpgradeModeImageView'"), R.id.firmwareUpgradeModeImageView, "field 'firmwareUpgradeModeImageView'", ImageView.class);
    target.firmwareIpAddress = Utils.castView(Utils.findRequiredView(source, R.id.firmwareIpAddress, "field 'firmwareIpAddress'"), R.id.firmwareIpAddress, "field 'firmwareIpAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.needHelpTextView, "method 'doClickNeedHelp'");
    needHelpView = view;
    view.setOnClickListener(new HelpOrFinishClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.actionFinishBtn, "method 'doFinish'");
    actionFinishView = view;
    view.setOnClickListener(new HelpOrFinishClickListener(target, 1));
  }

  @Override
  public final void unbind() {
    ManuallyUpdateFwFragment target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firmwareDownloadUrlTextView = null;
    target.firmwareUpgradeTipsImageView = null;
    target.firmwareUpgradeModeImageView = null;
    target.firmwareIpAddress = null;

    // Removing the listeners stops the views from holding the fragment through them after
    // unbinding.
    needHelpView.setOnClickListener(null);
    needHelpView = null;
    actionFinishView.setOnClickListener(null);
    actionFinishView = null;
  }
}
