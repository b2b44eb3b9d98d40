package com.jaltatia.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

import app.dialog.ButtonClickListener;

/**
 * Used to show tips and let user to confirm or cancel. and provide confirm and cancel click feedback.
 */
public class CommonConfirmBottomDialog extends TPDialogFragment {
    /**
     * These values are copied into the views only in initViews, so set them before the dialog
     * is built; setting them later does not change text already shown.
     */
    public String text1, text2, tips;
    public TextView tipsView, text1View, text2View;
    public CommonConfirmBottomDialogCallback clickCallback;

    public CommonConfirmBottomDialog() {
        // Required empty public constructor
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_common_bottom_dialog, container, false);
    }

    @Override
    public final void initData() {
    }


    @Override
    public final void initViews() {
        Dialog dialog = getDialog();
        // The views looked up below come from this content view, so they must be found on the
        // dialog and only after this call.
        dialog.setContentView(R.layout.fragment_common_bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);// click empty space should cancel dialog
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Together with the MATCH_PARENT width, this pins the dialog full width to the bottom of
        // the screen. The attributes are written back so the change takes effect.
        params.gravity = Gravity.BOTTOM;
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        tipsView = dialog.findViewById(R.id.tipsTextView);
        text1View = dialog.findViewById(R.id.textView1);
        text2View = dialog.findViewById(R.id.textView2);

        text1View.setOnClickListener(new ButtonClickListener(this, 0));
        text2View.setOnClickListener(new ButtonClickListener(this, 1));

        // A null field leaves the TextView showing empty text.
        text1View.setText(text1);
        text2View.setText(text2);
        tipsView.setText(tips);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style is applied as the dialog's theme here.
        return new Dialog(getActivity(), R.style.BottomDialog);
    }

    public void setClickCallback(CommonConfirmBottomDialogCallback callback) {
        this.clickCallback = callback;
    }

    public void setText1(String txt1){
        this.text1 = txt1;
    }

    public void setText2(String txt2){
        this.text2 = txt2;
    }

    public void setTips(String txt){
        this.tips = txt;
    }

    public interface CommonConfirmBottomDialogCallback {
        void onConfirm();

        void onCancel();
    }
}
