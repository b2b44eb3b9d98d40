/*
 * Copies edits from one of four text fields into the activity's current SMTP state after each
 * change and clears the selected flag of that field's title view. The index given at construction
 * picks the field. Server address and port share one mail hub value, "address:port". Each of those
 * two cases therefore reads the other field's text to rebuild it.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.common.utils.Utils;

import org.apache.commons.lang.StringUtils;

public final class SmtpInputWatcher implements TextWatcher {

    // selects the input field: 0 sender email, 1 password, 2 server address, other server port
    public final int index;
    public final SmtpSettingActivity activity;

    public SmtpInputWatcher(final SmtpSettingActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (index) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (index) {
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (index) {
            case 0:
                // The sender address is stored trimmed.
                activity.currentState.setFrom(s.toString().trim());
                activity.mSenderEmailTitleTv.setSelected(false);
                break;
            case 1:
                // A blank or whitespace-only password is stored as null; otherwise the trimmed
                // text passes through Utils.base64Encode and that result is stored.
                if (StringUtils.isEmpty(s.toString().trim())) {
                    activity.currentState.setPassword(null);
                } else {
                    String passwordBase64 = Utils.base64Encode(s.toString().trim());
                    activity.currentState.setPassword(passwordBase64);
                }
                activity.mSenderPwdTitleTv.setSelected(false);
                break;
            case 2:
                activity.mServerAddressTitleTv.setSelected(false);
                // The hub is cleared only when both fields are empty; the check uses untrimmed
                // text.
                if (StringUtils.isEmpty(activity.mSenderServerPortEt.getText().toString()) && StringUtils.isEmpty(s
                        .toString())) {
                    activity.currentState.setMailHub("");
                    break;
                }
                // Address first, then port. For example, "mail.example.com" and "465" give
                // "mail.example.com:465", and an empty port gives "mail.example.com:".
                activity.currentState.setMailHub(s.toString().trim().concat(":")
                        .concat(activity.mSenderServerPortEt.getText().toString().trim()));
                break;
            default:
                // The port case clears the divider view's selected flag, not a title view.
                activity.mServerPortDividerTv.setSelected(false);
                if (StringUtils.isEmpty(activity.mSenderServerAddressEt.getText().toString()) && StringUtils
                        .isEmpty(s.toString())) {
                    activity.currentState.setMailHub("");
                    break;
                }
                // Same join order as the address case, with this field's text as the port.
                activity.currentState.setMailHub(activity.mSenderServerAddressEt.getText().toString().trim().concat(":")
                        .concat(s.toString().trim()));
                break;
        }
    }

}
