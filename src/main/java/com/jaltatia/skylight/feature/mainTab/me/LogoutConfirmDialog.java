/*
 * Builds a bottom-anchored, full-width confirm sheet with a logout view and a cancel view. It
 * holds no logout logic of its own: through the two listener classes it routes each tap to the
 * LogoutInterface given to setLogoutInterface, which MeFragment supplies. That interface must be
 * set before the sheet is shown, since the listeners read it on every click.
 */
package com.jaltatia.skylight.feature.mainTab.me;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

/**
 * Logout confirm dialog
 */

public class LogoutConfirmDialog extends TPDialogFragment {
    public TextView logoutTxv;

    public TextView cancelTxv;


    public LogoutInterface logoutInterface;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dialog_logout, container, false);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        // The view lookups below run against the dialog's own content set here, not against the
        // view returned by createView.
        Dialog dialog = getDialog();
        dialog.setContentView(R.layout.fragment_dialog_logout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Applying the attributes commits the animation, bottom gravity and full width together.
        window.setAttributes(params);

        logoutTxv = (TextView) dialog.findViewById(R.id.logout_logout);
        cancelTxv = (TextView) dialog.findViewById(R.id.logout_cancel);
        logoutTxv.setOnClickListener(new LogoutConfirmListener(this));
        cancelTxv.setOnClickListener(new LogoutCancelListener(this));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies the Dialog that getDialog returns in initData, themed with the BottomDialog
        // style.
        return new Dialog(getActivity(), R.style.BottomDialog);
    }

    public interface LogoutInterface {
        void onLogoutClick();
        void onCancelClick();
    }

    public void setLogoutInterface(LogoutInterface logoutInterface){
        this.logoutInterface = logoutInterface;
    }
}
