package com.jaltatia.skylight.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The terminal id that the app sends to the cloud: a random UUID made on first use and kept in the
 * app's preferences, so it stays the same across starts.
 */
public final class UuidHelper {

    private static final String PREFS = "terminal";
    private static final String KEY_TERM_UUID = "term_uuid";

    private static Context context;
    private static String termUuid;

    private UuidHelper() {
    }

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static synchronized String getTermUuid() {
        if (termUuid == null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            termUuid = preferences.getString(KEY_TERM_UUID, null);
            if (termUuid == null) {
                termUuid = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_TERM_UUID, termUuid).apply();
            }
        }
        return termUuid;
    }
}
