/*
 * Applies a user's toggle of one recipient checkbox to the state held by the settings activity.
 * Only pressed buttons count, so setChecked calls made during binding are ignored. With a password
 * set, the recipient flag is updated and the overall enable flag is set to whether any recipient
 * remains enabled. The state is then saved under the activity's MAC address and the adapter is
 * refreshed.
 */
package app.smtp;

import android.widget.CompoundButton;

import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.mode.emailSetting.EmailSettingActivity;

public final class EmailCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EmailAdapter adapter;
    public final EmailViewHolder holder;

    public EmailCheckListener(EmailAdapter emailAdapter, EmailViewHolder emailViewHolder) {
        this.adapter = emailAdapter;
        this.holder = emailViewHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EmailSettingListener emailSettingListener;
        if (!compoundButton.isPressed() || (emailSettingListener = this.adapter.listener) == null) {
            return;
        }
        String email = ((SmtpState.SmtpEmailState) this.adapter.smtpState.getToEmail().get(this.holder.getAdapterPosition())).getEmail();
        // The listener is cast to EmailSettingActivity, so any other EmailSettingListener
        // implementation throws ClassCastException here.
        EmailSettingActivity emailSettingActivity = (EmailSettingActivity) emailSettingListener;
        if (emailSettingActivity.smtpState.getPassword() != null) {
            SmtpState smtpState = emailSettingActivity.smtpState;
            smtpState.setToEmailEnable(email, isChecked);
            // Example: unchecking the last enabled recipient leaves getAllEnableToEmail empty,
            // which turns the whole SMTP notification off.
            emailSettingActivity.smtpState.setEnable(emailSettingActivity.smtpState.getAllEnableToEmail().size() > 0);
            SystemTools.saveSmtpState(emailSettingActivity.macAddress, emailSettingActivity.smtpState);
            emailSettingActivity.adapter.setSmtpState(emailSettingActivity.smtpState);
            return;
        }
        // Without a password the change is reverted and the SMTP setup is opened
        emailSettingActivity.smtpState.setToEmailEnable(email, !isChecked);
        EmailAdapter emailAdapter = emailSettingActivity.adapter;
        SmtpState currentState = emailSettingActivity.smtpState;
        emailAdapter.setSmtpState(currentState);
        emailSettingActivity.setSmtp();
    }
}
