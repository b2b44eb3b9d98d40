/*
 * Application class that sets up process-wide state and keeps it in static fields for the rest of
 * the app. Class initialization loads a native library, logs the CPU ABI and configures RxJava.
 * onCreate then sets up the notification channel, Firebase, the shared library contexts, the
 * encrypted database (migrating the old unencrypted one), the crash handler, EventBus and the
 * activity lifecycle hooks. Activity start/stop counts and network events decide when local and
 * cloud device discovery run, through refreshDiscoveryState. Account values are stored in
 * PreferenceHelper and mirrored into a lazily built UserContextImpl, which logout tears down along
 * with the device and connection managers.
 */
package com.jaltatia.skylight;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.CommonCacheManager;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.DeviceSettingManager;
import com.jaltatia.camera.manage.DeviceSettingTaskCommand;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.LinkieNetManager;
import com.jaltatia.camera.manage.LinkieTaskCommand;
import com.jaltatia.camera.manage.device.DeviceSaveManager;
import com.jaltatia.iot.UserDevice;
import com.jaltatia.iot.config.AppServerParams;
import com.jaltatia.iot.config.Configuration;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.network.NetworkAppContext;
import com.jaltatia.skylight.common.configure.app.AppConfig;
import com.jaltatia.skylight.common.db.helper.DaoHelper;
import com.jaltatia.skylight.common.db.helper.EncryptedHelper;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.common.db.model.DaoMaster;
import com.jaltatia.skylight.common.db.model.DaoSession;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.common.db.model.FileMemoryInfo;
import com.jaltatia.skylight.common.db.model.NotificationInfo;
import com.jaltatia.skylight.common.db.model.SmtpInfo;
import com.jaltatia.skylight.common.db.model.UserModeInfo;
import com.jaltatia.skylight.common.db.model.WifiInfo;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.common.event.NetworkStateChangedEvent;
import com.jaltatia.skylight.common.jni.FdSanitizer;
import com.jaltatia.skylight.common.jni.GenKey;
import com.jaltatia.skylight.common.manage.multiMedia.connection.solmeRio.SolmeRioConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.live.LiveConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.connection.vod.VodConnectionManager;
import com.jaltatia.skylight.common.manage.multiMedia.display.client.solmeRio.SolmeRioClientManager;
import com.jaltatia.skylight.common.manage.multiMedia.stream.solmeRio.SolmeRioStreamCallback;
import com.jaltatia.skylight.common.utils.CrashHandler;
import com.jaltatia.skylight.common.utils.LocaleHelper;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.NotificationUtils;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.skylight.common.utils.UpdateFwUtil;
import com.jaltatia.skylight.common.utils.UuidHelper;
import com.jaltatia.skylight.feature.base.TPActivityManager;
import com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl.DeviceGroupBean;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.TokenExpiryHandler;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;

import crash.CrashInit;

import io.reactivex.plugins.RxJavaPlugins;

import solmerio.SolmeRioSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;
import org.simpleframework.xml.core.Persister;

/**
 * Registers itself as its own ActivityLifecycleCallbacks in onCreate, so the activity hooks below
 * run for every activity in the process.
 */
public class AppContext extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Manufacturer and model joined by one space, computed once when the class loads; getTermName
     * URL-encodes it, turning the space into "+".
     */
    public static final String deviceDescriptor = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    // 手机SDK的Terminal-MetaType类型
    public static final String termMeta = "1";
    public static final String deviceModel = android.os.Build.MODEL;

    /**
     * Stays false until setInitComplete(true) is called. Until then the lifecycle hooks and both
     * network subscribers skip all discovery and connection work.
     */
    public static boolean initComplete;
    public static AppContext appInstance;
    public static AppConfig appConfig;
    public static DaoSession daoSession;
    public static UserContextImpl userContext;
    public static WifiManager.MulticastLock multicastLock;
    /**
     * Created lazily by getTokenExpiryHandler, and the same instance is handed to every
     * AppServerService rebuild.
     */
    public static TokenRefreshHandler tokenExpiryHandler;
    /**
     * Starts true and is changed only by onNetworkaAvaliableChanged. Both discovery refresh
     * methods read it.
     */
    public static boolean networkAvailable = true;
    /**
     * Set on resume and cleared on pause. It is null between one activity pausing and the next one
     * resuming.
     */
    public static Activity activeActivity;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped. Reaching 0 is what marks the
     * app as backgrounded.
     */
    public static int startedActivityCount = 0;
    /**
     * Holds -1 until setUpdateLevel stores a value; it is only read through getUpdateLevel.
     */
    public static int updateLevel = -1;
    public static String updateLog;
    public static boolean appInBackground = false;
    /**
     * Lets the first network-available event seen in the foreground pass without restarting the
     * cloud discovery timer.
     */
    public static boolean skipNextNetworkEvent = true;
    /**
     * Makes the first refreshDiscoveryState call only clear this flag and return, doing no
     * discovery work.
     */
    public static boolean initialNetworkCheckPending = true;

    static {
        // Runs once, when the class is first initialized, which happens ahead of onCreate.
        System.loadLibrary("tpcommontool");
        // 获取CPU信息
        try {
            // Reads the ABI through getprop only to log it; nothing is stored. Any failure is
            // caught as a Throwable and printed, so class initialization cannot fail here.
            String cmd = "getprop ro.product.cpu.abi";
            Process process = Runtime.getRuntime().exec(cmd);
            String message = "";
            String phoneCPUType = " ";
            BufferedReader br = null;
            // The error stream is drained first and then standard output, each into the same
            // message buffer.
            InputStream inputStream = process.getErrorStream();
            InputStreamReader isr = new InputStreamReader(inputStream);
            br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                message += line;
                message += "/n";
            }

            br.close();
            if (message != "") {
                Log.logInfo("ExtraInfoUtils", " the str error message " + message);
            }

            inputStream = process.getInputStream();
            isr = new InputStreamReader(inputStream);
            br = new BufferedReader(isr);
            // phoneCPUType keeps only the last line of standard output. If getprop prints one line
            // such as arm64-v8a, that line is the one logged.
            while ((line = br.readLine()) != null) {
                message += line;
                message += "/n";
                phoneCPUType = line;
            }

            br.close();
            process.destroy();
            if (message != "") {
                Log.logInfo("ExtraInfoUtils", " the standard output message " + phoneCPUType);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // With a handler installed, errors RxJava cannot deliver are only printed. Without one,
        // RxJava hands them to the thread's uncaught exception handler, which would end in
        // CrashHandler.
        RxJavaPlugins.setErrorHandler(throwable -> throwable.printStackTrace());
        //RxJava 定时器线程泄漏
        System.setProperty("rx2.purge-enabled","true");
        // These properties only take effect if they are set before RxJava first initializes its
        // scheduler pool, which is why they sit in class initialization.
        System.setProperty("rx2.purge-period-seconds","6000");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned first, because static helpers such as getNetworkType, getAppPackageName
        // and migrateLegacyDatabase all read appInstance.
        appInstance = this;

        //注册默认通知通道
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (NotificationUtils.channel == null)) {
            // The channel lives in a static field and is built only once per process. Notification
            // channels exist from API 26 on.
            NotificationUtils.channel = NotificationUtils.createChannel(this);
        }

        // The default FirebaseApp (push, FirebaseMessaging.getInstance()) is made from the
        // google_app_id resources by the manifest's FirebaseInitProvider before this runs; a host
        // that starts no content providers gets it here (a second call returns the same app).
        FirebaseApp.initializeApp(this);

        // Must happen before getUserContext, which asks UuidHelper for the terminal ID when it
        // builds the user device.
        UuidHelper.setContext(this);

        // Gives the shared library contexts the application context and keys before the database
        // and managers below use them.
        setupThirdPartyProjects();

        // A process starts with no open database; a host that makes several applications in one
        // process (one per test) gets each its own, in its own data folder.
        EncryptedHelper.daoSession = null;
        EncryptedHelper.daoMaster = null;
        // Sets daoSession to the encrypted session, and moves rows over first if the old
        // unencrypted file is still present.
        migrateLegacyDatabase();

        // 用当前用户初始化设备相关的管理实例
        LinkieManager.getInstance(getUserContext());
        // The first getUserContext call builds the context from preferences, so both managers get
        // the same instance.
        DeviceCacheManagerImpl.getInstance(getUserContext());

        // 自定义崩溃捕获管理
        if (CrashHandler.instance == null) {
            synchronized (CrashHandler.class) {
                if (CrashHandler.instance == null) {
                    CrashHandler crashHandler = new CrashHandler();
                    Thread.setDefaultUncaughtExceptionHandler(crashHandler);
                    CrashHandler.instance = crashHandler;
                }
            }
        }
        CrashInit.init(this);

        // Enables the two @Subscribe methods below. They are unregistered only in onTerminate.
        EventBus.getDefault().register(this);

        registerActivityLifecycleCallbacks(this);

        FdSanitizer.setFdSanErrorLevel(0);

        WifiManager wifiManager = (WifiManager) appInstance.getSystemService(Context.WIFI_SERVICE);
        // The lock is created here but not acquired. With reference counting off, a single release
        // undoes any number of acquire calls.
        multicastLock =  wifiManager.createMulticastLock("skylight multicast wifi");
        multicastLock.setReferenceCounted(false);
    }

    /**
     * Hands the application context, plus the secret key and IV read from the native GenKey, to
     * the shared ApplicationContext singleton, and the context to NetworkAppContext.
     */
    private void setupThirdPartyProjects() {
        ApplicationContext.getInstance().setApplicationContext(this);
        ApplicationContext.getInstance().setsKey(GenKey.getSecretKey());
        ApplicationContext.getInstance().setiKey(GenKey.getIvParameterKey());
        NetworkAppContext.getInstance().setApplicationContext(this);
    }

    /**
     * Locked on the class, together with refreshDiscoveryForLogin. While the network is up, local
     * discovery runs only on "wifi" or "other"; on any other type it stops and every device's
     * local flag is cleared. Cloud discovery runs only while a login token is stored. Otherwise it
     * stops and every remote flag is cleared. Without network, everything stops and both flags are
     * cleared. Example: on mobile data with a token, local discovery stops, local flags go false,
     * and cloud discovery starts.
     */
    public static synchronized void refreshDiscoveryState() {
        if (initialNetworkCheckPending) {
            initialNetworkCheckPending = false;
            return;
        }
        if (networkAvailable) {
            if ("wifi".equals(getNetworkType()) || "other".equals(getNetworkType())) {
                DeviceDiscoveryService.getInstance().startLocalDiscoveryTask();
            } else {
                DeviceDiscoveryService.getInstance().stopLocalDiscoveryTask();
                DeviceCacheManagerImpl.getInstance(userContext).setAllDevicesIsLocalFlag(false);
            }

            if (StringUtils.isEmpty(getLoginToken())) {
                DeviceDiscoveryService.getInstance().stopCloudDiscovery();
                DeviceCacheManagerImpl.getInstance(userContext).setAllDevicesIsRemoteFlag(false);
            } else {
                DeviceDiscoveryService.getInstance().startCloudDiscoveryTask();
            }
        } else {
            DeviceDiscoveryService.getInstance().stopLocalDiscoveryTask();
            DeviceDiscoveryService.getInstance().stopCloudDiscovery();
            DeviceCacheManagerImpl.getInstance(userContext).setAllDevicesIsLocalFlag(false);
            DeviceCacheManagerImpl.getInstance(userContext).setAllDevicesIsRemoteFlag(false);
        }

    }


    /**
     * Only ever starts cloud discovery, and only when the network is up, the login succeeded and a
     * token is stored. Every other case stops it. Local discovery and the device flags are left
     * alone.
     */
    public static synchronized void refreshDiscoveryForLogin(boolean loginResult) {
        if (networkAvailable && loginResult) {
            if (StringUtils.isEmpty(getLoginToken())) {
                DeviceDiscoveryService.getInstance().stopCloudDiscovery();
            } else {
                DeviceDiscoveryService.getInstance().startCloudDiscoveryTask();
            }
        } else {
            DeviceDiscoveryService.getInstance().stopCloudDiscovery();
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so on real devices the
     * EventBus registration lasts for the life of the process.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always reopens the encrypted session into daoSession. If the old "tpCamera-db" file exists,
     * its eight tables are loaded in full and each is written with insertOrReplaceInTx, one
     * transaction per table. The old database is then closed and its files deleted. If the process
     * dies before the deletion, the next run repeats the copy and overwrites rows with the same
     * keys instead of failing on duplicates.
     */
    public static void migrateLegacyDatabase() {
        daoSession = EncryptedHelper.openSession(appInstance, GenKey.getEncryptKey());
        //  升级，将原旧版本的数据库信息导入
        //  用户数据升级。将旧版本未加密的数据库切换到新版本的加密数据库中保存
        File db = appInstance.getApplicationContext().getDatabasePath("tpCamera-db");
        if ((db != null) && db.exists()) {
            DaoSession encryptedSession = EncryptedHelper.openSession(appInstance, GenKey.getEncryptKey());
            // Reuses an old-database session already held in DaoHelper's statics, and otherwise
            // opens one through DaoHelper's SQLiteOpenHelper.
            if (DaoHelper.daoSession == null) {
                if (DaoHelper.daoMaster == null) {
                    SQLiteOpenHelper helper = new DaoHelper(appInstance, "tpCamera-db", null);
                    DaoHelper.daoMaster = new DaoMaster(helper.getWritableDatabase());
                }
                DaoHelper.daoSession = DaoHelper.daoMaster.newSession();
            }
            DaoSession nonEncryptOldSession = DaoHelper.daoSession;
            List<AppInfo> appInfoList = nonEncryptOldSession.getAppInfoDao().loadAll();
            List<DeviceInfo> deviceInfoList = nonEncryptOldSession.getDeviceInfoDao().loadAll();
            List<DeviceListInfo> deviceListInfoList = nonEncryptOldSession.getDeviceListInfoDao().loadAll();
            List<FileMemoryInfo> fileMemoryInfoList = nonEncryptOldSession.getFileMemoryInfoDao().loadAll();
            List<NotificationInfo> notificationInfoList = nonEncryptOldSession.getNotificationInfoDao().loadAll();
            List<SmtpInfo> smtpInfoList = nonEncryptOldSession.getSmtpInfoDao().loadAll();
            List<UserModeInfo> userModeInfoList = nonEncryptOldSession.getUserModeInfoDao().loadAll();
            List<WifiInfo> wifiInfoList = nonEncryptOldSession.getWifiInfoDao().loadAll();

            // Rows from the old database replace any rows with the same key already in the
            // encrypted one.
            encryptedSession.getAppInfoDao().insertOrReplaceInTx(appInfoList);
            encryptedSession.getDeviceInfoDao().insertOrReplaceInTx(deviceInfoList);
            encryptedSession.getDeviceListInfoDao().insertOrReplaceInTx(deviceListInfoList);
            encryptedSession.getFileMemoryInfoDao().insertOrReplaceInTx(fileMemoryInfoList);
            encryptedSession.getNotificationInfoDao().insertOrReplaceInTx(notificationInfoList);
            encryptedSession.getSmtpInfoDao().insertOrReplaceInTx(smtpInfoList);
            encryptedSession.getUserModeInfoDao().insertOrReplaceInTx(userModeInfoList);
            encryptedSession.getWifiInfoDao().insertOrReplaceInTx(wifiInfoList);
            // Closes the old database before its file is deleted, and clears the DaoHelper statics
            // so nothing reuses the closed session.
            nonEncryptOldSession.getDatabase().close();
            DaoHelper.daoSession = null;
            DaoHelper.daoMaster = null;

            //  移除旧数据库
            Context context = AppContext.appInstance;
            db = context.getApplicationContext().getDatabasePath("tpCamera-db");
            // The rollback journal that SQLite keeps beside the database file is removed as well.
            File dbJournal = context.getApplicationContext().getDatabasePath("tpCamera-db-journal");
            if ((db != null) && db.exists()) {
                db.delete();
            }
            if ((dbJournal != null) && dbJournal.exists()) {
                dbJournal.delete();
            }
        }
    }

    /**
     * Adds the activity to the manager's list under the manager's own lock, creating the list the
     * first time. onActivityDestroyed removes it under the same lock.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        TPActivityManager activityManager = TPActivityManager.getInstance();
        synchronized (activityManager) {
            if (activityManager.activities == null) {
                activityManager.activities = new ArrayList<>();
            }
            activityManager.activities.add(activity);
        }
    }

    /**
     * appInBackground starts false, so the very first start does no refresh. On the first start
     * after a background period, and only once init is complete, discovery is refreshed. All
     * pending live handler messages are also dropped, including the delayed one posted in
     * onActivityStopped. Example: leaving the app for 60 s removes that 120 s message before it
     * runs.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        if(appInBackground) {
            appInBackground = false;
            if(initComplete) {
                refreshDiscoveryState();
                if (LiveConnectionManager.getInstance().handler != null) {
                    LiveConnectionManager.getInstance().handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Paired with onActivityPaused, so getActiveActivity returns only an activity currently in
        // the resumed state.
        activeActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activeActivity = null;
    }

    /**
     * When the last started activity stops, the app counts as backgrounded. If init is complete,
     * both kinds of discovery stop. The live handler thread is recreated if logout quit it or it
     * died, a handler is made on its looper if missing, and what=2 is posted to run 120000 ms (two
     * minutes) later unless onActivityStarted clears it first.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        if(startedActivityCount == 0) {
            appInBackground = true;
            if(initComplete) {
                DeviceDiscoveryService.getInstance().stopLocalDiscoveryTask();
                DeviceDiscoveryService.getInstance().stopCloudDiscovery();
                LiveConnectionManager liveConnectionManager = LiveConnectionManager.getInstance();
                if (liveConnectionManager.handlerThread == null
                        || !liveConnectionManager.handlerThread.isAlive()) {
                    liveConnectionManager.handlerThread = new HandlerThread(LiveConnectionManager.class.getName());
                    liveConnectionManager.handlerThread.start();
                }
                if (liveConnectionManager.handler == null) {
                    liveConnectionManager.handler = new MultiTypeHandler(liveConnectionManager, liveConnectionManager.handlerThread.getLooper());
                }
                liveConnectionManager.handler.sendEmptyMessageDelayed(2, 120000);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        TPActivityManager activityManager = TPActivityManager.getInstance();
        synchronized (activityManager) {
            if (activityManager.activities != null) {
                activityManager.activities.remove(activity);
            }
        }
    }

    /**
     * Callers must set this to true before the lifecycle hooks and network subscribers do any
     * discovery or connection work.
     */
    public static void setInitComplete(boolean initComplete) {
        AppContext.initComplete = initComplete;
    }

    public static Activity getActiveActivity() {
        return activeActivity;
    }

    /**
     * @return APP名称
     */
    public static String getAppName() {
        // Fixed name; networkAvailableChanged sends it as the app name in AppServerParams.
        return "TP-Link_tpCamera_Android";
    }

    /**
     * @return APP包名
     */
    public static String getAppPackageName() {
        // Falls back to the fixed package name when getPackageName returns empty, or when the call
        // throws (for example, if appInstance is still null).
        String appPackageName = null;
        try {
            appPackageName = appInstance.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(appPackageName)) {
            appPackageName = "com.jaltatia.skylight";
        }
        return appPackageName;
    }

    /**
     * @return APP版本名
     */
    public static String getAppVersionName() {
        // Returns "UnKnown" when the package manager cannot find this package.
        String versionName = "UnKnown";
        try {
            versionName = appInstance.getPackageManager().getPackageInfo(appInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    public static int getAppVersionCode() {
        // Returns 1 when the package manager cannot find this package.
        int versionCode = 1;
        try {
            versionCode = appInstance.getPackageManager().getPackageInfo(appInstance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionCode;
    }

    public static String getAppTerminalID() {
        return UuidHelper.getTermUuid();
    }

    public static String getNetworkType() {
        return SystemTools.getNetworkType(appInstance);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * URL-encodes the descriptor, so a value of "Maker Model 2" becomes "Maker+Model+2". If
     * encoding throws, the raw descriptor is returned.
     */
    public static String getTermName() {
        String name = deviceDescriptor;
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Uses "Public" when no email is set, for example after logout has cleared the stored account.
     */
    public static String getCurrentLoginAccount() {
        String email = getUserContext().getEmail();
        if (StringUtils.isEmpty(email)) {
            email = "Public";
        }
        return email;
    }

    public static String getLoginNickName() {
        return getUserContext().getNickname();
    }

    /**
     * Reads a key that logout does not remove. It also serves as the row key for the notification
     * subscriptions below.
     */
    public static String getSavedLoginAccount() {
        return PreferenceHelper.getInstance().getString("saved_login_account", "");
    }

    public static String getLoginPassword() {
        return getUserContext().getPassword();
    }

    public static String getLoginToken() {
        return getUserContext().getAccountToken();
    }

    public static String getLastPostFcmToken() {
        return PreferenceHelper.getInstance().getString("last_post_fcm_token", "");
    }

    public static String getLoginRegTime() {
        return getUserContext().getRegTime();
    }

    public static String getAccountRegionCode() {
        return getUserContext().getRegionCode();
    }

    public static String getAccountAvatarUrl() {
        return getUserContext().getAvatarUrl();
    }

    /**
     * Only null is ignored, so an empty region code is stored. The account, password and token
     * setters, by contrast, ignore empty values as well.
     */
    public static void setAccountRegionCode(String regionCode) {
        if (regionCode == null) {
            return;
        }
        PreferenceHelper.getInstance().putEncryptedString("current_account_region_code", regionCode);
        getUserContext().setRegionCode(regionCode);
    }

    public static int getUpdateLevel() {
        return updateLevel;
    }

    public static void setUpdateLevel(int updateLevel) {
        AppContext.updateLevel = updateLevel;
    }

    public static String getUpdateLog() {
        return updateLog;
    }

    public static void setUpdateLog(String updateLog) {
        AppContext.updateLog = updateLog;
    }

    /**
     * 存储登入账号
     *
     * @param currentLoginAccount 当前登录用户账户
     */
    public static void setCurrentLoginAccount(String currentLoginAccount) {
        // Null or empty input returns early, so a blank value never overwrites the stored account
        // or the in-memory email.
        if (StringUtils.isEmpty(currentLoginAccount)) {
            return;
        }
        PreferenceHelper.getInstance().putEncryptedString("current_login_account", currentLoginAccount);
        getUserContext().setEmail(currentLoginAccount);
    }

    /**
     * Stores the value with no check at all, unlike the setters around it.
     */
    public static void setSavedLoginAccount(String savedLoginAccount) {
        PreferenceHelper.getInstance().putEncryptedString("saved_login_account", savedLoginAccount);
    }

    public static void setLoginPassword(String loginPassword) {
        if (StringUtils.isEmpty(loginPassword)) {
            return;
        }
        PreferenceHelper.getInstance().putEncryptedString("current_login_password", loginPassword);
        getUserContext().setPassword(loginPassword);
    }

    public static void setLoginNickName(String loginNickName) {
        if (loginNickName == null) {
            return;
        }
        PreferenceHelper.getInstance().putEncryptedString("current_login_nickname", loginNickName);
        getUserContext().setNickname(loginNickName);
    }

    /**
     * An empty token is ignored, so this setter cannot clear a token; logout removes the key
     * directly instead.
     */
    public static void setLoginToken(String loginToken) {
        if (StringUtils.isEmpty(loginToken)) {
            return;
        }
        PreferenceHelper.getInstance().putEncryptedString("current_login_token", loginToken);
        getUserContext().setAccountToken(loginToken);
    }

    public static void setLoginRegTime(String loginRegTime) {
        if (loginRegTime == null) {
            return;
        }
        PreferenceHelper.getInstance().putEncryptedString("current_login_regTime", loginRegTime);
        getUserContext().setRegTime(loginRegTime);
    }

    /**
     * Joins the IDs with ":", so ["a","b","c"] becomes "a:b:c", while a null or empty list stores
     * "". The NotificationInfo row keyed by the saved login account is inserted if it is missing,
     * and updated otherwise.
     */
    public static void setSubscriptions(List<String> subscriptions) {
        String ids = "";
        if (subscriptions != null && subscriptions.size() > 0) {
            StringBuilder sb = new StringBuilder(subscriptions.get(0));
            int size = subscriptions.size();
            for (int i = 1; i < size; ++i) {
                sb.append(":").append(subscriptions.get(i));
            }
            ids = sb.toString();
        }
        AbstractDao dao = getDaoSession().getNotificationInfoDao();
        NotificationInfo info = (NotificationInfo) dao.load(getSavedLoginAccount());
        if (info == null) {
            info = new NotificationInfo();
            info.setAccount(getSavedLoginAccount());
            info.setDeviceIds(ids);
            dao.insert(info);
        } else {
            info.setDeviceIds(ids);
            dao.update(info);
        }
    }

    /**
     * The reverse of setSubscriptions: "a:b:c" splits back into [a, b, c]. A missing row or an
     * empty string gives an empty list, never null.
     */
    public static List<String> getSubscriptions() {
        List<String> subscriptions = new ArrayList<>();
        AbstractDao dao = getDaoSession().getNotificationInfoDao();
        NotificationInfo info = (NotificationInfo) dao.load(getSavedLoginAccount());
        if (info != null) {
            String ids = info.getDeviceIds();
            if (!StringUtils.isEmpty(ids)) {
                subscriptions.addAll(Arrays.asList(ids.split(":")));
            }
        }
        return subscriptions;
    }

    public static void setAccountAvatarUrl(String avatarUrl) {
        if (avatarUrl == null) {
            return;
        }
        PreferenceHelper.getInstance().putEncryptedString("current_account_avatar", avatarUrl);
        getUserContext().setAvatarUrl(avatarUrl);
    }

    /**
     * Builds the context lazily from preferences, without a lock. The region code defaults to null
     * while the other values default to "". After logout sets this field to null and removes the
     * keys, the next call rebuilds it with an empty account and token.
     */
    public static UserContextImpl getUserContext() {
        if (null == userContext) {
            UserDevice userDevice = new UserDevice();
            userDevice.setUuid(getAppTerminalID());
            userDevice.setOsVersion(getOSVersion());
            userDevice.setModel(Build.MODEL);
            userDevice.setManufacturer(Build.MANUFACTURER);
            String currentLoginAccount = PreferenceHelper.getInstance().getString("current_login_account", "");
            String token = PreferenceHelper.getInstance().getString("current_login_token", "");
            userContext = new UserContextImpl(currentLoginAccount, token, userDevice);
            String nickName = PreferenceHelper.getInstance().getString("current_login_nickname", "");
            String regTime = PreferenceHelper.getInstance().getString("current_login_regTime", "");
            String avatar = PreferenceHelper.getInstance().getString("current_account_avatar", "");
            String password = PreferenceHelper.getInstance().getString("current_login_password", "");
            String regionCode = PreferenceHelper.getInstance().getString("current_account_region_code", null);
            userContext.setNickname(nickName);
            userContext.setRegTime(regTime);
            userContext.setAvatarUrl(avatar);
            userContext.setPassword(password);
            userContext.setRegionCode(regionCode);
        }
        return userContext;
    }

    public static void setUserContext(UserContextImpl userContext) {
        AppContext.userContext = userContext;
    }

    /**
     * Double-checked under the class lock. migrateLegacyDatabase is what assigns daoSession, and
     * onCreate normally has already done so.
     */
    public static DaoSession getDaoSession() {
        if (null == daoSession) {
            synchronized (AppContext.class) {
                if (null == daoSession) {
                    migrateLegacyDatabase();
                }
            }
        }
        return daoSession;
    }

    /**
     * Delivered on a background thread, either EventBus's own or the posting thread when that is
     * not the main thread. Each network change builds fresh request parameters carrying the
     * event's network type. AppServerService is rebuilt only when a Configuration is present, but
     * the local flags are always cleared once init is complete.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void networkAvailableChanged(NetworkStateChangedEvent event) {
        if(!initComplete) {
            return;
        }

        // 云平台设置类的网络请求信息初始化
        AppServerParams appServerParams = new AppServerParams();
        appServerParams.setAppName(getAppName());
        appServerParams.setLocale(LocaleHelper.formatLocale(Locale.getDefault()));
        appServerParams.setAppVersion(getAppVersionName());
        appServerParams.setTerminalID(getAppTerminalID());
        appServerParams.setAccessKey(AppEnvironment.getAccessKey());
        appServerParams.setSecret(AppEnvironment.getSecret());
        appServerParams.setModel(deviceModel);
        appServerParams.setTermName(getTermName());
        appServerParams.setTermMeta(termMeta);
        try {
            // Encodes the platform string, so "Android 14" is sent as "Android+14". Encoding
            // failure falls back to "UnKnown".
            appServerParams.setOsPlatform(URLEncoder.encode("Android " + getOSVersion(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            appServerParams.setOsPlatform("UnKnown");
        }
        appServerParams.setNetworkType(event.getNetworkType());

        if (Configuration.getConfig() != null) {
            AppServerService.ServiceBuilder builder = new AppServerService.ServiceBuilder();
            builder.endpointParams = appServerParams;
            builder.expiryHandler = getTokenExpiryHandler();
            builder.build();
        }
        DeviceCacheManagerImpl.getInstance(userContext).setAllDevicesIsLocalFlag(false);
    }

    /**
     * Delivered on the main thread. The first event arriving in the foreground is consumed by
     * skipNextNetworkEvent; later foreground events that bring the network back restart the cloud
     * timer. An event arriving in the background leaves the skip flag set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkaAvaliableChanged(NetworkAvailableEvent event) {
        if(!initComplete) {
            return;
        }
        networkAvailable = event.available;
        if (!appInBackground) {
            // skip the first network event
            if(skipNextNetworkEvent) {
                skipNextNetworkEvent = false;
            } else {
                if (networkAvailable) {
                    // reset the cloud discovery timer when the network is reconnected
                    DeviceDiscoveryService.getInstance().restartCloudDiscoveryTimer();
                }
            }
        }
        if (!networkAvailable) {
            LiveConnectionManager liveConnectionManager = LiveConnectionManager.getInstance();
            // 清除待建立的所有直播请求
            if (liveConnectionManager.handler != null) {
                // Drops pending what=1 messages before stopping connections, so no queued request
                // starts a new live connection once the network is gone.
                liveConnectionManager.handler.removeMessages(1);
            }
            // 清除所有正在建立的直播连接
            liveConnectionManager.stopConnections();
        }
        // 清除所有对讲的会话
        SolmeRioClientManager solmeRioClientManager = SolmeRioClientManager.getInstance();
        // Runs on every availability change, not only on loss. Each session is released before the
        // map is cleared.
        for (SolmeRioSession session : solmeRioClientManager.clients.values()) {
            session.release();
        }
        solmeRioClientManager.clients.clear();
        // Each registered callback receives its map key through onEvent before the callback map is
        // emptied.
        for (Map.Entry<String, List<SolmeRioStreamCallback>> entry : solmeRioClientManager.callbacks.entrySet()) {
            for (SolmeRioStreamCallback callback : entry.getValue()) {
                callback.onEvent(entry.getKey());
            }
        }
        solmeRioClientManager.callbacks.clear();
        VodConnectionManager.getInstance().cancelAll();
        SolmeRioConnectionManager solmeRioConnectionManager = SolmeRioConnectionManager.getInstance();
        solmeRioConnectionManager.stopAll();
        // Set back to 0, the same value logout writes.
        solmeRioConnectionManager.connectState = 0;
        // Only in the foreground are discovery refreshed and live connections restarted;
        // onActivityStarted handles the return from background.
        if (!appInBackground) {
            refreshDiscoveryState();
            LiveConnectionManager.getInstance().startConnections();
        }
    }

    /**
     * Stops discovery first and drops its callbacks and timer, so no discovery results are
     * delivered to callbacks registered before logout.
     */
    public static void logout() {
        DeviceDiscoveryService discoveryService = DeviceDiscoveryService.getInstance();
        discoveryService.callbacks.clear();
        if (discoveryService.timerDisposable != null) {
            discoveryService.timerDisposable.dispose();
        }
        discoveryService.stopLocalDiscoveryTask();
        discoveryService.stopCloudDiscovery();
        //移除账号相关的缓存信息
        AppCloudUrlContext.removeCurrentAppServerUrl(AppContext.getCurrentLoginAccount());
        PreferenceHelper.getInstance().remove("current_login_account");
        PreferenceHelper.getInstance().remove("current_login_password");
        PreferenceHelper.getInstance().remove("current_login_token");
        PreferenceHelper.getInstance().remove("current_login_nickname");
        PreferenceHelper.getInstance().remove("current_login_regTime");
        PreferenceHelper.getInstance().remove("current_account_avatar");
        PreferenceHelper.getInstance().remove("current_account_region_code");
        // 清除Glide的缓存
        try {
            // Glide's clearMemory must run on the main thread, so on other threads the memory
            // cache is left as it is.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(appInstance).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 清除DeviceSettingManager缓存
        DeviceSettingManager deviceSettingManager = DeviceSettingManager.getInstance(userContext);
        // Each task's callback is cleared and its future cancelled with interruption, so running
        // tasks get no callback afterwards. The singleton is then dropped so the next getInstance
        // builds a fresh one.
        for (DeviceSettingTaskCommand command : deviceSettingManager.taskMap.values()) {
            command.onCommandCallback = null;
            Future future = command.result;
            if (future != null) {
                future.cancel(true);
            }
        }
        deviceSettingManager.taskMap.clear();
        DeviceSettingManager.instance = null;
        // 清除LiveConnectionManager缓存
        LiveConnectionManager liveConnectionManager = LiveConnectionManager.getInstance();
        if (liveConnectionManager.handler != null) {
            liveConnectionManager.handler.removeMessages(1);
        }
        // Stops connections and drops every queued message before the thread is quit.
        // onActivityStopped recreates the thread and handler the next time it needs them.
        liveConnectionManager.stopConnections();
        if (liveConnectionManager.handler != null) {
            liveConnectionManager.handler.removeCallbacksAndMessages(null);
            liveConnectionManager.handler = null;
        }
        if (liveConnectionManager.handlerThread != null) {
            liveConnectionManager.handlerThread.quit();
            liveConnectionManager.handlerThread = null;
        }
        // 清除VodConnectionManager缓存
        VodConnectionManager vodConnectionManager = VodConnectionManager.getInstance();
        vodConnectionManager.connectionCallback = null;
        vodConnectionManager.cancelAll();
        // 清除DoubleTalkConnectionManager缓存
        SolmeRioConnectionManager solmeRioConnectionManager = SolmeRioConnectionManager.getInstance();
        solmeRioConnectionManager.stopAll();
        solmeRioConnectionManager.connectState = 0;
        solmeRioConnectionManager.listener = null;
        // 清除设备缓存
        DeviceCacheManagerImpl.getInstance(userContext).destroy();
        // 清除Linkie请求任务
        LinkieNetManager linkieNetManager = LinkieNetManager.getInstance(LinkieManager.getInstance(userContext).userContext);
        for (LinkieTaskCommand command : linkieNetManager.commandMap.values()) {
            command.commandCallback = null;
            Future future = command.future;
            if (future != null) {
                future.cancel(true);
            }
        }
        linkieNetManager.commandMap.clear();
        LinkieNetManager.instance = null;
        LinkieManager.instance = null;
        setUserContext(null);
        // 清除设备模式配置信息
        DeviceModeConfigManager.getInstance().modeConfigs.clear();
        // 释放设备升级信息
        for (UpdateFwUtil updateFwUtil : UpdateFwManager.getInstance().utilMap.values()) {
            updateFwUtil.setListener(null);
            updateFwUtil.cancelUpdate();
        }
        //清除本地保存的设备信息
        DeviceSaveManager.destroy();
        // 清除所有通知
        NotificationManager notificationManager = (NotificationManager) appInstance.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Parses the cached XML with Simple XML the first time it is needed. Any exception is
     * swallowed, so the call returns null and tries again on the next call.
     */
    public static AppConfig getAppConfig() {
        if (appConfig == null) {
            try {
                appConfig = new Persister().read(AppConfig.class, CommonCacheManager.readCurrentAppConfig(CommonCacheManager.getInstance()));
            } catch (Exception e) {
            }
        }
        return appConfig;
    }

    public static void setAppConfig(AppConfig appConfig) {
        AppContext.appConfig = appConfig;

    }

    public static TokenExpiryHandler getTokenExpiryHandler() {
        if (tokenExpiryHandler == null) {
            tokenExpiryHandler = new TokenRefreshHandler();
        }
        return tokenExpiryHandler;
    }

    /**
     * Stores titles in list order up to and including "Default", skipping null items. Example:
     * Favorite, mac1, Default, mac2 is stored as ["Favorite","mac1","Default"].
     */
    public static void setLiveItemOrder(List<DeviceGroupBean.ChildItem> itemList) {
        if (itemList == null) {
            return;
        }
        List<String> resultTitles = new ArrayList<>();
        for (DeviceGroupBean.ChildItem item : itemList) {
            if (item == null) continue;

            String title = item.getTitle();
            resultTitles.add(title);
            if (title.equals("Default")) {
                break;
            }
        }

        String titleStr = new Gson().toJson(resultTitles);
        PreferenceHelper.getInstance().putEncryptedString("current_live_item_order", titleStr);
    }

    /**
     * The returned list is built as follows. For each stored title other than "Favorite" and
     * "Default", the first device whose MAC matches is moved into the result, and the unmatched
     * devices are appended in their original order. Matched devices are removed from the caller's
     * list. Example: [A, B, C] with the order Favorite, C, A, Default gives [C, A, B]. Empty
     * input, or no stored order, returns the same list unchanged.
     */
    public static List sortDevicesByLiveOrder(ArrayList devices) {
        if (devices.isEmpty()) {
            return devices;
        }
        ArrayList<DeviceContextImpl> sortedDeviceList = new ArrayList<>();
        String orderString = PreferenceHelper.getInstance().getString("current_live_item_order", "");
        if (StringUtils.isEmpty(orderString)) {
            return  devices;
        }
        List<String> orderList = new Gson().fromJson(orderString,new TypeToken<List<String>>() {}.getType());
        if (orderList == null || orderList.isEmpty()) {
            return devices;
        }
        for (String title : orderList) {
            if (title.equals("Favorite") || title.equals("Default")) continue;

            Iterator iterator = devices.iterator();
            while (iterator.hasNext()) {
                DeviceContextImpl device = (DeviceContextImpl) iterator.next();
                if (device.getMacAddress().equals(title)) {
                    sortedDeviceList.add(device);
                    // The loop breaks right after this removal, so the iterator is never used
                    // again after the list changes.
                    devices.remove(device);
                    break;
                }
            }
        }
        sortedDeviceList.addAll(devices);
        return sortedDeviceList;
    }

    /**
     * "Favorite" and "Default" become header items with no device. Each other title becomes a
     * child item for the first device with that MAC, and that device is removed from the caller's
     * list. Devices left unmatched are passed to addDevices after the children are set. Example:
     * order Favorite, B, Default with devices [A, B] gives the children Favorite, B, Default, and
     * then addDevices([A]).
     */
    public static DeviceGroupBean buildDeviceGroupBean(List mDeviceList) {
        DeviceGroupBean deviceGroupBean = new DeviceGroupBean();

        if (mDeviceList == null || mDeviceList.isEmpty()) {
            return deviceGroupBean;
        }

        ArrayList<DeviceGroupBean.ChildItem> childs = new ArrayList<>();
        String orderString = PreferenceHelper.getInstance().getString("current_live_item_order", "");
        if (StringUtils.isEmpty(orderString)) {
            deviceGroupBean.addDevices(mDeviceList);
            return deviceGroupBean;
        }
        List<String> orderList = new Gson().fromJson(orderString, new TypeToken<List<String>>() {}.getType());
        if (orderList == null || orderList.isEmpty()) {
            deviceGroupBean.addDevices(mDeviceList);
            return deviceGroupBean;
        }
        DeviceGroupBean.ChildItem child;
        for (String title : orderList) {
            if (title.equals("Favorite") || title.equals("Default")) {
                child = new DeviceGroupBean.ChildItem(null, title, true);
                childs.add(child);
                continue;
            }

            // The removal below is followed at once by a break, so the for-each loop never steps
            // past the changed list.
            for (Object object : mDeviceList) {
                DeviceContextImpl device = (DeviceContextImpl) object;
                if (device.getMacAddress().equals(title)) {
                    child = new DeviceGroupBean.ChildItem(device, title, false);
                    childs.add(child);
                    mDeviceList.remove(device);
                    break;
                }
            }
        }

        deviceGroupBean.setChildItemList(childs);
        deviceGroupBean.addDevices(mDeviceList);
        return deviceGroupBean;
    }
}
