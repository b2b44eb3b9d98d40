/*
 * Holds the startup steps behind the welcome screen and the login request that follows. Most steps
 * are static methods that take the presenter as a parameter. loadAppConfig and initSdk read XML
 * assets, and loadDefaultDeviceCapabilities fills LinkieManager.modulesCache from the capability
 * files listed in the SDK configuration. The other steps clear device save data once, ask for the
 * newest app version, copy login values from the tpCamera preferences, and listen for connectivity
 * changes. delayHandler, viewReady and dataReady are shared with WelcomeActivity, which clears the
 * flags and posts MSG_NAVIGATION.
 */
package com.jaltatia.skylight.feature.welcome;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.devices.DeviceCacheTask;
import requests.RequestHelper;
import app.welcome.AccountInfoResponseHandler;
import app.welcome.AppServerInitializer;

import appinit.AppVersionResponseHandler;

import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.CommonCacheManager;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.device.DeviceSaveManager;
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
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetNewestAppVersionRequest;
import com.jaltatia.tplink.appserver.impl.LoginRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.simpleframework.xml.core.Persister;

public class WelcomePresenter extends BasePresenter<WelcomeView> {

    static final int MSG_NAVIGATION = 2;

    static final int NAVIGATE_DURATION = 1500;

    private static final String TAG = "WelcomePresenter";

    /**
     * Bound to the main looper, so MSG_NAVIGATION posted by WelcomeActivity is handled on the UI
     * thread.
     */
    public final MultiTypeHandler delayHandler = new MultiTypeHandler(this, Looper.getMainLooper(), 16);

    /**
     * Public readiness flags that WelcomeActivity.startAppLoading sets to false before each
     * startup run.
     */
    public boolean viewReady;
    public boolean dataReady;

    public static void loadAppConfig(WelcomePresenter presenter, Context context) throws Exception {
        // Reads app-config.xml into a buffer sized by available() and decodes it as UTF-8.
        InputStream inputStream = context.getResources().getAssets().open("app-config.xml");
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        String config = new String(buffer, "UTF-8");

        // The raw XML goes to CommonCacheManager and any stored current_app_config preference is
        // removed before Persister parses the text. A parse error therefore throws after the cache
        // write has already happened.
        CommonCacheManager.getInstance().saveAppConfig(config);
        if (PreferenceHelper.getInstance().preferences.contains("current_app_config")) {
            PreferenceHelper.getInstance().remove("current_app_config");
        }
        AppConfig appConfig = new Persister().read(AppConfig.class, config);
        AppContext.setAppConfig(appConfig);

        // Debug state and level come from the parsed debug config, so logging follows the asset on
        // every run.
        Log.setDebugState(appConfig.getDebugConfig().isDebugEnable());
        Log.setDebugLevel(appConfig.getDebugConfig().getDebugLevel());
    }

    public static void initSdk(WelcomePresenter presenter, Context context) throws IOException {
        InputStream inputStream = context.getResources().getAssets().open("sdk-config.xml");
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        String config = new String(buffer, "UTF-8");
        // The SDK starts from the sdk-config.xml text with an AppServerInitializer, and only after
        // that is the terminal id set on Configuration.
        IOTMain.initializer().usingConfig(config).usingDependencyInitializer(new AppServerInitializer()).init();
        Configuration.setTerminalUUID(AppContext.getAppTerminalID());
    }

    public static void loadDefaultDeviceCapabilities(WelcomePresenter presenter, Context context) throws IOException {
        Resources resources = context.getResources();
        // Reads one asset per DefaultCapability entry. A missing asset throws IOException and ends
        // the loop, leaving the entries already handled in the cache.
        for (DefaultCapability defaultCapability : Configuration.getConfig().getFactory().getDefaultCapabilities().getDefaultCapability()) {
            String model = defaultCapability.getModel();
            String softwareVersion = defaultCapability.getSoftwareVersion();
            String path = defaultCapability.getCapabilitiesLocation();
            InputStream inputStream = resources.getAssets().open(path);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String jsonLinkie = new String(buffer, "UTF-8");
            // Entries whose JSON yields no CameraModules are skipped. Kept entries are cached
            // under a key built from the model, the fixed version "1.0" and the software version.
            InnerLinkie linkie = JsonUtils.fromJson(InnerLinkie.class, jsonLinkie);
            if (linkie != null && linkie.getCameraModules() != null) {
                DeviceModel deviceModel = DeviceModel.fromValue(model);
                String version = "1.0";
                String cacheKey = LinkieManager.buildModelKey(deviceModel, version, softwareVersion);
                LinkieManager.getInstance(AppContext.getUserContext());
                CameraModules cameraModules = linkie.getCameraModules();
                if (cameraModules != null) {
                    LinkieManager.modulesCache.put(cacheKey, cameraModules.clone());
                }
                Log.logDebug(TAG, "cacheKey:" + cacheKey + " " + jsonLinkie);
            }
        }
    }

    public static void clearOldDeviceCache(WelcomePresenter presenter) {
        // The app_clear_old_device_save_cache flag limits this to one run while the preference
        // lasts. The flag is set as soon as DeviceCacheTask is started on its thread, without
        // waiting for it to finish.
        boolean cleared = PreferenceHelper.getInstance().preferences.getBoolean("app_clear_old_device_save_cache", false);
        if (!cleared) {
            DeviceSaveManager.getInstance();
            new Thread(new DeviceCacheTask(2)).start();
            PreferenceHelper.getInstance().putBoolean("app_clear_old_device_save_cache", true);
        }
    }

    public static void checkNewestAppVersion(WelcomePresenter presenter, Context context) {
        GetNewestAppVersionRequest getNewestAppVersionRequest = new GetNewestAppVersionRequest();
        getNewestAppVersionRequest.setAppPackageName(AppContext.getAppPackageName());
        getNewestAppVersionRequest.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        getNewestAppVersionRequest.setPlatform("Android");
        // The request carries the package name, the formatted default locale and the platform
        // "Android"; the reply goes to AppVersionResponseHandler.
        AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(getNewestAppVersionRequest).build(), new AppVersionResponseHandler(context, 1));
    }

    public static void migrateLogin(WelcomePresenter presenter, Context context) {

        // Runs only while app_first_start_flag is true or absent; this method never clears that
        // flag.
        boolean isFirstStart = PreferenceHelper.getInstance().preferences.getBoolean("app_first_start_flag", true);
        if (!isFirstStart) {
            return;
        }

        // Each value is copied into AppContext only when non-empty. The account becomes the
        // current login account only if a token is present as well. Example: account set with an
        // empty token gives a saved account but no current login.
        SharedPreferences sharedPreferences = context.getSharedPreferences("tpCamera", Context.MODE_PRIVATE);
        String currentLoginAccount = sharedPreferences.getString("account", null);
        String nickName = sharedPreferences.getString("username", null);
        String password = sharedPreferences.getString("password", null);
        String token = sharedPreferences.getString("token", null);

        if (StringUtils.isNotEmpty(currentLoginAccount)) {
            AppContext.setSavedLoginAccount(currentLoginAccount);
        }

        if (StringUtils.isNotEmpty(nickName)) {
            AppContext.setLoginNickName(nickName);
        }

        if (StringUtils.isNotEmpty(password)) {
            AppContext.setLoginPassword(password);
        }

        if (StringUtils.isNotEmpty(token)) {
            AppContext.setLoginToken(token);
            if (StringUtils.isNotEmpty(currentLoginAccount)) {
                AppContext.setCurrentLoginAccount(currentLoginAccount);
            }
        }
    }

    public static void registerNetworkReceiver(WelcomePresenter presenter) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers a new NetworkConnectChangedReceiver for CONNECTIVITY_ACTION on the
        // application context, not on an activity.
        ApplicationContext.getInstance().getApplicationContext().registerReceiver(new NetworkConnectChangedReceiver(), intentFilter);
    }

    public final void onAccountActive() {
        // An account reported active goes straight to login.
        login();
    }

    public final void login() {
        // request login
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setEmail(AppContext.getCurrentLoginAccount());
        // The request sets only the current login account as email. The builder goes to
        // RequestHelper.buildRequest, and the reply to an AccountInfoResponseHandler bound to this
        // presenter.
        AppServerService.getInstance().invoke(RequestHelper.buildRequest(IOTRequest.builder().withRequest(loginRequest)), new AccountInfoResponseHandler(this, 0));
    }
}
