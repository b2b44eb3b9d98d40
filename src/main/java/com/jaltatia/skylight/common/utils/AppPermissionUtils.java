/*
 * Checks for and requests storage access using the same permissions per Android version. From API
 * 33 these are the media image and video permissions, under scoped storage read external storage,
 * and otherwise read plus write external storage. A null context, fragment or activity
 * short-circuits: the check returns false and the request methods do nothing.
 */
package com.jaltatia.skylight.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import pub.devrel.easypermissions.EasyPermissions;

public class AppPermissionUtils {

    public static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        }
        // From API 33, both media permissions must be granted for the check to return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return EasyPermissions.hasPermissions(context, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        }
        // Reached only below API 33.
        if (isScopedStorageEnabled()) {
            return EasyPermissions.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE");
        }
        return EasyPermissions.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean isScopedStorageEnabled() {
        // Scoped storage does not exist before API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        // true ^ x equals !x, so scoped storage is on unless the app runs with legacy external
        // storage.
        return true ^ Environment.isExternalStorageLegacy();
    }

    /**
     * Takes requestCode first, unlike requestPermissionsFromActivity.
     */
    public static void requestPermissionsFromFragment(int requestCode, Fragment fragment, String rationale) {
        if (fragment == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EasyPermissions.requestPermissions(fragment, rationale, requestCode, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        } else if (isScopedStorageEnabled()) {
            EasyPermissions.requestPermissions(fragment, rationale, requestCode, "android.permission.READ_EXTERNAL_STORAGE");
        } else {
            // The same two permissions as the check, listed in the other order.
            EasyPermissions.requestPermissions(fragment, rationale, requestCode, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    public static void requestPermissionsFromActivity(Activity activity, String rationale, int requestCode) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        } else if (isScopedStorageEnabled()) {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, "android.permission.READ_EXTERNAL_STORAGE");
        } else {
            EasyPermissions.requestPermissions(activity, rationale, requestCode, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
    }
}
