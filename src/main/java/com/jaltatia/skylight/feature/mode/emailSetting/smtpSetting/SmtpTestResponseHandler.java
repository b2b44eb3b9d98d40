/*
 * Turns the reply to an SMTP test request into what the settings screen shows. The reply's status
 * string is checked against a fixed list of texts. A "success" status hides the loading view and
 * opens a settings dialog. "SMTP test underway" in onSuccess schedules another check on the
 * activity's handler. Every other status shows a save hint chosen by that text. The handler acts
 * only while the presenter still has a view attached, and it casts that view to
 * SmtpSettingActivity.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.common.GetSmtpTestResponse;
import com.jaltatia.skylight.R;

public final class SmtpTestResponseHandler extends CloudResponseHandler {

    /**
     * Gives access to the view and tells whether a view is still attached; set once in the
     * constructor.
     */
    public final SmtpSettingPresenter presenter;

    public SmtpTestResponseHandler(SmtpSettingPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The status is matched exactly and is case-sensitive. Several statuses ("save configuration
     * failed", "no password specified", and any text not listed) all lead to the same
     * smtp_setting_error_other hint.
     */
    @Override
    public final void onSuccess(IOTResponse result) {
        // Replies can arrive after the screen is gone, so nothing is touched unless a view is
        // attached.
        if (presenter.isViewAttached()) {
            // The payload is cast to GetSmtpTestResponse, so result data is expected to be of that
            // type on success.
            final String status = ((GetSmtpTestResponse) result.getData()).getStatus();
            if ("success".equals(status)) {
                SmtpSettingActivity view = (SmtpSettingActivity) presenter.getView();
                // The loading view is hidden only in the success branch; the other branches here
                // leave it as it is.
                view.mLoadingView.hide();
                SmtpSettingDialog dialog = SmtpSettingDialog.newInstance(2);
                // The activity is set as the dialog's listener, so the dialog's callbacks go back
                // to the screen that opened it.
                dialog.setSmtpSettingListener(view);
                dialog.show(view.getSupportFragmentManager(), "SmtpSettingDialog");
            } else if ("SMTP test underway".equals(status)) {
                SmtpSettingActivity view = (SmtpSettingActivity) presenter.getView();
                // restart the delayed message so the test state is checked again in 3 s
                view.handler.removeMessages(1);
                // Message 1 is posted again after 3000 ms. Removing it first keeps at most one
                // such message pending, even when two "underway" replies arrive close together.
                view.handler.sendEmptyMessageDelayed(1, 3000L);
            } else if ("save configuration failed".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
            } else if ("server format error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1251_1903);
            } else if ("server port error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1252);
            } else if ("receiver mail format error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1253);
            } else if ("sender mail format error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1254_1255);
            } else if ("no password specified".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
            } else if ("unsupported interval".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1258_1905);
            } else if ("failed to connect server".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1259);
            } else if ("failed in Email authentication".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1260);
            } else if ("failed to send mail to one or more receivers".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1261);
            } else {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
            }
        }
    }

    /**
     * A transport-level failure always shows the generic network error hint, whatever the payload
     * holds.
     */
    @Override
    public final void onFailure(IOTResponse result) {
        if (presenter.isViewAttached()) {
            ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.network_error_msg);
        }
    }

    /**
     * Uses the same status mapping as onSuccess but has no "SMTP test underway" branch. That
     * status therefore falls through to the final else and shows smtp_setting_error_other. The
     * payload may be missing, so it is checked first.
     */
    @Override
    public final void onError(IOTResponse result) {
        if (presenter.isViewAttached()) {
            GetSmtpTestResponse data = (GetSmtpTestResponse) result.getData();
            // With no payload there is no status to match, so the generic error hint is shown.
            if (data == null) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
                // Returning here keeps getStatus from being called on a null payload.
                return;
            }
            final String status = data.getStatus();
            // A "success" status in an error reply is still handled like a success: the loading
            // view is hidden and the dialog is opened.
            if ("success".equals(status)) {
                SmtpSettingActivity view = (SmtpSettingActivity) presenter.getView();
                view.mLoadingView.hide();
                SmtpSettingDialog dialog = SmtpSettingDialog.newInstance(2);
                dialog.setSmtpSettingListener(view);
                dialog.show(view.getSupportFragmentManager(), "SmtpSettingDialog");
            } else if ("save configuration failed".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
            } else if ("server format error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1251_1903);
            } else if ("server port error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1252);
            } else if ("receiver mail format error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1253);
            } else if ("sender mail format error".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1254_1255);
            } else if ("no password specified".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
            } else if ("unsupported interval".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1258_1905);
            } else if ("failed to connect server".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1259);
            } else if ("failed in Email authentication".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1260);
            } else if ("failed to send mail to one or more receivers".equals(status)) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_1261);
            } else {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
            }
        }
    }
}
