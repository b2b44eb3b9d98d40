/*
 * Shows a full-screen, transparent, title-less dialog whose layout is pushed down by topMargin and
 * holds a clickable icon. Tapping the icon records the "not first enter" flag in local preferences
 * and dismisses the dialog. The back key is consumed and passed to the BackClickListener instead.
 * topMargin is read only when the views are bound in onCreateDialog, so setTopMargin affects only
 * dialogs created after it. The callback is read each time back is released.
 */
package com.jaltatia.widget.background;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.business.loginPasswordCheck.BackClickListener;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;

public class BackgroundDialogFragment extends DialogFragment{
    private RelativeLayout backgroundLayout;
    private ImageView clickHereIcon;
    private DisplayMetrics metrics;
    private BackClickListener passwordCallback;
    private void resetState(){
    }

    /**
     * The top margin, in pixels, for the background layout. 0 means it sits at the top.
     */
    private int topMargin = 0;
    private void bindViews(View view) {
        backgroundLayout = (RelativeLayout)view.findViewById(R.id.rly_background_click_here);
        clickHereIcon = (ImageView) view.findViewById(R.id.iv_background_click_here);
        // The cast relies on the layout's parent being a RelativeLayout. The params are set back
        // so that the new margin triggers a layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)backgroundLayout.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        backgroundLayout.setLayoutParams(layoutParams);
        clickHereIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The flag is written before dismiss, using the hosting activity as context.
                LocalPrefDataBeen localPrefDataBeen = new LocalPrefDataBeen(getActivity());
                localPrefDataBeen.setNotFirstEnterCalendarSdcardPage(true);
                dismiss();
            }
        });
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setPasswordCallback(BackClickListener callback) {
        this.passwordCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_background, null);
        // The animation style is set on the window's attributes object. The same object is edited
        // below and applied with setAttributes.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;//窗口动画
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is sized to the full display in pixels instead of wrapping its content.
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;
        // Fully transparent colour 0x0 removes the default dialog background, so only the inflated
        // layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        dialog.getWindow().setAttributes(lp);
        // Outside touches do nothing, so only the icon or the back key can act.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only the first back event is handled. Both DOWN and UP return true, so the
                // default cancel never runs. The callback fires once, on UP, and the dialog stays
                // open unless the callback closes it.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        passwordCallback.onBackClick();
                    }
                    ret = true;
                }
                return ret;
            }
        });
        resetState();
        // The views are bound after inflation, using whatever topMargin was set before creation.
        bindViews(view);
        return dialog;
    }
}
