/*
 * Handles the app server's newest-version reply. On success it compares the reported version code
 * with the installed one. When the server's code is higher, it stores the update level and log in
 * AppContext, and for levels 3 and 4 it also sets updateAppFlag in the updateApp preferences. Both
 * switch branches run the same steps, so type does not change the outcome; failures and errors
 * record nothing.
 */
package appinit;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.tplink.appserver.impl.GetNewestAppVersionResponse;

public final class AppVersionResponseHandler extends CloudResponseHandler {
    public final Context context;
    /**
     * Selects the branch in each callback; requestNewestAppVersion passes 0.
     */
    public final int type;

    public AppVersionResponseHandler(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        switch (type) {
            case 0:
                {
                    GetNewestAppVersionResponse data = (GetNewestAppVersionResponse) response.getData();
                    int appVersionCode = data.getAppVersion().getVersionCode();
                    // Only a strictly higher server code counts: installed 40 against 42 records
                    // an update, while 42 against 42 writes nothing and keeps any level stored
                    // earlier.
                    if (AppContext.getAppVersionCode() < appVersionCode) {
                        int updateLevel = data.getAppVersion().getAppUpdateType();
                        AppContext.setUpdateLevel(updateLevel);
                        AppContext.setUpdateLog(data.getAppVersion().getVersionLog());
                        // Other levels keep the level and log in AppContext but leave the
                        // preference flag unset.
                        if (updateLevel == 3 || updateLevel == 4) {
                            SharedPreferences prefs = context.getSharedPreferences("updateApp", 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("updateAppFlag", true);
                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply();
                        }
                    }
                }
                return;
            default:
                {
                    GetNewestAppVersionResponse data = (GetNewestAppVersionResponse) response.getData();
                    int appVersionCode = data.getAppVersion().getVersionCode();
                    if (AppContext.getAppVersionCode() < appVersionCode) {
                        int updateLevel = data.getAppVersion().getAppUpdateType();
                        AppContext.setUpdateLevel(updateLevel);
                        AppContext.setUpdateLog(data.getAppVersion().getVersionLog());
                        if (updateLevel == 3 || updateLevel == 4) {
                            SharedPreferences prefs = context.getSharedPreferences("updateApp", 0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("updateAppFlag", true);
                            editor.apply();
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        switch (type) {
            case 0:
                return;
            default:
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        switch (type) {
            case 0:
                return;
            default:
        }
    }

    private void onStatusResponse(IOTResponse response) {
    }

    private void onSettingsResponse(IOTResponse response) {
    }

    private void onDeviceResponse(IOTResponse response) {
    }

    private void onUpdateResponse(IOTResponse response) {
    }
}
