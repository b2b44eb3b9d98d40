/*
 * Builds a reset-password email request for the given address and app server, tags it with the
 * device's default locale, and sends it through the shared app-server service. The outcome arrives
 * asynchronously in a SendEmailResponseHandler that holds this presenter.
 */
package app.password3;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.forgetPassword.SendEmailResponseHandler;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetResetPasswordEmailRequest;

import requests.RequestHelper;

import java.util.Locale;

public final class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {
    public final void requestPasswordReset(String email, String appServerUrl) {
        GetResetPasswordEmailRequest resetPasswordEmailRequest = new GetResetPasswordEmailRequest();
        resetPasswordEmailRequest.setEmail(email);
        resetPasswordEmailRequest.setAppServerUrl(appServerUrl);
        // The locale is read from Locale.getDefault() at call time, so a change of system locale
        // affects the next request.
        resetPasswordEmailRequest.setLocale(
                LocaleHelper.formatLocale(Locale.getDefault())
        );

        IOTRequest sendEmailRequest = RequestHelper.buildRequest(
                IOTRequest.builder().withRequest(resetPasswordEmailRequest)
        );
        AppServerService.getInstance()
                .invoke(sendEmailRequest, new SendEmailResponseHandler(this));
    }
}
