/*
 * Holds process-wide app state: static preferences, mode flags and the content resolver, plus
 * per-instance camera data. That camera data covers the list with a selected index, live camera
 * sessions keyed by account and channel, and a storage manager. onCreate must run first, since it
 * builds the preference store and the session map that most members use. It also sets up the image
 * loader, crash handling, NAT client settings and the HTTP client. Account credentials are not
 * kept here; their getters and setters pass straight through to the preference store.
 * GCMIntentService writes the device id that getCurrentCamera later looks up in the database.
 */
package com.jaltatia.tpcamera;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;

import com.jaltatia.jni.NatTP;
import com.jaltatia.tpcamera.business.camera.CameraSession;
import com.jaltatia.tpcamera.business.storage.StorageManager;
import com.jaltatia.tpcamera.config.ServerConfig;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.net.http.HttpClientManager;
import com.jaltatia.tpcamera.net.http.HttpConfig;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.CrashHandler;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TpCameraApplication extends Application {
    private static Context appContext;
    private static boolean bindingCamera;
    private static boolean localMode;
    private static ContentResolver contentResolver = null;
    public static int selectedTimeZoneIndex=8888;
    private static LocalPrefDataBeen localPref;
    /**
     * After setCameraList both this and cameraListCopy point at the same list object, not separate
     * copies.
     */
    private ArrayList<CameraBeen> cameraList = new ArrayList<CameraBeen>();

    private int currentIndex;

    /**
     * -1 until setSelectedChannel is called.
     */
    private int selectedChannel = -1;
    private int sortMode;
    private int sortOrder;
    private ArrayList<CameraBeen> cameraListCopy = new ArrayList<CameraBeen>();
    /**
     * Null until onCreate. Keys join account and channel as text with a ':' between them.
     */
    private ConcurrentMap<String, CameraSession> cameraMap = null;
    private StorageManager manager;
    private String deviceId;

    public static ContentResolver getResolver() {
        return contentResolver;
    }

    /**
     * image loader init
     *
     * @param context
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Loader threads run at priority 3, and only one size of each image is kept in memory.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 is 52,428,800 bytes of disk cache, with file names taken from an MD5 of
        // the image key.
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO serves the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        ImageLoader.getInstance().init(config.build());
    }

    public static void setBindingCamera(boolean binding) {
        bindingCamera = binding;

    }

    /**
     * 获取本地偏好设置
     */
    public static LocalPrefDataBeen getLocalPref() {
        // Null until onCreate assigns it; every account, username, password, email and token
        // accessor in this class goes through it.
        return localPref;
    }

    public static boolean isBindingCamera() {
        return bindingCamera;
    }

    public static void setLocalMode(boolean local) {
        localMode = local;
    }

    public static boolean isLocalMode() {
        return localMode;
    }

    /**
     * 退出应用程序
     */
    private void exitApp() {
        // Called from the crash listener set in onCreate; it ends the whole process rather than a
        // single activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    public synchronized CameraSession getCamera(String account, int channel) {
        // Keys are account, colon, channel: account "abc" with channel 2 gives "abc:2". putCamera
        // and removeCamera build the same form.
        return this.cameraMap.get(account + ":" + channel);
    }

    public synchronized void setSelectedChannel(int channel) {
        this.selectedChannel = channel;
    }

    public synchronized void putCamera(CameraSession camera) {
        // An existing session under the same key is replaced without notice.
        this.cameraMap.put(camera.account + ":" + camera.channel, camera);
    }

    public void updateCameraInfo(CameraBeen camera) {
        DaoImp.updateCameraInfo(camera);
    }

    public void setAccount(String account) {
        getLocalPref().setAccount(account);
    }

    public synchronized void setCameraList(ArrayList<CameraBeen> cameraList) {
        this.cameraListCopy = cameraList;
        this.cameraList = cameraList;
    }

    public StorageManager getManager() {
        // Lazy creation only matters before onCreate, which always assigns a manager itself.
        if (manager == null) {
            manager = new StorageManager();
        }
        return manager;
    }

    public synchronized CameraSession removeCamera(String name, int channel) {
        return this.cameraMap.remove(name + ":" + channel);
    }

    public synchronized void setSortMode(int mode) {
        this.sortMode = mode;

    }

    public void setUsername(String username) {

        getLocalPref().setUsername(username);

    }

    public void stopManager() {
        if (manager != null)
            manager.stop(0);
    }

    public synchronized void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public void setPassword(String password) {
        getLocalPref().setPassword(password);
    }

    public void startManager() {
        if (manager == null) {
            manager = new StorageManager();
        }
        // A null list, as after setCameraList(null), means the manager is not started; account and
        // token come from the preference store.
        if (cameraList != null)
            manager.start(this,
                    this.getAccount(), this.getToken(), cameraList);
    }

    public synchronized void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setEmail(String email) {
        getLocalPref().setEmail(email);
    }

    public void setToken(String token) {
        getLocalPref().setToken(token);
    }

    public void setDeviceId(String id) {
        this.deviceId = id;

    }

    public synchronized int getSelectedChannel() {
        return this.selectedChannel;
    }

    public synchronized int getSortMode() {
        return this.sortMode;
    }

    public synchronized int getSortOrder() {
        return this.sortOrder;
    }

    public String getAccount() {
        return getLocalPref().getAccount();
    }

    public String getUsername() {
        return getLocalPref().getUsername();
    }

    public String getPassword() {
        return getLocalPref().getPassword();
    }

    public String getEmail() {
        return getLocalPref().getEmail();
    }

    public String getToken() {
        return getLocalPref().getToken();
    }

    public String getCurrentDeviceId() {
        return this.deviceId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppManager is set up before anything else in startup.
        AppManager.getInstance().init(this);
        Logger.log("APP is creating");
        appContext = this;

        // Must come before any code that reads credentials through getLocalPref.
        localPref = new LocalPrefDataBeen(this);

        initImageLoader(getApplicationContext());

        CrashHandler.init(this);
        // Any crash reported to CrashHandler ends the process via exitApp.
        CrashHandler.setOnCrashListener(new CrashHandler.OnCrashListener() {
            @Override
            public void onCrash() {
                exitApp();
            }
        });

        //客户端埋点配置
        NatTP.p2pConfig("{\"relay_time\":3600, \"client_type\":\"Android\"}");
        // Each p2pConfig call passes one JSON object: the first sets relay time 3600 and client
        // type, this one the stat host with stat_ssl 1.
        NatTP.p2pConfig("{\"stat_host\":\"" + ServerConfig.statHost + "\", \"stat_ssl\":1}");
        // For example, an OS version "10" gives the platform text "andr 10".
        String platform = "andr " + SystemUtil.getOsVersion();
        NatTP.p2pConfig("{\"app_name\":\"IPCameraApp\", \"app_version\":\"" + SystemUtil.getAppVersion() + "\", \"app_platform\":\"" + platform + "\", \"client_hwaddr\":\"" + SystemUtil.getMacAddress() + "\",\"net_type\":\"" + SystemUtil.getNetworkType() + "\"}");

        // Replaces any manager getManager may have built earlier.
        manager = new StorageManager();



        HttpConfig.Builder builder = new HttpConfig.Builder();
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String arg0, SSLSession arg1) {
                // Hostname checks go to the platform default verifier for HTTPS connections.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
            }

        });
        HttpClientManager.getInstance().init(builder.build());

        // Created last, so calling getCamera or putCamera before this point would fail on the null
        // map.
        cameraMap = new ConcurrentHashMap<String, CameraSession>();
        try {
            // If this throws, the exception is dropped and getResolver keeps returning null.
            contentResolver = getContentResolver();
        } catch (Exception exception) {
        }
    }

    @Override
    public void onTerminate() {
        manager.stop(0);
        Logger.log("APP is terminating");
        super.onTerminate();
    }

    public CameraBeen getCurrentCamera() {
        // Uses the device id last set by setDeviceId, for example from a push message; null until
        // then.
        return DaoImp.getCameraInfoFromDb(this.deviceId);
    }

    public synchronized LinkedList<CameraBeen> getCamerasForAccount() {
        return DaoImp.getCamerasFromDbByAccount(this.getAccount());
    }

    public synchronized CameraBeen getSelectedCamera() {
        if (this.cameraListCopy == null || this.cameraListCopy.size() < 1) {
            return null;
        }
        // With three cameras, index 3 or -1 returns null rather than throwing.
        if (this.currentIndex < 0 || this.currentIndex >= this.cameraListCopy.size()) {
            return null;
        }
        return this.cameraListCopy.get(this.currentIndex);
    }


    public synchronized void clearCameras() {
        // Only the map entries are dropped; the sessions themselves are not otherwise touched
        // here.
        this.cameraMap.clear();
    }

}
