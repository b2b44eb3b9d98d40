/*
 * checkVersion sends the package name and installed versionCode with getNewestAppVersion to
 * AppConfig.cloudUrl. On success the result is parsed into an AppVersionBeen and its code is
 * compared with the installed one. A newer release is saved and announced, and an equal or older
 * one leads to the stored entry's deletion. A failure with NO_RELEASE counts as no update.
 * storedVersion reads the saved entry back and accepts it only while it is still newer, which
 * hasNewVersion and handleNewVersion rely on.
 */
package com.jaltatia.tpcamera.business.app.version;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.database.SettingsDatabase;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.db.AppVersionBeen;

import network.ApiResponse;

/**
 * Asks the cloud for the newest release of this app. A newer one than the installed is stored
 * (key "app_new_version"), announced to the screens (SKYLIGHT_VERSION_UPDATE) and given to the
 * listener.
 */
public class VersionPresenter {
    /** The cloud lists no release of this app. */
    private static final int NO_RELEASE = -23001;
    private final Context context;
    private final HttpTaskOwner owner;
    /**
     * Nullable; each callback checks for null, and onDestroy clears it.
     */
    private VersionListener listener;

    public VersionPresenter(Context context, HttpTaskOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public void setListener(VersionListener listener) {
        this.listener = listener;
    }

    private int installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the installed version counts as 0, so any release with
            // a positive code counts as newer.
            return 0;
        }
    }

    public void checkVersion() {
        JSONObject params = new JSONObject();
        params.put("appPackageName", context.getPackageName());
        params.put("versionCode", installedVersion());
        AccountApi.request(AppConfig.cloudUrl, new JSONObject().fluentPut("method", "getNewestAppVersion")
                .fluentPut("params", params).toJSONString(), new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                // The result field is read as a string and parsed again into the bean.
                AppVersionBeen version = JSON.parseObject(JSON.parseObject(body).getString("result"), AppVersionBeen.class);
                // The time of this check is stamped on the bean before it may be saved.
                version.setLastUpdateInfoTime(System.currentTimeMillis());
                // With version 42 installed, a cloud version of 43 is saved and announced, while
                // 42 or lower leads to deletion and onNoUpdate.
                if (version.getVersionCode() > installedVersion()) {
                    SettingsDatabase.getInstance().save(version);
                    // The event is posted whether or not a listener is set.
                    EventCenter.getInstance().post("SKYLIGHT_VERSION_UPDATE");
                    if (listener != null) {
                        listener.onNewVersion(version);
                    }
                } else {
                    // When the answer is not newer, the entry under the answer's own key is
                    // deleted.
                    SettingsDatabase.getInstance().delete(version.getKey(), AppVersionBeen.class);
                    if (listener != null) {
                        listener.onNoUpdate(version.getVersionName());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Without a listener a failure has no effect.
                if (listener == null) {
                    return;
                }
                if (errorCode == NO_RELEASE) {
                    // The cloud's message takes the place of a version name here.
                    listener.onNoUpdate(message);
                } else {
                    listener.onVersionError(errorCode, message);
                }
            }
        }, owner);
    }

    private AppVersionBeen storedVersion() {
        AppVersionBeen version = SettingsDatabase.getInstance().get("app_new_version", AppVersionBeen.class);
        // A stored release counts only while it is newer than what is installed; after updating to
        // 43, a stored 43 is ignored.
        return version != null && version.getVersionCode() > installedVersion() ? version : null;
    }

    public boolean hasNewVersion() {
        return storedVersion() != null;
    }

    /** Hands the stored newer release to the listener again. */
    public void handleNewVersion() {
        AppVersionBeen version = storedVersion();
        // Without a newer stored release or a listener, nothing happens, and no request is sent.
        if (version != null && listener != null) {
            listener.onNewVersion(version);
        }
    }

    public void onResume() {
        // Every resume sends a new check request.
        checkVersion();
    }

    public void onDestroy() {
        // Later answers reach no listener, but a successful check still saves a newer release and
        // posts the event.
        listener = null;
    }
}
