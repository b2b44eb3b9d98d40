/*
 * Static helpers that report on the device, the app install, network reachability and foreground
 * state, hide the soft keyboard and convert between epoch seconds and formatted dates. The helpers
 * that take no Context read through the application context from the app manager, so they work
 * without an activity. Several lookups return an empty string, "none", false or 0 when a lookup
 * fails, instead of throwing.
 */
package com.jaltatia.tpcamera.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltatia.tpcamera.AppManager;
import com.jaltatia.tpcamera.TpCameraApplication;

import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device, the network and the app, and the soft keyboard.
 */
public class SystemUtil {

    /**
     * Application-wide context used by every helper here that takes no Context argument.
     */
    private static Context app() {
        return AppManager.getInstance().getManager();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        try {
            // Any failure, including an unknown package, yields an empty string, and so does a
            // missing version name.
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** This install's id. */
    public static String getAppId() {
        // Reads ANDROID_ID from secure settings and returns an empty string when the platform
        // gives none.
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            // Takes the first interface with a six-byte hardware address, in the order the system
            // lists them, and writes it as uppercase hex pairs joined by colons, e.g. bytes 0x0A
            // and 0x1B start as "0A:1B".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length != 6) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface with an address
        }
        // Also reached when enumeration throws or when no interface has a six-byte address.
        return "";
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi counts as mobile, ethernet included.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        return "wifi".equals(getNetworkType());
    }

    public static boolean isLocalMode(Context context) {
        return TpCameraApplication.isLocalMode();
    }

    /** Whether this app's task is the one in front. */
    public static boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task returned is checked, and it matches by package name alone.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A missing process list is treated as background.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than foreground, such as visible, counts as background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // The app's process missing from the list also counts as background.
        return true;
    }

    /** Hides the soft keyboard of the activity's focused view, when the flag says one has focus. */
    public static void hideSoftInput(Activity activity, boolean focused) {
        // The caller says whether a view holds focus; with false nothing is done.
        if (activity == null || !focused) {
            return;
        }
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Seconds since the epoch of a local "yyyy-MM-dd HH:mm:ss" time; the pattern may be given. */
    public static int parseTimestamp(String time, String pattern) {
        try {
            // Locale.US keeps parsing the same whatever the device language; the time zone is the
            // device default, so "1970-01-01 00:00:00" gives 0 only in a UTC zone.
            SimpleDateFormat format = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.US);
            // Milliseconds divided by 1000 and then narrowed to int; a parse failure returns 0.
            return (int) (format.parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A time given in seconds since the epoch, in the pattern. */
    public static String formatDate(String seconds, String pattern) {
        // Seconds times 1000 gives the milliseconds Date expects; a non-numeric string throws
        // NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
