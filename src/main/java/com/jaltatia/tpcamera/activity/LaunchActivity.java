/*
 * Startup screen that reads launch settings, asks for permissions, then routes to login or the
 * main tab screen. onCreate calls initialize, which starts the launch and version presenters. It
 * then reads the first wake-table row to set the environment flag and switch play modes off, and
 * reads the debug table. On Android M and later it requests any missing permissions. Each later
 * path (nothing missing, granted, denied, back from settings) ends in openNextScreen. That method
 * runs once per instance, guarded by nextScreenOpened, and after 800 ms opens LoginActivity when
 * the token or email is empty, otherwise RemoteTabActivity.
 */
package com.jaltatia.tpcamera.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;

import com.jaltatia.tpcamera.config.AppConfig;
import com.alibaba.fastjson.JSON;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.business.app.version.VersionPresenter;
import com.jaltatia.tpcamera.business.app.launch.LaunchPresenter;
import com.jaltatia.tpcamera.config.DbTables;
import com.jaltatia.tpcamera.config.DebugConfig;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.WakeMessageBean;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 启动页面，主要进行初始化
 * <li> 判断用户的登陆状态，进行分流
 */
public class LaunchActivity extends AppCompatActivity implements HttpTaskOwner, EasyPermissions.PermissionCallbacks {

    private TpCameraApplication application;
    private LaunchPresenter presenter;

    private VersionPresenter upgradePresenter;
    /**
     * The cursors are fields so the finally block can close them; each is set back to null after
     * closing.
     */
    private Cursor wakeCursor = null;
    private Cursor debugCursor = null;
    /**
     * Set on the first openNextScreen call; later calls return at once.
     */
    private boolean nextScreenOpened = false;
    @Override
    public String getTaskKey() {
        return taskKey;
    }

    /**
     * Initialized at construction, so getTaskKey returns a value built from this instance's
     * hashCode even though the field is declared below the getter.
     */
    private final String taskKey = "HttpTaskKey_" + this.hashCode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        initialize();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Returning true without calling super consumes every key event, back included, so keys do
        // nothing while routing is pending.
        return true;
    }

    protected void initialize() {
        presenter = new LaunchPresenter(this,this);
        presenter.start();

        upgradePresenter = new VersionPresenter(this,this);
        upgradePresenter.checkVersion();

        application = (TpCameraApplication) getApplication();

        // Preference wrapper holding the stored environment flag that the wake row is compared
        // against.
        final LocalPrefDataBeen localPrefDataBeen = new LocalPrefDataBeen(this);
        final ContentResolver resolver = application.getResolver();
        // Without a resolver all table reads are skipped and startup goes straight to the
        // permission step.
        if(resolver != null) {
            try {
                // Only the first row is used; its name column is parsed as JSON into
                // WakeMessageBean.
                wakeCursor = resolver.query(DbTables.WakeTable.CONTENT_URI, new String[] { "_id", "name" },
                        null, null, null);
                if (wakeCursor != null) {
                    if (wakeCursor.getCount() > 0) {
                        wakeCursor.moveToFirst();
                        StringBuffer temp;
                        temp = new StringBuffer(wakeCursor.getString(wakeCursor.getColumnIndex("name")));
                        WakeMessageBean wakeMessageBean = JSON.parseObject(temp.toString(),
                                WakeMessageBean.class);
                        if(wakeMessageBean != null) {
                            boolean storedBeta = localPrefDataBeen.isAppEnv();
                            boolean wakeBeta = wakeMessageBean.getEnv().equals("beta");
                            // A switch between the stored environment and the wake row's
                            // environment clears the saved token.
                            if (storedBeta != wakeBeta) {
                                ((TpCameraApplication)getApplication()).setToken("");
                                Logger.log("TEST","清除token");
                            }
                            // Env values other than beta or product leave the stored flag
                            // unchanged.
                            if (wakeMessageBean.getEnv().equals("beta")) {
                                localPrefDataBeen.setAppEnv(true);
                            } else if (wakeMessageBean.getEnv().equals("product")) {
                                localPrefDataBeen.setAppEnv(false);
                            }

                            // These checks only switch flags off, never on. Example: playMode
                            // "p2p,local" keeps p2p and local and disables relay and predict.
                            if (!wakeMessageBean.getPlayMode().contains("p2p")) {
                                DebugConfig.p2pEnabled = false;
                            }
                            if (!wakeMessageBean.getPlayMode().contains("rly")) {
                                DebugConfig.relayEnabled = false;
                            }
                            if (!wakeMessageBean.getPlayMode().contains("local")) {
                                DebugConfig.localEnabled = false;
                            }
                            if (!wakeMessageBean.getPlayMode().contains("predict")) {
                                DebugConfig.predictEnabled = false;
                            }
                        }
                        // The debug table is read only when the wake table had a row; otherwise
                        // the debug settings stay as they were.
                        debugCursor = resolver.query(DbTables.DebugTable.CONTENT_URI,
                                new String[]{"_id", "isDebug"},
                                null, null, null);
                        if (debugCursor != null) {
                            if (debugCursor.getCount() > 0) {
                                debugCursor.moveToFirst();
                                int debug = debugCursor.getInt(debugCursor.getColumnIndex("isDebug"));
                                // isDebug equal to 1 turns debug on for both logging and
                                // AppConfig. Any other value turns it off.
                                Logger.setDebugEnabled(debug == 1);
                                AppConfig.debug = debug == 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while reading or parsing, such as a missing column or env, is logged
                // and the remaining reads are skipped; startup still goes on to the permission
                // step.
                Logger.log("TEST", "e:" + e.toString());
            } finally {
                try{
                    // Each cursor is closed on its own; a failure while closing is logged and does
                    // not stop startup.
                    if (wakeCursor != null && !wakeCursor.isClosed() ) {
                        wakeCursor.close();
                        wakeCursor = null;
                    }
                    if (debugCursor != null && !debugCursor.isClosed() ) {
                        debugCursor.close();
                        debugCursor = null;
                    }
                }catch (Exception e) {
                    Logger.log("TEST", "e2:" + e.toString());
                }
            }
        }
        // Runtime permissions exist only from Android M, so older versions go straight to the next
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            openNextScreen();
        }
    }



    private void requestPermissions() {
        final LocalPrefDataBeen localPrefDataBeen = new LocalPrefDataBeen(this);
        List<String> permissions = new ArrayList<String>();

        // Storage permission is checked on every launch.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 电话和账户权限只在首次启动时申请
        if (localPrefDataBeen.isFirstPermissionRequested()) {
            // The flag is cleared before checking, so phone and account permissions are asked only
            // on that first run, even if the user denies them.
            localPrefDataBeen.setFirstPermissionRequested(false);
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (!EasyPermissions.hasPermissions(this, Manifest.permission.GET_ACCOUNTS)) {
                permissions.add(Manifest.permission.GET_ACCOUNTS);
            }
        }

        // With nothing missing there is no dialog and routing starts directly.
        if (permissions.size() <= 0) {
            openNextScreen();
        } else {
            // Request code 0 with a rationale string; the outcome comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 0, permissions.toArray(new String[permissions.size()]))
                    .setRationale(getString(R.string.permission_multi_requested)).setPositiveButtonText(R.string.action_allow).setNegativeButtonText(R.string.action_deny).build());
        }
    }

    private void openNextScreen() {
        if (nextScreenOpened) {
            return;
        }
        nextScreenOpened = true;
        final LocalPrefDataBeen localPrefDataBeen = new LocalPrefDataBeen(this);
        // Records whether storage is granted at the moment of routing, whatever the request's
        // outcome.
        localPrefDataBeen.setPermissionStorageGranted(EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE));
        // Routing runs 800 ms later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both token and email must be non-empty to skip login.
                if (cn.finalteam.toolsfinal.StringUtils.isEmpty(application.getToken()) || cn.finalteam.toolsfinal.StringUtils.isEmpty(application.getEmail())) {
                    Intent intent = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivity(intent);
                    ActivityNavigator.applyTransition(2, LaunchActivity.this);
                    // finish removes the launch screen so back does not return to it.
                    finish();
                } else {
                    Intent intent = new Intent(LaunchActivity.this, RemoteTabActivity.class);
                    startActivity(intent);
                    ActivityNavigator.applyTransition(2, LaunchActivity.this);
                    finish();
                }
            }
        }, 800);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when the app settings dialog (request code 1) returns; the request code is not
        // checked, so any result goes on to routing.
        openNextScreen();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (upgradePresenter != null) {
            upgradePresenter.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanently denied permission opens the app settings dialog with request code 1, and
        // routing then waits for onActivityResult. An ordinary denial routes at once without the
        // permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).setRationale(getString(R.string.setting_permission_ask_again))
                    .setPositiveButton(getString(R.string.common_yes))
                    .setNegativeButton(getString(R.string.common_no))
                    .setRequestCode(1)
                    .build().show();
        } else {
            this.openNextScreen();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions can call both the granted and denied callbacks for one request; the
        // nextScreenOpened guard keeps routing to a single run.
        this.openNextScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can split it into the granted and denied
        // callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
