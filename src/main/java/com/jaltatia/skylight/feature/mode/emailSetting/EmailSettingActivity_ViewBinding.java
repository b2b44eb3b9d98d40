/*
 * Binds the email settings activity's layouts, checkbox, list, loading view and edit button into
 * its fields. The edit button gets a DialogClickListener over the activity with selector 11.
 * Unbind nulls the fields and removes the listener.
 */
package com.jaltatia.skylight.feature.mode.emailSetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

import clicks.DialogClickListener;

public class EmailSettingActivity_ViewBinding implements Unbinder {
  public EmailSettingActivity target;

  public View editSmtpBtnView;

  @UiThread
  public EmailSettingActivity_ViewBinding(final EmailSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mAwsLayout = ViewFinder.findRequiredView(source, R.id.email_setting_aws_layout, "field 'mAwsLayout'");
    target.mSmtpLayout = ViewFinder.findRequiredView(source, R.id.email_setting_smtp_layout, "field 'mSmtpLayout'");
    target.mAwsEmailCheckBox = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.email_setting_aws_checkbox, "field 'mAwsEmailCheckBox'"), R.id.email_setting_aws_checkbox, "field 'mAwsEmailCheckBox'", CheckBox.class);
    target.recyclerView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.email_setting_smtp_recycler_view, "field 'recyclerView'"), R.id.email_setting_smtp_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.email_setting_loading_view, "field 'mLoadingView'"), R.id.email_setting_loading_view, "field 'mLoadingView'", LoadingView.class);
    // One lookup serves both the mEditSmtpBtn field and the click handler, so the same view object
    // is also kept in editSmtpBtnView.
    view = ViewFinder.findRequiredView(source, R.id.mode_email_edit_btn, "field 'mEditSmtpBtn' and method 'setSmtp'");
    target.mEditSmtpBtn = ViewFinder.castView(view, R.id.mode_email_edit_btn, "field 'mEditSmtpBtn'", ImageButton.class);
    editSmtpBtnView = view;
    // The same DialogClickListener class is used by the no-available-camera and success dialog
    // bindings with 9 and 10; this binding passes 11 with the activity as target.
    view.setOnClickListener(new DialogClickListener(target, 11));
  }

  @Override
  public final void unbind() {
    EmailSettingActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped through the local copy, so the activity no longer holds the
    // bound views.
    target.mAwsLayout = null;
    target.mSmtpLayout = null;
    target.mAwsEmailCheckBox = null;
    target.recyclerView = null;
    target.mLoadingView = null;
    target.mEditSmtpBtn = null;

    editSmtpBtnView.setOnClickListener(null);
    editSmtpBtnView = null;
  }
}
