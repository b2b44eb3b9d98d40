/*
 * Shows a dialog that offers to resend the registration email to the address passed in its
 * arguments. Clicks reach sendEmail and cancelSendEmail through the view binding. Sending disables
 * both buttons and shows the loading view, and the reply goes to the presenter through a
 * ResponseDispatcher.
 */
package com.jaltatia.skylight.feature.login.verifyEmail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.VerifyEmailPresenter;
import app.callback.ResponseDispatcher;
import app.callback.VerifyEmailView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.skylight.feature.base.TPMvpDialogFragment;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.ResendRegEmailRequest;

import java.util.Locale;

/**
 * Description: the popup interface of commit verify email
 */

public class VerifyEmailDialogFragment extends TPMvpDialogFragment<VerifyEmailView, VerifyEmailPresenter> implements VerifyEmailView {

    @BindView(R.id.dialog_send_email_loading_view)
    View mLoadingView;
    @BindView(R.id.dialog_send_email_confirm_tv)
    TextView mSendEmailTv;
    @BindView(R.id.dialog_send_email_cancel_tv)
    TextView mCancelSendEmailTv;

    public interface SendVerifyEmailListener {
    }

    public SendVerifyEmailListener sendVerifyEmailListener;
    public String email;

    @Override
    public final void initData() {
        // The address is read from the "Email" argument, so the dialog must be created with an
        // arguments bundle; without one, getArguments() returns null and this line throws.
        email = getArguments().getString("Email");
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final VerifyEmailPresenter createPresenter() {
        return new VerifyEmailPresenter();
    }

    @OnClick(R.id.dialog_send_email_cancel_tv)
    public void cancelSendEmail() {
        // The state-loss variant lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.dialog_send_email_confirm_tv)
    public void sendEmail() {
        ResendRegEmailRequest request = new ResendRegEmailRequest();
        request.setEmail(email);
        // The locale sent is the device default, formatted by LocaleHelper.
        request.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        // The dispatcher is created with type 0, and the reply goes to this dialog's presenter.
        AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build(), new ResponseDispatcher(presenter, 0));
        // Both buttons stay disabled while the request is pending, so a second tap cannot send
        // another email; nothing in this method turns them back on.
        mSendEmailTv.setEnabled(false);
        mCancelSendEmailTv.setEnabled(false);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void setSendVerifyEmailListener(SendVerifyEmailListener sendVerifyEmailListener) {
        this.sendVerifyEmailListener = sendVerifyEmailListener;
    }

    @Override
    public final View createView(LayoutInflater layoutInflater, ViewGroup container) {
        // The layout is inflated with the given container as its parent.
        return layoutInflater.inflate(R.layout.dialog_verify_account, container);
    }

}
