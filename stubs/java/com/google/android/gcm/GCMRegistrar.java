package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the old GCM client library, which no registry serves: the members that the
 * older app (com.jaltatia.tpcamera) calls. There is no push service here: registering gives this
 * install a local registration id and reports it to the app's GCMIntentService, as the library
 * does when the service answers.
 */
public final class GCMRegistrar {
    static final String PREFS = "com.google.android.gcm";
    static final String KEY_ID = "regId";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String id = "local-" + UUID.randomUUID();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ID, id).apply();
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.startService(intent);
    }

    public static void unregister(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ID).apply();
    }
}
