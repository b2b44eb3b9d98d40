/*
 * Confirmation dialog shown after a reset email is sent. Its button closes the dialog and finishes
 * the activity that hosts it.
 */
package com.jaltatia.skylight.feature.forgetPassword;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class EmailSentDialogFragment extends TPDialogFragment{

    @OnClick
    public void emailSent(){
        dismissAllowingStateLoss();
        // When the dialog is shown from ForgetPasswordActivity, finishing the host leaves the
        // forgot password screen along with the dialog.
        getActivity().finish();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_email_sent, container);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {

    }
}
