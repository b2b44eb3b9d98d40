/*
 * Copies the session token kept by the application into AppConfig when start runs. Cancels this
 * owner's pending HTTP tasks when onDestroy runs.
 */
package com.jaltatia.tpcamera.business.app.launch;

import android.content.Context;

import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;

/**
 * The start of the app: a stored login's session token is taken up again.
 */
public class LaunchPresenter {
    private final Context context;
    private final HttpTaskOwner owner;

    public LaunchPresenter(Context context, HttpTaskOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public void start() {
        TpCameraApplication app = (TpCameraApplication) context.getApplicationContext();
        // Whatever the application returns as its token replaces the one in AppConfig.
        AppConfig.setToken(app.getToken());
    }

    public void onDestroy() {
        // Cancels by the owner's task key, so only tasks started under this owner stop.
        HttpTaskManager.getInstance().cancelTasks(owner.getTaskKey());
    }
}
