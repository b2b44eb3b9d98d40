/*
 * Binds SmtpSettingActivity's view fields to views looked up under a root view. It wires five
 * clickable views to SmtpSettingClickListener, each with its own index from 0 to 4. The
 * constructor does every lookup at once. Later code depends on these fields: the response handler
 * hides mLoadingView, the input watcher reads the address and port fields, and the drop-down
 * listener writes the encryption and interval labels. unbind reverses the work: it nulls each
 * activity field, then detaches and drops each click-bound view. It can run only once.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;

import app.smtp2.SmtpSettingClickListener;
import binding.ViewFinder;

public class SmtpSettingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    public SmtpSettingActivity target;

    /**
     * The click-bound views are kept here so unbind can remove their listeners; four of them have
     * no field on the activity.
     */
    public View recipientAddBtnView;
    public View needHelpView;
    public View testView;
    public View encryptionLayoutView;
    public View intervalLayoutView;

    @UiThread
    public SmtpSettingActivity_ViewBinding(final SmtpSettingActivity target, View source) {
        this.target = target;

        View view;
        // The recycler view is found and typed in one call, while the other typed fields are found
        // first and then cast.
        target.recipientRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.smtp_setting_recipient_recycler_view, "field 'recipientRecyclerView'", RecyclerView.class);
        target.mRecipientAddLayout = ViewFinder.findRequiredView(source, R.id.smtp_setting_recipient_add_layout, "field 'mRecipientAddLayout'");
        view = ViewFinder.findRequiredView(source, R.id.smtp_setting_recipient_add_btn, "field 'addRecipientBtn' and method 'addRecipientBtn'");
        // The same view is stored twice: once on the activity as an ImageButton, and once here for
        // unbind.
        target.addRecipientBtn = ViewFinder.castView(view, R.id.smtp_setting_recipient_add_btn, "field 'addRecipientBtn'", ImageButton.class);
        recipientAddBtnView = view;
        // Only the index tells the five SmtpSettingClickListener instances apart: 0 here, then 1
        // to 4 for need help, test, encryption and interval.
        view.setOnClickListener(new SmtpSettingClickListener(target, 0));
        // Must be bound before any response handler runs, since GetSmtpResponseHandler calls
        // mLoadingView.hide().
        target.mLoadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_setting_loading_view, "field 'mLoadingView'"), R.id.smtp_setting_loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mSenderEmailAddressEt = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_email_et, "field 'mSenderEmailAddressEt'"), R.id.smtp_sender_email_et, "field 'mSenderEmailAddressEt'", EditText.class);
        target.mSenderEmailPwdEt = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_password_et, "field 'mSenderEmailPwdEt'"), R.id.smtp_sender_password_et, "field 'mSenderEmailPwdEt'", EditText.class);
        // SmtpInputWatcher reads the address and port fields across each other to build the mail
        // hub, so both must be bound.
        target.mSenderServerAddressEt = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_server_address_et, "field 'mSenderServerAddressEt'"), R.id.smtp_sender_server_address_et, "field 'mSenderServerAddressEt'", EditText.class);
        target.mSenderServerPortEt = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_server_port_et, "field 'mSenderServerPortEt'"), R.id.smtp_sender_server_port_et, "field 'mSenderServerPortEt'", EditText.class);
        // The encryption and interval labels are written by DropDownItemClickListener when a
        // choice is made.
        target.mSenderServerEncryptionTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_encryption_tv, "field 'mSenderServerEncryptionTv'"), R.id.smtp_sender_encryption_tv, "field 'mSenderServerEncryptionTv'", TextView.class);
        target.mSenderServerIntervalTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_interval_tv, "field 'mSenderServerIntervalTv'"), R.id.smtp_sender_interval_tv, "field 'mSenderServerIntervalTv'", TextView.class);
        // The title views below have their selected flag cleared by SmtpInputWatcher and
        // DropDownItemClickListener after an edit.
        target.mSenderEmailTitleTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_email_title_tv, "field 'mSenderEmailTitleTv'"), R.id.smtp_sender_email_title_tv, "field 'mSenderEmailTitleTv'", TextView.class);
        target.mSenderPwdTitleTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_password_title_tv, "field 'mSenderPwdTitleTv'"), R.id.smtp_sender_password_title_tv, "field 'mSenderPwdTitleTv'", TextView.class);
        target.mServerAddressTitleTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_server_address_title_tv, "field 'mServerAddressTitleTv'"), R.id.smtp_sender_server_address_title_tv, "field 'mServerAddressTitleTv'", TextView.class);
        target.mServerPortDividerTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_server_port_divider_tv, "field 'mServerPortDividerTv'"), R.id.smtp_sender_server_port_divider_tv, "field 'mServerPortDividerTv'", TextView.class);
        target.mServerEncryptionTitleTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_encryption_title_tv, "field 'mServerEncryptionTitleTv'"), R.id.smtp_sender_encryption_title_tv, "field 'mServerEncryptionTitleTv'", TextView.class);
        target.mServerIntervalTitleTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.smtp_sender_interval_title_tv, "field 'mServerIntervalTitleTv'"), R.id.smtp_sender_interval_title_tv, "field 'mServerIntervalTitleTv'", TextView.class);
        // These four views are bound only for clicks, so they are kept in this class's fields
        // alone.
        view = ViewFinder.findRequiredView(source, R.id.smtp_setting_need_help_tv, "method 'needHelp'");
        needHelpView = view;
        view.setOnClickListener(new SmtpSettingClickListener(target, 1));
        view = ViewFinder.findRequiredView(source, R.id.smtp_setting_test_tv, "method 'testSmtp'");
        testView = view;
        view.setOnClickListener(new SmtpSettingClickListener(target, 2));
        // The whole encryption row is clickable with index 3, not just its text view.
        view = ViewFinder.findRequiredView(source, R.id.smtp_sender_encryption_layout, "method 'editSenderEncryption'");
        encryptionLayoutView = view;
        view.setOnClickListener(new SmtpSettingClickListener(target, 3));
        // Likewise the interval row uses index 4.
        view = ViewFinder.findRequiredView(source, R.id.smtp_sender_interval_layout, "method 'editSenderInterval'");
        intervalLayoutView = view;
        view.setOnClickListener(new SmtpSettingClickListener(target, 4));
    }

    @Override
    public final void unbind() {
        SmtpSettingActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call fails at the check above even if this one
        // throws partway.
        this.target = null;

        // After this point the activity's view fields are null, so code such as the response
        // handlers must not touch them after unbind.
        target.recipientRecyclerView = null;
        target.mRecipientAddLayout = null;
        target.addRecipientBtn = null;
        target.mLoadingView = null;
        target.mSenderEmailAddressEt = null;
        target.mSenderEmailPwdEt = null;
        target.mSenderServerAddressEt = null;
        target.mSenderServerPortEt = null;
        target.mSenderServerEncryptionTv = null;
        target.mSenderServerIntervalTv = null;
        target.mSenderEmailTitleTv = null;
        target.mSenderPwdTitleTv = null;
        target.mServerAddressTitleTv = null;
        target.mServerPortDividerTv = null;
        target.mServerEncryptionTitleTv = null;
        target.mServerIntervalTitleTv = null;

        // Each listener is removed before the view reference is dropped, since the listener holds
        // the activity.
        recipientAddBtnView.setOnClickListener(null);
        recipientAddBtnView = null;
        needHelpView.setOnClickListener(null);
        needHelpView = null;
        testView.setOnClickListener(null);
        testView = null;
        encryptionLayoutView.setOnClickListener(null);
        encryptionLayoutView = null;
        intervalLayoutView.setOnClickListener(null);
        intervalLayoutView = null;
    }
}
