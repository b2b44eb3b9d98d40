/*
 * Presenter shared by both sign-up screens. It checks email and password input, reports each
 * failure to the attached view as a showHint code, and sends the final RegisterRequest to the app
 * server with a RegisterCallback.
 */
package com.jaltatia.skylight.feature.signUp;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.RegisterRequest;

import java.util.HashMap;
import java.util.Locale;

import signuphandlers.RegisterCallback;

public class SignUpPresenter extends BasePresenter<SignUpView> {

    public final void register(final String url, final String email, final String psw, final String region, boolean subscribe) {
        // The nickname is the part before the first '@': "name@host" gives "name", text without
        // '@' is used whole, and null gives "".
        String nickname = email == null ? "" : email.contains("@") ? email.split("@")[0] : email;
        RegisterRequest request = new RegisterRequest();
        request.setAppServerUrl(url);
        request.setEmail(email);
        request.setPassword(psw);
        request.setNickname(nickname.trim());
        request.setAppType(AppContext.getAppName());
        request.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        request.setRegionCode(region);
        // Fixed request values: the product line, a GlobalMarketing topic flag taken from the
        // subscribe checkbox, and MFA and terminal binding both off.
        request.setProductLine("NBU");

        HashMap<String, Boolean> topicSub = new HashMap<>();
        topicSub.put("GlobalMarketing", subscribe);
        request.setTopicSubscription(topicSub);
        request.setMfaEnabled(false);
        request.setTerminalBindEnabled(false);
        AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build(), new RegisterCallback(this, 1));
    }

    public final boolean validateEmail(String email) {
        // Length is checked before format, so a 70-character malformed address reports only 1001.
        // Each check fails only when a view is attached to receive the hint; with no view
        // attached, this method returns true.
        if (email.length() > 64 && isViewAttached()) {
            getView().showHint(1001);
            return false;
        }
        if (!SystemTools.isValidEmail(email) && isViewAttached()) {
            getView().showHint(1000);
            return false;
        }
        return true;
    }

    public final boolean validatePassword(String password) {
        // Maps the SystemTools result to a hint code of the same value. Any code other than the
        // three listed passes, and, as with the email check, a failure is returned only when a
        // view is attached.
        int checkPassword = SystemTools.validatePassword(password);
        switch (checkPassword) {
            case SystemTools.PASSWORD_CHARS:
                if (isViewAttached()) {
                    getView().showHint(SystemTools.PASSWORD_CHARS);
                    return false;
                }
                break;

            case SystemTools.PASSWORD_LENGTH:
                if (isViewAttached()) {
                    getView().showHint(SystemTools.PASSWORD_LENGTH);
                    return false;
                }
                break;
            case 2005:
                if (isViewAttached()) {
                    getView().showHint(2005);
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
