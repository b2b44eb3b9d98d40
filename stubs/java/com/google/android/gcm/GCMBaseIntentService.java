/*
 * Sends a registration id to onRegistered (onError when there is none) and a received message to
 * onMessage; unlike the library, it drops the sender ids.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the old GCM client library's service base (see GCMRegistrar): hands a
 * registration or a received message to the app's callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected String[] getSenderIds(Context context) {
        return new String[0];
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            String id = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            if (id == null) {
                onError(this, intent.getStringExtra("error"));
            } else {
                onRegistered(this, id);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(this, intent);
        }
    }
}
