/*
 * Builds the app-server service at SDK start-up. initialize() copies the app's identity, default
 * locale, credentials, device model, terminal details and network type from AppContext and
 * AppEnvironment into one AppServerParams. It then hands those params and the token expiry handler
 * to a ServiceBuilder. initSdk in AppStartupPresenter passes an instance of this class to IOTMain.
 */
package appinit;

import com.jaltatia.iot.DependencyInitializer;
import com.jaltatia.iot.config.AppServerParams;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.AppEnvironment;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.tplink.appserver.AppServerService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public final class AppServerInitializer implements DependencyInitializer {
    @Override
    public final void initialize() {
        AppServerParams endpointParams = new AppServerParams();
        endpointParams.setAppName(AppContext.getAppName());
        endpointParams.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        endpointParams.setAppVersion(AppContext.getAppVersionName());
        endpointParams.setTerminalID(AppContext.getAppTerminalID());
        endpointParams.setAccessKey(AppEnvironment.getAccessKey());
        endpointParams.setSecret(AppEnvironment.getSecret());
        endpointParams.setModel(AppContext.deviceModel);
        endpointParams.setTermName(AppContext.getTermName());
        endpointParams.setTermMeta(AppContext.termMeta);
        try {
            // The platform label is URL-encoded as UTF-8, so "Android 10" becomes "Android+10";
            // the UnKnown fallback is taken only if the encoding is rejected.
            endpointParams.setOsPlatform(URLEncoder.encode("Android " + AppContext.getOSVersion(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            endpointParams.setOsPlatform("UnKnown");
        }
        endpointParams.setNetworkType(AppContext.getNetworkType());
        AppServerService.ServiceBuilder serviceBuilder = new AppServerService.ServiceBuilder();
        serviceBuilder.endpointParams = endpointParams;
        serviceBuilder.expiryHandler = AppContext.getTokenExpiryHandler();
        serviceBuilder.build();
    }
}
