package com.jaltatia.tpcamera.config;

import android.app.NotificationManager;

import com.jaltatia.tpcamera.model.SubscribeMsgBeen;

import java.util.ArrayList;

/**
 * Process-wide settings and state of the app. The cloud address is a setting: the system
 * property "skylight.cloud.url" points it at another server (the cloud stand-in).
 */
public class AppConfig {
    public static String cloudUrl = System.getProperty("skylight.cloud.url", "http://127.0.0.1:18080");
    public static String DOCUMENT_EMAIL_URL = cloudUrl;
    public static String PRIVACY_POLICY_URL = "file:///android_asset/privacy.html";
    public static String TERMS_OF_USE_URL = "file:///android_asset/terms.html";

    /** The crash reporter's app id (HockeySDK wants 32 hex digits; no reports are sent without crashes). */
    public static String HOCKEYAPP_APP_ID = "00000000000000000000000000000000";

    /**
     * Where the crash reporter sends the crashes it saved, at the next start: HockeyApp's server
     * unless the setting tpcamera.crash.url names another (runs and tests point it at this machine).
     */
    public static String crashReportUrl() {
        return System.getProperty("tpcamera.crash.url", "https://sdk.hockeyapp.net/");
    }
    public static String appUserId = "";
    public static String sAppId = "TpCamera";
    public static String feedbackType = "app";
    public static boolean debug = false;
    public static boolean gcmRegistered = false;
    public static boolean hasGoogleAccount = false;
    public static int maxScheduleCount = 10;
    public static int notifyNum = 0;
    public static NotificationManager notificationManager;
    public static ArrayList<SubscribeMsgBeen> subscribeMsgList = new ArrayList<SubscribeMsgBeen>();

    private static String token = "";

    public static void setToken(String value) {
        token = value;
    }

    public static String getToken() {
        return token;
    }
}
