/*
 * Decides once, at construction, whether data collection is enabled for an app ID. A boolean
 * stored in device-protected shared preferences wins. Otherwise the manifest meta-data value is
 * used, and if neither holds the key the flag stays true. The result is fixed in a final field.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class FirebaseDataCollectionFlag {

    public final boolean dataCollectionEnabled;

    public FirebaseDataCollectionFlag(Context context, String appId) {
        // Device-protected storage lets the preferences be read before the user unlocks the device
        // (direct boot).
        Context directBootContext = ContextCompat.createDeviceProtectedStorageContext(context);
        boolean flagValue = true;
        // The preferences file name is SHARED_PREF followed by appId, so each app ID has its own
        // file.
        SharedPreferences androidFirebaseFlagsPrefs =
                directBootContext.getSharedPreferences(
                        SHARED_PREF + appId,
                        Context.MODE_PRIVATE);
        // A stored value takes precedence over the manifest meta-data
        if (androidFirebaseFlagsPrefs.contains(FIREBASE_DATA_COLLECTION)) {
            flagValue = androidFirebaseFlagsPrefs.getBoolean(FIREBASE_DATA_COLLECTION, true);
        } else {
            // If the package name cannot be resolved, NameNotFoundException is caught and the flag
            // keeps its default of true.
            try {
                // Get data collection flag from package manager.
                PackageManager packageManager = directBootContext.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo =
                            packageManager.getApplicationInfo(
                                    directBootContext.getPackageName(),
                                    PackageManager.GET_META_DATA);
                    if (applicationInfo != null
                            && applicationInfo.metaData != null
                            && applicationInfo.metaData.containsKey(FIREBASE_DATA_COLLECTION)) {
                        // Bundle.getBoolean returns false when the stored value is not a boolean,
                        // so a non-boolean meta-data entry disables collection.
                        flagValue =
                                applicationInfo
                                        .metaData
                                        .getBoolean(
                                                FIREBASE_DATA_COLLECTION);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        dataCollectionEnabled = flagValue;
    }

    private static final String SHARED_PREF = "com.google.firebase.common.prefs:";
    private static final String FIREBASE_DATA_COLLECTION = "firebase_data_collection_default_enabled";
}
