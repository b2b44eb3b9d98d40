/*
 * Runs the app's start-up steps. Static helpers load the bundled app-config.xml into AppContext
 * and the log settings, and initialise the IoT SDK from sdk-config.xml with AppServerInitializer.
 * Others cache the camera capabilities listed in the SDK configuration, ask the app server for the
 * newest app version, copy legacy login data on first run and register a connectivity receiver.
 * Each helper takes the presenter and a Context, and they share state only through AppContext,
 * preferences and static caches. The instance itself holds a main-looper handler that the start-up
 * work reports back to.
 */
package appinit;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;

import app.animation.BackgroundTask;

import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.CommonCacheManager;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.common.json.JsonUtils;
import com.jaltatia.iot.IOTMain;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.config.DefaultCapability;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.configure.app.AppConfig;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.receiver.NetworkConnectChangedReceiver;
import com.jaltatia.skylight.feature.welcome.InnerLinkie;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetNewestAppVersionRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.simpleframework.xml.core.Persister;

public final class AppStartupPresenter extends BasePresenter {

    public final MultiTypeHandler handler;

    public AppStartupPresenter() {
        // Bound to the main looper so messages from the start-up work are handled on the UI
        // thread, with this presenter as their target.
        MultiTypeHandler multiTypeHandler = new MultiTypeHandler(Looper.getMainLooper(), 2);
        multiTypeHandler.target = new WeakReference<>(this).get();
        handler = multiTypeHandler;
    }

    /**
     * Runs the start-up work on the calling thread; its end posts message 1 to the handler, which
     * then hands the notification on.
     */
    public final void doRequestPermission(Context context) {
        new BackgroundTask(5, this, context).run();
    }

    /**
     * Reads the bundled app-config.xml into a string, caches the raw text, parses it into
     * AppConfig and applies its debug settings; any read or parse error propagates to the caller.
     */
    public static void loadAppConfig(final AppStartupPresenter presenter, final Context context) throws Exception {
        InputStream inputStream = context.getResources().getAssets().open("app-config.xml");
        int size = inputStream.available();
        byte[] buffer = new byte[size];

        inputStream.read(buffer);
        inputStream.close();
        String appConfigXML = new String(buffer, "UTF-8");
        // The raw XML is cached before parsing, so it stays cached even when the parse below
        // throws.
        CommonCacheManager.getInstance().saveAppConfig(appConfigXML);

        // Drops any stored current_app_config entry each time the bundled file is loaded; the
        // contains check skips remove when the key is absent.
        if (PreferenceHelper.getInstance().preferences.contains("current_app_config")) {
            PreferenceHelper.getInstance().remove("current_app_config");
        }

        Persister serializer = new Persister();
        // A parse failure throws before setAppConfig, leaving the previous AppContext config and
        // log settings in place.
        AppConfig appConfig = serializer.read(AppConfig.class, appConfigXML);
        AppContext.setAppConfig(appConfig);
        Log.setDebugState(appConfig.getDebugConfig().isDebugEnable());
        Log.setDebugLevel(appConfig.getDebugConfig().getDebugLevel());
    }

    /**
     * Reads sdk-config.xml and initialises IOTMain with it, registering AppServerInitializer as
     * its dependency initializer; an open or read error throws IOException before init runs.
     */
    public static void initSdk(final AppStartupPresenter presenter, final Context context) throws IOException {
        InputStream ips = context.getResources().getAssets().open("sdk-config.xml");
        int fileLength  = ips.available();
        byte[] buffer = new byte[fileLength];

        ips.read(buffer);
        ips.close();
        String configXML = new String(buffer, "UTF-8");

        IOTMain.initializer().usingConfig(configXML)
                .usingDependencyInitializer(new AppServerInitializer())
                .init();

        // Reached only if init returns without throwing.
        Configuration.setTerminalUUID(AppContext.getAppTerminalID());
    }

    /**
     * For each default capability entry, loads the JSON file it names from assets and caches its
     * camera modules in LinkieManager.modulesCache. The key is built from the entry's model, the
     * fixed "1.0" and the entry's software version.
     */
    public static void loadCameraCapabilities(final AppStartupPresenter presenter, final Context context) throws IOException {
        Resources resources = context.getResources();

        for (DefaultCapability defaultCapability : Configuration.getConfig().getFactory().getDefaultCapabilities()
                .getDefaultCapability()) {
            String model = defaultCapability.getModel();
            String softwareVerion = defaultCapability.getSoftwareVersion();
            String capabilityLocation = defaultCapability.getCapabilitiesLocation();
            // A missing asset throws IOException and ends the loop, keeping the entries cached by
            // earlier iterations.
            InputStream inputStream = resources.getAssets().open(capabilityLocation);
            int size = inputStream.available();
            byte[] buffer = new byte[size];

            inputStream.read(buffer);
            inputStream.close();
            String modulesJson = new String(buffer, "UTF-8");

            // Files that parse to null or carry no camera modules are skipped without error.
            InnerLinkie modulesExtends = (InnerLinkie) JsonUtils.fromJson(InnerLinkie.class, modulesJson);
            if (modulesExtends != null) {
                if (modulesExtends.getCameraModules() != null) {
                    String key = LinkieManager.buildModelKey(DeviceModel.fromValue(model), "1.0", softwareVerion);
                    // getInstance is called with the user context before the static cache is
                    // written; its return value is not used.
                    LinkieManager.getInstance(AppContext.getUserContext());
                    CameraModules cameraModules = modulesExtends.getCameraModules();
                    if (cameraModules != null) {
                        // A clone is stored rather than the parsed object.
                        LinkieManager.modulesCache.put(key, cameraModules.clone());
                    }
                }
            }
        }
    }

    /**
     * Asks the app server for the newest version of this package for the default locale on the
     * Android platform. The reply goes to AppVersionResponseHandler with type 0, which records any
     * newer version in AppContext.
     */
    public static void requestNewestAppVersion(final AppStartupPresenter presenter, final Context context) {
        GetNewestAppVersionRequest request = new GetNewestAppVersionRequest();
        request.setAppPackageName(AppContext.getAppPackageName());
        request.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        request.setPlatform("Android");
        AppServerService.getInstance().invoke(IOTRequest.builder()
                        .withRequest(request)
                        .build(),
                new AppVersionResponseHandler(context, 0));
    }

    // On first start, carries over login data saved in the old "tpCamera" preferences.
    public static void importLegacyLoginInfo(final AppStartupPresenter presenter, final Context context) {
        boolean initComplete = AppContext.initComplete;
        SharedPreferences prefs = PreferenceHelper.getInstance().preferences;
        // A missing flag reads as true, so a fresh install counts as a first run; this method
        // never writes the flag itself.
        boolean isFirstTimeRun = prefs.getBoolean("app_first_start_flag", true);
        if (isFirstTimeRun) {
            SharedPreferences legacyPrefs = context.getSharedPreferences("tpCamera", 0);

            String account = legacyPrefs.getString("account", null);
            String nickName = legacyPrefs.getString("username", null);
            String password = legacyPrefs.getString("password", null);
            String token = legacyPrefs.getString("token", null);

            // Each legacy value is copied only if it is non-null and non-empty.
            if (StringUtils.isNotEmpty(account)) {
                AppContext.setSavedLoginAccount(account);
            }

            if (StringUtils.isNotEmpty(nickName)) {
                AppContext.setLoginNickName(nickName);
            }

            if (StringUtils.isNotEmpty(password)) {
                AppContext.setLoginPassword(password);
            }

            // The current login account is set only when both a token and an account are present.
            // Account "a" with an empty token sets the saved account but not the current one.
            if (StringUtils.isNotEmpty(token)) {
                AppContext.setLoginToken(token);
                if (StringUtils.isNotEmpty(account)) {
                    AppContext.setCurrentLoginAccount(account);
                }
            }
        }
    }

    /**
     * Registers a new NetworkConnectChangedReceiver for connectivity changes on the application
     * context, so the registration is not tied to an activity; each call adds another receiver.
     */
    public static void registerNetworkReceiver(final AppStartupPresenter presenter) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        ApplicationContext.getInstance().getApplicationContext().registerReceiver(new NetworkConnectChangedReceiver(), filter);
    }
}
