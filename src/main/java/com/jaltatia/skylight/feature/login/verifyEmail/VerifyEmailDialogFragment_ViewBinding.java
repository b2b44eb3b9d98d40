/*
 * Connects the verify email dialog's views to its fields and click methods, and undoes that in
 * unbind. The constructor finds the three views in the source view and casts the two buttons to
 * TextView. It gives each button a VerifyEmailClickListener whose number selects the method to
 * call. The button views are kept so that unbind can clear their listeners.
 */
package com.jaltatia.skylight.feature.login.verifyEmail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.callback.VerifyEmailClickListener;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;

import binding.ViewFinder;

public class VerifyEmailDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as gone.
     */
    public VerifyEmailDialogFragment target;

    public View sendEmailView;

    public View cancelSendEmailView;

    @UiThread
    public VerifyEmailDialogFragment_ViewBinding(final VerifyEmailDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mLoadingView = ViewFinder.findRequiredView(source, R.id.dialog_send_email_loading_view, "field 'mLoadingView'");
        view = ViewFinder.findRequiredView(source, R.id.dialog_send_email_confirm_tv, "field 'mSendEmailTv' and method 'sendEmail'");
        target.mSendEmailTv = ViewFinder.castView(view, R.id.dialog_send_email_confirm_tv, "field 'mSendEmailTv'", TextView.class);
        // The button view is kept here so that unbind can remove its listener after the fragment's
        // fields are cleared.
        sendEmailView = view;
        // action 0 calls sendEmail, action 1 calls cancelSendEmail
        view.setOnClickListener(new VerifyEmailClickListener(target, 0));
        view = ViewFinder.findRequiredView(source, R.id.dialog_send_email_cancel_tv, "field 'mCancelSendEmailTv' and method 'cancelSendEmail'");
        target.mCancelSendEmailTv = ViewFinder.castView(view, R.id.dialog_send_email_cancel_tv, "field 'mCancelSendEmailTv'", TextView.class);
        cancelSendEmailView = view;
        view.setOnClickListener(new VerifyEmailClickListener(target, 1));
    }

    @Override
    public final void unbind() {
        VerifyEmailDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second call throws at the check above instead
        // of clearing them again.
        this.target = null;

        target.mLoadingView = null;
        target.mSendEmailTv = null;
        target.mCancelSendEmailTv = null;

        // Removing the listeners stops the buttons from holding listener objects that refer to the
        // fragment.
        sendEmailView.setOnClickListener((View.OnClickListener)null);
        this.sendEmailView = null;
        cancelSendEmailView.setOnClickListener((View.OnClickListener)null);
        this.cancelSendEmailView = null;
    }
}
