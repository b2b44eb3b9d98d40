/*
 * Builds the app-server service from app and device details at dependency-initialization time. It
 * fills one AppServerParams with the app name, formatted default locale, version, terminal ID,
 * access key and secret, model, terminal name and meta, OS platform and network type. It then
 * hands the params and the token-expiry handler to an AppServerService.ServiceBuilder and calls
 * build.
 */
package app.welcome;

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
    public void initialize() {
        AppServerParams endpointParams = new AppServerParams();
        endpointParams.setAppName(AppContext.getAppName());
        // The locale is taken from the JVM default when initialize runs, so a later locale change
        // is not reflected here.
        endpointParams.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        endpointParams.setAppVersion(AppContext.getAppVersionName());
        endpointParams.setTerminalID(AppContext.getAppTerminalID());
        endpointParams.setAccessKey(AppEnvironment.getAccessKey());
        endpointParams.setSecret(AppEnvironment.getSecret());
        endpointParams.setModel(AppContext.deviceModel);
        endpointParams.setTermName(AppContext.getTermName());
        endpointParams.setTermMeta(AppContext.termMeta);
        // The platform string is URL-encoded as UTF-8, so a space becomes a plus sign. For
        // example, "Android 13" becomes "Android+13".
        try {
            endpointParams.setOsPlatform(URLEncoder.encode("Android " + AppContext.getOSVersion(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // This fallback is used only if the UTF-8 charset is reported as unsupported.
            endpointParams.setOsPlatform("UnKnown");
        }
        endpointParams.setNetworkType(AppContext.getNetworkType());
        AppServerService service = AppServerService.instance;
        AppServerService.ServiceBuilder builder = new AppServerService.ServiceBuilder();
        builder.endpointParams = endpointParams;
        builder.expiryHandler = AppContext.getTokenExpiryHandler();
        builder.build();
    }
}
