/*
 * Shows a dialog with no title and a transparent background, built from the forget-password
 * layout, whose back button closes it. Any dismissal, by that button or another way, calls the
 * BackClickListener after the framework's own dismiss handling, so the listener must be set before
 * the dialog goes away.
 */
package com.jaltatia.tpcamera.business.loginPasswordCheck;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jaltatia.skylight.R;

public class PasswordForgetDialogFragment extends DialogFragment {

  private Button backButton;
  private DisplayMetrics displayMetrics;
  private BackClickListener backListener;

  private void configure() {
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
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

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Runs on every dismissal, not only from the back button, so the listener also fires when the
    // dialog is closed another way.
    super.onDismiss(dialog);
    if (backListener != null) {
      backListener.onBackClick();
    }
  }

  private void initViews(View view) {
    backButton = (Button) view.findViewById(R.id.btn_password_forget_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only dismisses the dialog; the listener call happens in onDismiss.
        dismiss();
      }
    });
  }

  /**
   * Optional; with no listener set, dismissal simply closes the dialog.
   */
  public void setBackListener(BackClickListener backListener) {
    this.backListener = backListener;
  }

}
