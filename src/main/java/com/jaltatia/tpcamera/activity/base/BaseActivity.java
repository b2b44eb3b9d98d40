/*
 * Base for plain activities that adds session logout and app-wide background tracking on top of
 * TPBaseActivity. onStop calls the application's stopManager when SystemUtil.isAppInBackground
 * returns true, and clears isActive. The next onResume on the same instance sees the cleared flag
 * and calls startManager, so each background and foreground round trip stops and restarts the
 * manager once per instance. logout wipes the stored session and opens LoginActivity.
 */
package com.jaltatia.tpcamera.activity.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.LoginActivity;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;

public abstract class BaseActivity extends TPBaseActivity {

    /**
     * Starts true so the first onResume after creation does not call startManager.
     */
    private boolean isActive = true;

    private void onAppBackground() {
        ((TpCameraApplication) getApplication()).stopManager();
    }

    private void onAppForeground() {
        ((TpCameraApplication) getApplication()).startManager();
    }

    protected void forceLogout() {
        logout(false);
    }

    /**
     * Clears the push flag, token, password, device id and stored devices, shows a toast unless
     * silently is true, then disables auto-login and opens LoginActivity. finish() comes last so
     * this activity leaves the stack.
     */
    protected void logout(boolean silently) {
        TpCameraApplication app = (TpCameraApplication) getApplication();
        try {
            // Exceptions from push unregistration are swallowed so the local logout still
            // completes.
            com.google.android.gcm.GCMRegistrar.unregister(app);
        } catch (Exception e) {
        }

        LocalPrefDataBeen localPrefs = TpCameraApplication.getLocalPref();
        localPrefs.setRejectPush(false);
        app.setToken("");
        AppConfig.setToken("");
        app.setPassword("");
        app.setDeviceId(null);

        DaoImp.clearDevices();

        if (!silently) {
            Toast.makeText(this, R.string.long_time_since_last_login, Toast.LENGTH_SHORT).show();
        }

        localPrefs.setAutoLogin(false);
        launchClass(this, LoginActivity.class);
        ActivityNavigator.applyTransition(1, this);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        if (!isActive) {
            isActive = true;
            onAppForeground();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        if (SystemUtil.isAppInBackground(this)) {
            isActive = false;
            onAppBackground();
        }

        super.onStop();
    }

}
