/*
 * Handles the device's reply to an SMTP test mail. Success reloads the device's SMTP state through
 * the presenter, failure shows the network error hint, and error shows the generic SMTP error
 * hint.
 */
package app.smtp2;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingPresenter;

public final class SmtpTestResponseHandler extends CloudResponseHandler {
    public final String deviceId;

    public final SmtpSettingPresenter presenter;

    public SmtpTestResponseHandler(SmtpSettingPresenter presenter, String deviceId) {
        this.presenter = presenter;
        this.deviceId = deviceId;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        presenter.loadSmtpState(deviceId);
    }

    @Override
    public void onFailure(IOTResponse response) {
        // The hint is shown only while a view is attached, so a reply that arrives after the
        // screen is gone is dropped; the view is cast to the settings activity.
        BasePresenter basePresenter = presenter;
        if (basePresenter.isViewAttached()) {
            ((SmtpSettingActivity) basePresenter.getView()).showSaveHint(R.string.network_error_msg);
        }
    }

    @Override
    public void onError(IOTResponse response) {
        BasePresenter basePresenter = presenter;
        if (basePresenter.isViewAttached()) {
            ((SmtpSettingActivity) basePresenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
        }
    }
}
