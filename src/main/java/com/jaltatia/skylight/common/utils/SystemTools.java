/*
 * Static helpers shared by the screens, holding one piece of shared state: currentVideoPlayMac,
 * the MAC of the video now playing, which starts as an empty string. Several methods only forward
 * to another, so each behaviour sits in one place. MAC handling runs through formatMacWithDash,
 * which normalizeMac and the SMTP store both build on, so differently written MACs map to the same
 * key. Password checks run in a fixed order (empty, then length, then characters) and return the
 * first code that fails.
 */
package com.jaltatia.skylight.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.SmtpInfo;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.widget.liveFloatingView.DeviceAvatarSelector;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: sizes, network state, input checks, MAC and version formats,
 * time zones, device avatars and the SMTP settings saved per device.
 */
public class SystemTools {

    /**
     * Codes returned by validatePassword; 0 means valid, so these must stay nonzero and distinct.
     */
    public static final int PASSWORD_EMPTY = 2001;
    public static final int PASSWORD_LENGTH = 2002;
    public static final int PASSWORD_CHARS = 2003;
    /**
     * A local part of letters, digits and ._%+-, a domain of letters, digits, dots and hyphens,
     * then a last label of two or more letters; isValidEmail trims first, so surrounding spaces
     * pass.
     */
    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Characters 0x21 to 0x7E are printable ASCII without the space, so a password with a space
     * fails; the + also rejects an empty string.
     */
    public static final Pattern PASSWORD_CHARSET = Pattern.compile("^[\\x21-\\x7E]+$");

    /**
     * Starts empty rather than null, so readers get "" until a MAC is set.
     */
    public static String currentVideoPlayMac = "";

    public static int dpToPx(Context context, float dp) {
        // applyDimension returns a float and the cast truncates, so 10.5 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static List<DeviceContextImpl> getDeviceList() {
        return DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDeviceList();
    }

    /** "wifi", "mobile", "other" for any other connection, or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is handled like having no active network and gives "none".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return "other";
    }

    /** The SSID the phone is joined to, without quotes, or "" when there is none. */
    public static String getCurrentConnectedSSID() {
        WifiManager wifiManager = (WifiManager) AppContext.appInstance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android reports "<unknown ssid>" when the SSID is unavailable, and that is mapped to ""
        // like null.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // The length check keeps a lone '"' from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** "a0:b1-c2d3e4f5" and the like become "A0-B1-C2-D3-E4-F5"; null becomes "". */
    public static String formatMacWithDash(String mac) {
        if (mac == null) {
            return "";
        }
        // Every non-hex character is dropped, so any separator works; Locale.US keeps the
        // upper-casing the same whatever the phone's language.
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        StringBuilder builder = new StringBuilder();
        // Groups two hex digits at a time; an odd count leaves a one-digit last group, so "ABC"
        // gives "AB-C".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                builder.append('-');
            }
            builder.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return builder.toString();
    }

    /** The cache's form, as the cloud client gives it: "A0:B1:C2:D3:E4:F5". */
    public static String normalizeMac(String mac) {
        // Reuses the dash form, so any separators in the input give the same colon form.
        return formatMacWithDash(mac).replace('-', ':');
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidPasswordChars(String password) {
        return password != null && PASSWORD_CHARSET.matcher(password).matches();
    }

    /** 0 for a usable account password, else 2001 (empty), 2002 (not 6 to 32 long) or 2003 (a character not allowed). */
    public static int validatePassword(String password) {
        if (password == null || password.isEmpty()) {
            return PASSWORD_EMPTY;
        }
        if (password.length() < 6 || password.length() > 32) {
            return PASSWORD_LENGTH;
        }
        if (!isValidPasswordChars(password)) {
            return PASSWORD_CHARS;
        }
        return 0;
    }

    /** Compares dotted versions part by part as numbers: "2.1.3" is lower than "2.1.12". */
    public static boolean isVersionLower(String version, String reference) {
        // A null version has no parts and so compares as all zeros.
        String[] parts = version == null ? new String[0] : version.trim().split("\\D+");
        String[] refParts = reference.split("\\.");
        // Only the reference's parts are walked; missing version parts count as 0. Tracing "2.1.3"
        // against "2.1.12": 2 equals 2, 1 equals 1, then 3 < 12 gives true. Equal versions fall
        // through to false.
        for (int i = 0; i < refParts.length; i++) {
            int value = i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
            // The reference must be dotted numbers, since parseInt throws on anything else.
            int refValue = Integer.parseInt(refParts[i]);
            if (value != refValue) {
                return value < refValue;
            }
        }
        return false;
    }

    /** Firmware older than the one that the app can set up: NC200 before 2.1.7, NC220 before 1.1.12. */
    public static boolean isFirmwareOutdated(DeviceModel model, String version) {
        if (model == DeviceModel.CAMERA_NC200) {
            return isVersionLower(version, "2.1.7");
        }
        if (model == DeviceModel.CAMERA_NC220) {
            return isVersionLower(version, "1.1.12");
        }
        return false;
    }

    /** The zone of a time zone ID such as "Europe/Berlin", or null for an unknown one. */
    public static TimeZone getTimeZoneById(String area) {
        if (area == null) {
            return null;
        }
        // An exact, case-sensitive match against the known IDs; TimeZone.getTimeZone alone would
        // return GMT for an unknown ID, which returning null here avoids.
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.equals(area)) {
                return TimeZone.getTimeZone(id);
            }
        }
        return null;
    }

    public static TimeZone getTimeZone(String area) {
        return getTimeZoneById(area);
    }

    public static String getCurrentTimeZoneArea() {
        return TimeZone.getDefault().getID();
    }

    /** The phone's offset from GMT now, as "GMT+08:00". */
    public static String getCurrentTimeZoneGMT() {
        // The offset at this instant includes daylight saving; 19800000 ms / 60000 gives 330
        // minutes, which formats as "+05:30".
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        // The sign is taken before the magnitude, so -90 minutes gives "GMT-01:30" instead of a
        // negative minute field.
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /** The country that goes with a language in an Accept-Language value: "en" gives "US". */
    public static String toCountryCode(String language) {
        // A switch on a String throws NullPointerException for null; a language not listed is
        // upper-cased, so "de" gives "DE".
        switch (language) {
            case "en":
                return "US";
            case "zh":
                return "CN";
            case "ja":
                return "JP";
            case "ko":
                return "KR";
            default:
                return language.toUpperCase(Locale.US);
        }
    }

    /** "8:5" becomes "8:05". */
    public static String padMinutes(String time) {
        // Only the first two colon parts are used; text without a colon comes back unchanged.
        String[] parts = time.split(":");
        if (parts.length < 2) {
            return time;
        }
        return parts[0] + ":" + (parts[1].length() < 2 ? "0" + parts[1] : parts[1]);
    }

    public static void enableAllChildren(ViewGroup group) {
        // Only direct children are enabled; children of nested groups keep their state.
        group.setEnabled(true);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(true);
        }
    }

    public static void enableRadioGroup(RadioGroup group) {
        enableAllChildren(group);
    }

    public static String getCurrentVideoPlayMac() {
        return currentVideoPlayMac;
    }

    public static void setCurrentVideoPlayMac(String mac) {
        currentVideoPlayMac = mac;
    }

    /**
     * Shows the device's location picture: a chosen built-in one by its name, or the picture the
     * user cropped for it, kept under the device's avatar folder.
     */
    public static void setDeviceAvatar(Context context, ImageView imageView, DeviceContextImpl deviceContext) {
        String avatarName = null;
        boolean isDefault = true;
        DeviceState deviceState = deviceContext == null ? null : deviceContext.getDeviceState();
        DeviceFeatureInfo featureInfo = deviceState == null ? null : deviceState.getDeviceFeatureInfo();
        DeviceAvatarFeatureInfo avatarInfo = featureInfo == null ? null : featureInfo.getDeviceAvatarFeatureInfo();
        if (avatarInfo != null) {
            avatarName = avatarInfo.getAvatarName();
            // An unset flag counts as a default avatar name, as the device database keeps it.
            isDefault = !Boolean.FALSE.equals(avatarInfo.isDefaultAvatarName());
        }
        // isDefault can only be false once avatarInfo was found, which needs a non-null
        // deviceContext, so the calls here do not meet null.
        if (!isDefault && deviceContext.getDeviceId() != null) {
            // listFiles gives null for a missing folder; among the files, the one modified last
            // wins, so the latest crop is shown.
            File[] files = new File(FileUtils.getDeviceAvatarDir(deviceContext.getDeviceId())).listFiles();
            if (files != null && files.length > 0) {
                File newest = files[0];
                for (File file : files) {
                    if (file.lastModified() > newest.lastModified()) {
                        newest = file;
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(newest.getPath());
                // A file that does not decode falls through to the built-in avatar instead of
                // leaving the view empty.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }
        }
        // With no saved name, the home avatar's name from the current strings is used.
        if (avatarName == null) {
            avatarName = context.getString(R.string.onBoarding_set_location_home);
        }
        imageView.setImageResource(DeviceAvatarSelector.getAvatarResId(context, avatarName));
    }

    public static void loadDeviceImage(Context context, ImageView imageView, DeviceContextImpl deviceContext) {
        setDeviceAvatar(context, imageView, deviceContext);
    }

    /** Keeps a device's SMTP settings, found again by its MAC. */
    public static void saveSmtpState(String mac, SmtpState smtpState) {
        SmtpInfo info = new SmtpInfo();
        // Keyed by the dash form, so getSmtpState finds the row under any spelling of the same
        // MAC; insertOrReplace overwrites an earlier row with that key.
        info.setMac(formatMacWithDash(mac));
        info.setSmtpState(new Gson().toJson(smtpState));
        AppContext.getDaoSession().getSmtpInfoDao().insertOrReplace(info);
    }

    /** The SMTP settings saved for a device, or null. */
    public static SmtpState getSmtpState(String mac) {
        SmtpInfo info = AppContext.getDaoSession().getSmtpInfoDao().load(formatMacWithDash(mac));
        // Gson gives null for a null JSON string, so an empty row also reads as null.
        return info == null ? null : new Gson().fromJson(info.getSmtpState(), SmtpState.class);
    }

    public static SmtpState loadSmtpState(String mac) {
        return getSmtpState(mac);
    }
}
