/*
 * Click listener for the SD-card format confirmation dialog that forwards each click to the
 * dialog. Action 0 calls cancelOnclick and any other value calls continueOnClick; the action is
 * fixed when the listener is built.
 */
package sdcard;

import android.view.View;

import com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity.ConfirmFormatSdcardDialog;

import listener.SafeClickListener;

public final class ConfirmFormatClickListener extends SafeClickListener {
        public final int action;
        public final ConfirmFormatSdcardDialog dialog;

        public ConfirmFormatClickListener(ConfirmFormatSdcardDialog dialog, int actionValue) {
            this.action = actionValue;
            this.dialog = dialog;
        }

        @Override
        public final void onSafeClick(View view)
        {
            switch(this.action)
            {
                case 0:
                    this.dialog.cancelOnclick();
                    break;
                default:
                    this.dialog.continueOnClick();
                    break;
            }
        }
    }
