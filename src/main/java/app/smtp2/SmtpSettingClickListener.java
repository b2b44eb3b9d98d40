/*
 * Maps clicks on the SMTP settings screen to activity actions by a fixed index: 0 adds a
 * recipient, 1 opens help, 2 tests the SMTP settings, 3 edits sender encryption, and any other
 * index edits the sending interval.
 */
package app.smtp2;

import android.view.View;

import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;

import listener.SafeClickListener;

public final class SmtpSettingClickListener extends SafeClickListener {
    public final SmtpSettingActivity activity;

    public final int index;

    public SmtpSettingClickListener(SmtpSettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        switch (index) {
            case 0:
                activity.addRecipientBtn();
                return;
            case 1:
                activity.needHelp();
                return;
            case 2:
                activity.testSmtp();
                return;
            case 3:
                activity.editSenderEncryption();
                return;
            default:
                activity.editSenderInterval();
        }
    }
}
