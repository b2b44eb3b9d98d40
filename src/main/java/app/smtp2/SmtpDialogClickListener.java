/*
 * Handles clicks on the SMTP settings dialog, choosing the action from a fixed code passed at
 * construction. Codes 0 to 2 act on the dialog's host, cast to the settings activity, and do
 * nothing if no host is set; any other code dismisses the dialog.
 */
package app.smtp2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingDialog;

public final class SmtpDialogClickListener implements View.OnClickListener {
    public final SmtpSettingDialog dialog;

    public final int action;

    public SmtpDialogClickListener(SmtpSettingDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                SmtpSettingHost listener = dialog.smtpSettingListener;
                if (listener != null) {
                    ((SmtpSettingActivity) listener).finishWithAnim(0);
                }
                return;
            // Returns the activity's current SMTP state to its caller under the key "SmtpState"
            // with result code 1, then closes the activity; code 0 closes it without setting a
            // result.
            case 1:
                listener = dialog.smtpSettingListener;
                if (listener != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    SmtpSettingActivity activity = (SmtpSettingActivity) listener;
                    bundle.putSerializable("SmtpState", ((SmtpSettingActivity) listener).currentState);
                    intent.putExtras(bundle);
                    activity.setResult(1, intent);
                    activity.finishWithAnim(0);
                }
                return;
            case 2:
                listener = dialog.smtpSettingListener;
                if (listener != null) {
                    ((SmtpSettingActivity) listener).needHelp();
                }
                return;
            // Dismissal allows state loss, so it does not fail when the dialog's state has already
            // been saved.
            default:
                dialog.dismissAllowingStateLoss();
        }
    }
}
