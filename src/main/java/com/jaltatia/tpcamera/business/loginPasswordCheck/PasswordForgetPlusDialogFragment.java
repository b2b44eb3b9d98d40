/*
 * Builds the same title-less, transparent forget-password dialog on the androidx DialogFragment.
 * Its back button only calls the BackClickListener and never closes the dialog itself. Closing is
 * left to the listener or to other dismissals, and those send no callback because onDismiss is not
 * overridden here.
 */
package com.jaltatia.tpcamera.business.loginPasswordCheck;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jaltatia.skylight.R;

public class PasswordForgetPlusDialogFragment extends DialogFragment {

    private Button backButton;
    private DisplayMetrics displayMetrics;
    private BackClickListener backListener;

    private void configure() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the dialogAnim window animation, and the transparent window background leaves only
        // the inflated layout visible.
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_password_forget, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(layoutParams);
        configure();
        initViews(view);
        return dialog;
    }

    private void initViews(View view) {
        backButton = (Button) view.findViewById(R.id.btn_password_forget_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing, since this button never calls
                // dismiss.
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
    }

    /**
     * Must be set before the back button is tapped, or the tap has no effect.
     */
    public void setBackListener(BackClickListener backListener) {
        this.backListener = backListener;
    }

}
