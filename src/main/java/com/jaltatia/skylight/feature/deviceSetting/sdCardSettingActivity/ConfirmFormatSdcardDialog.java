/*
 * Asks the user to confirm formatting the SD card, using layout dialog_sdcard_format. Both buttons
 * dismiss the dialog while allowing state loss. Only continue then calls the listener's
 * onFormatConfirmed, and only when a listener has been set.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPDialogFragment;

public class ConfirmFormatSdcardDialog extends TPDialogFragment {

    public interface Listener {
        void onFormatConfirmed();
    }

    public Listener listener;

    @Override
    public final void initData() {
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_sdcard_format, container);
    }

    @OnClick
    public void cancelOnclick(){
        dismissAllowingStateLoss();
    }

    @OnClick
    public void continueOnClick(){
        // The dialog is dismissed before the listener is notified, so it is already closing while
        // the format starts.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFormatConfirmed();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
