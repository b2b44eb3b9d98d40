/*
 * Wraps one named preference store with typed getters and setters for app settings such as login
 * details, token, server, push and permission flags, and timestamps. The constructor fixes the
 * store name once. Every accessor then passes the saved context, that name and a fixed key string
 * to PrefHelper, so a getter and its setter stay paired only while they use the same key literal.
 * No values are cached here; each call goes straight to PrefHelper.
 */
package com.jaltatia.tpcamera.preference;

import android.content.Context;
import android.preference.Preference;

import com.jaltatia.skylight.R;

public class LocalPrefDataBeen extends Preference {

    /**
     * Kept for every PrefHelper call; if the constructor got null, it is passed on as null.
     */
    private Context context;
    private String prefName;

    public LocalPrefDataBeen(Context context) {
        super(context);
        this.context = context;
        // The store name comes from the app_name string resource, so the store is named after the
        // app; a null context skips this lookup.
        if (context != null) {
            prefName = context.getString(R.string.app_name);
        }
        // Fallback name used when the lookup gave nothing, so prefName is never null after
        // construction.
        if (prefName == null) {
            prefName = "tpCamera";
        }
    }

    public String getToken() {
        return PrefHelper.getString(context, prefName, "token");
    }

    /**
     * Generic read for any key in the same store; the caller's default is passed to PrefHelper.
     */
    public String getString(String key, String defaultValue) {
        return PrefHelper.getStringOrDefault(context, prefName, key, defaultValue);
    }

    public void setOriginVersionCode(int versionCode) {
        PrefHelper.putInt(context, prefName, "origin_version_code", versionCode);
    }

    public void setLastUpdatedTime(long time) {
        PrefHelper.putLong(context, prefName, "last_updated_time", time);
    }

    /**
     * Boolean object parameters, here and in setAutoPlay, setAppEnv and others, are handed to
     * PrefHelper.putBoolean as given.
     */
    public void setSkipEnable(Boolean isSkip) {
        PrefHelper.putBoolean(context, prefName, "skip_enable", isSkip);
    }

    public void setServer(String server) {
        System.out.println("setServer111111111111111111111");
        PrefHelper.putString(context, prefName, "server", server);
    }

    public boolean isAutoPlay() {
        return PrefHelper.getBoolean(context, prefName, "auto_play");
    }

    public void setAutoPlay(Boolean isAutoPlay) {
        PrefHelper.putBoolean(context, prefName, "auto_play", isAutoPlay);
    }

    public void setMinimize(boolean isMinimize) {
        PrefHelper.putBoolean(context, prefName, "minimize", isMinimize);
    }

    public String getDeviceIdBackground() {
        return PrefHelper.getString(context, prefName, "deviceID_background");
    }

    public void setLastGetNoticeTime(long lastGetNoticeTime) {
        PrefHelper.putLong(context, prefName, "last_get_notice_time", lastGetNoticeTime);
    }

    public void setAppEnv(Boolean isAppEnv) {
        PrefHelper.putBoolean(context, prefName, "app_env", isAppEnv);
    }

    public void setToken(String token) {
        PrefHelper.putString(context, prefName, "token", token);
    }

    /**
     * Generic write; keys chosen by callers share the store with the fixed keys used here, so
     * reusing a name such as token overwrites that setting.
     */
    public void setString(String key, String value) {
        PrefHelper.putString(context, prefName, key, value);
    }

    public void setRejectPush(boolean isRejectPush) {
        PrefHelper.putBoolean(context, prefName, "reject_push", isRejectPush);
    }
    
    public void setNotFirstEnterCalendarSdcardPage(Boolean isNotFirst) {
        PrefHelper.putBoolean(context, prefName, "not_first_enter_calendar_sdcard_page", isNotFirst);
    }

    public void setDeviceIdBackground(String deviceId) {
        PrefHelper.putString(context, prefName, "deviceID_background", deviceId);
    }

    public void setExit(boolean isExit) {
        PrefHelper.putBoolean(context, prefName, "exit", isExit);
    }

    public boolean isSkipEnable() {
        return PrefHelper.getBoolean(context, prefName, "skip_enable");
    }

    public void setPermissionStorageGranted(Boolean isGranted) {
        // This key is uppercase, as is FIRST_PERMISSION_REQUESTED, unlike the lowercase keys
        // elsewhere; the getter must use the identical string.
        PrefHelper.putBoolean(context, prefName, "PERMISSION_STORAGE_GRANTED", isGranted);
    }

    /**
     * Null becomes an empty string before storing. setUsername, setPassword and setEmail do the
     * same, and their getters ask for an empty-string default.
     */
    public void setAccount(String account) {
        if (account == null) {
            account = "";
        }
        PrefHelper.putString(context, prefName, "account", account);
    }

    public void setAutoLogin(boolean isAutoLogin) {
        PrefHelper.putBoolean(context, prefName, "auto_login", isAutoLogin);
    }

    public boolean isRejectPush() {
        return PrefHelper.getBoolean(context, prefName, "reject_push");
    }

    /**
     * Reads with a default of 0, whereas getLastUpdatedTime and getLastGetNoticeTime call getLong
     * without giving a default.
     */
    public int getOriginVersionCode() {
        return PrefHelper.getIntOrDefault(context, prefName, "origin_version_code", 0);
    }

    public void setFirstPermissionRequested(Boolean isRequested) {
        PrefHelper.putBoolean(context, prefName, "FIRST_PERMISSION_REQUESTED", isRequested);
    }

    public void setUsername(String username) {
        if (username == null) {
            username = "";
        }
        PrefHelper.putString(context, prefName, "username", username);
    }

    public String getAccount() {
        return PrefHelper.getStringOrDefault(context, prefName, "account", "");
    }

    public void setPassword(String password) {
        if (password == null) {
            password = "";
        }
        PrefHelper.putString(context, prefName, "password", password);
    }

    public String getUsername() {
        return PrefHelper.getStringOrDefault(context, prefName, "username", "");
    }

    public void setEmail(String email) {
        if (email == null) {
            email = "";
        }
        PrefHelper.putString(context, prefName, "email", email);
    }

    public String getPassword() {
        return PrefHelper.getStringOrDefault(context, prefName, "password", "");
    }

    public String getEmail() {
        return PrefHelper.getStringOrDefault(context, prefName, "email", "");
    }

    public long getLastUpdatedTime() {
        return PrefHelper.getLong(context, prefName, "last_updated_time");
    }

    public long getLastGetNoticeTime() {
        return PrefHelper.getLong(context, prefName, "last_get_notice_time");
    }

    public boolean isAppEnv() {
        return PrefHelper.getBoolean(context, prefName, "app_env");
    }

    public boolean isNotFirstEnterCalendarSdcardPage() {
        return PrefHelper.getBoolean(context, prefName, "not_first_enter_calendar_sdcard_page");
    }

    public boolean isPermissionStorageGranted() {
        return PrefHelper.getBoolean(context, prefName, "PERMISSION_STORAGE_GRANTED");
    }

    /**
     * Passes true as the default to getBooleanOrDefault, while every other boolean read here calls
     * getBoolean with no default.
     */
    public boolean isFirstPermissionRequested() {
        return PrefHelper.getBooleanOrDefault(context, prefName, "FIRST_PERMISSION_REQUESTED", true);
    }

}
