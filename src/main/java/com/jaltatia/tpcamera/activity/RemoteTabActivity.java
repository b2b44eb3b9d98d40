/*
 * Hosts the two-tab main screen for remote use. The bottom radio group and TabManager stay in
 * step: checking a radio shows the tab keyed by its tag, and a tab change checks the matching
 * radio. During setup it reads push and session state, registers for push or announces an existing
 * registration id, and logs in again with the stored account. Event listeners registered in
 * onInitComplete handle re-login, push subscription and subscribed messages, and releaseResources
 * removes them. On every resume it records storage permission, checks the app version and may show
 * the update dialog, registers crash reporting, while back, home and menu keys minimize or offer
 * an exit.
 */
package com.jaltatia.tpcamera.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gcm.GCMRegistrar;
import com.shared.SharedData;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseFragmentActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseFragmentActivity;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.business.account.login.LoginCallback;
import com.jaltatia.tpcamera.business.account.login.LoginPresenter;
import com.jaltatia.tpcamera.business.app.version.VersionListener;
import com.jaltatia.tpcamera.business.app.version.VersionPresenter;
import com.jaltatia.tpcamera.business.push.SubscribeManager;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.fragment.TabManager;
import com.jaltatia.tpcamera.model.db.AppVersionBeen;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.AppStoreHelper;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

public class RemoteTabActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Public static key string, not read anywhere in this class.
     */
    public static String tabActivityKey = "ActivityTab";

    private final int tabCount = 2;

    /**
     * Created in initData; checkVersion runs on each resume and onDestroy releases the presenter.
     */
    private VersionPresenter versionPresenter;

    /**
     * Cached update dialog; null means the next showUpdateDialog builds a new one.
     */
    private AlertDialog updateDialog;

    /**
     * Text view inside the cached dialog that receives the version log; cleared together with
     * updateDialog.
     */
    private TextView versionLogView;

    /** Toggled by the menu key */
    private boolean exitDialogShown = false;

    /**
     * Set to this activity in initData.
     */
    public Activity hostActivity;

    private String appUserId;

    private String sessionToken;

    /**
     * Push registration id; read in initViews and re-read whenever EVENT_POST_PUSH_INFO arrives.
     */
    private String pushRegistrationId;

    /**
     * Built on each menu press that opens the exit dialog; dismissed in onDestroy.
     */
    public LoadingDialog exitDialog;



    private LoadingDialog pendingDialog;

    /** the part of UI components */
    @BindView(R.id.LocalTab_radio_button0)
    RadioButton mDevicesRadio;

    @BindView(R.id.LocalTab_radio_button1)
    RadioButton mArchivesRadio;

    @BindView(R.id.Localtab_bottombar)
    RadioGroup mRadioGroup;

    @BindView(R.id.rl_remotetab_root)
    ViewGroup mRootView;

    /**
     * Application object cast in initData; source of the token, email, account and password used
     * for login.
     */
    private TpCameraApplication app;

    private TabManager tabManager;

    private LocalPrefDataBeen prefData;

    /**
     * The dialog is built once and reused. Type 2 gets a layout with a back button, and both of
     * its buttons close the dialog. Any other type has no back button, and its update button
     * leaves the dialog open. updateType is captured by the first build, so later calls keep that
     * behaviour until resetUpdateDialog clears the cache.
     */
    private void showUpdateDialog(final AppVersionBeen been){

        final int updateType = been.getAppUpdateType();
        // Only the first call, or the first after resetUpdateDialog, builds the view; later calls
        // reuse it.
        if (null == updateDialog) {
            updateDialog = new AlertDialog.Builder(this).create();
            View updateView;
            if(updateType != 2) {
                updateView = View.inflate(this, R.layout.dialog_force_to_update, null);
                LayoutHelper.adjustLayout(this, (ViewGroup) updateView.findViewById(R.id.root));
            }else {
                updateView = View.inflate(this, R.layout.dialog_update_app, null);
                LayoutHelper.adjustLayout(this, (ViewGroup) updateView.findViewById(R.id.root));

                Button backButton = ((Button)updateView.findViewById(R.id.backButton));
                backButton.setText(R.string.firmware_update_old_no);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        resetUpdateDialog();
                    }
                });
            }

            versionLogView = (TextView) updateView.findViewById(R.id.tipsTextView);
            // Log text can be longer than the view, so a scrolling movement method lets the user
            // scroll it.
            versionLogView.setText(been.getVersionLog());
            versionLogView.setMovementMethod(new ScrollingMovementMethod());

            Button updateNowBtn = (Button)updateView.findViewById(R.id.updateButton);
            updateNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppStoreHelper.openAppStore(RemoteTabActivity.this);
                    if(updateType == 2) {
                        updateDialog.dismiss();
                        resetUpdateDialog();
                    }
                }
            });
            // AlertDialog installs its own layout when first shown, so the custom view is set
            // after show to replace it; setting it before show would be overwritten.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
            updateDialog.setContentView(updateView);
        }else {
            // Reuse path: only the log text changes, the buttons keep the behaviour from the first
            // build.
            versionLogView.setText(been.getVersionLog());
            updateDialog.show();
        }
    }


    /***********************************************************************************************
     * life cycle methods
     **********************************************************************************************/

    private void checkFirstTab() {
        // Checked before the listener is attached, so this initial check does not call showTab.
        mDevicesRadio.setChecked(true);
    }

    private void listenForTabChanges() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initLayout() {
        // Layout must be set before the bound views are used in initViews.
        setContentView(R.layout.fragment_tab);
    }

    @Override
    protected void initData() {
        super.initData();

        hostActivity = this;

        prefData = TpCameraApplication.getLocalPref();
        prefData.setExit(true);

        app = (TpCameraApplication) getApplication();
        // Clears the camera-binding flag each time this screen is set up.
        TpCameraApplication.setBindingCamera(false);

        tabManager = new TabManager(getSupportFragmentManager());
        versionPresenter = new VersionPresenter(RemoteTabActivity.this, this);
        versionPresenter.setListener(new VersionListener(){

            @Override
            public void onVersionError(int errorCode, String message) {

                // Only an expired-login error is acted on; other version errors are ignored.
                if (ErrorCodes.isLoginExpired(errorCode)) {
                    logoutWithToast();
                }
            }

            @Override
            public void onNewVersion(AppVersionBeen version) {

                // A dialog needs a live window, so a result arriving after the activity reached
                // DESTROY shows nothing.
                if (TPBaseFragmentActivity.FragmentActivityState.DESTROY != RemoteTabActivity.this.state) {
                    showUpdateDialog(version);
                }
            }
            @Override
            public void onNoUpdate(String message) {

            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutHelper.adjustLayout(this, mRootView);

        // Order matters: the first radio is checked and only then does the group start reporting
        // changes.
        checkFirstTab();
        listenForTabChanges();

        mDevicesRadio.setTypeface(LayoutHelper.getTypeface(this));
        mArchivesRadio.setTypeface(LayoutHelper.getTypeface(this));

        // Tags are the keys that onCheckedChanged passes to tabManager.showTab.
        mDevicesRadio.setTag("devices");
        mArchivesRadio.setTag("archives");

        // 使用默认tab
        tabManager.init();
        // Syncs the radios when TabManager changes tab; setChecked fires onCheckedChanged, which
        // calls showTab for the same tag.
        tabManager.setOnTabChangeListener(new TabManager.OnTabChangeListener() {

            @Override
            public void onTabChanged(int position) {
                if (position == 0) {
                    mDevicesRadio.setChecked(true);

                } else if (position == 1) {
                    mArchivesRadio.setChecked(true);

                }
            }
        });

        // Starts the shared item list empty each time the views are set up.
        SharedData.items = new ArrayList<>();

        appUserId = AppConfig.appUserId;
        sessionToken = app.getToken();

        pushRegistrationId = GCMRegistrar.getRegistrationId(getApplicationContext());

        try {
            GCMRegistrar.checkDevice(getApplicationContext());
            GCMRegistrar.checkManifest(getApplicationContext());
            // An empty registration id means this device has none yet, so it registers; otherwise
            // the existing id is announced through EventCenter.postPushInfo.
            if (pushRegistrationId.equals("")) {
                GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
            } else {

                EventCenter.postPushInfo();
            }
        } catch (Exception ex) {
        }

        // Logs in again with the stored email and password; only an expired-login failure leads to
        // logout, the other callbacks do nothing.
        LoginPresenter loginPresenter = new LoginPresenter(this, this);
        loginPresenter.setCallback(new LoginCallback() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginFailed(int errorCode, String message) {
                if (ErrorCodes.isLoginExpired(errorCode)) {
                    logoutWithToast();
                }
            }

            @Override
            public void onLoginSuccess(String message) {
            }

            @Override
            public void onLoginFinish() {
            }
        });

        loginPresenter.login(app.getEmail(), app.getPassword());
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();

        // Registered under the class simple name, the same key releaseResources uses to remove it.
        EventCenter.getInstance().register("TAB_RELOGIN", RemoteTabActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);

                reLogin();

                return false;
            }
        });

        EventCenter.getInstance().register("EVENT_POST_PUSH_INFO", getClass().getSimpleName(), new EventListener() {


            @Override
            public Boolean onEvent(Event event) {

                // Re-reads the id when the event arrives, so an id obtained after initViews is the
                // one subscribed.
                pushRegistrationId = GCMRegistrar.getRegistrationId(RemoteTabActivity.this.getApplicationContext());
                SubscribeManager.subscribe(appUserId, pushRegistrationId, app, RemoteTabActivity.this);

                return super.onEvent(event);
            }
        });

        EventCenter.getInstance().register("EVENT_GET_SUBSCRIBE_MSG", getClass().getSimpleName(), new EventListener() {

            @Override
            public Boolean onEvent(Event event) {

                SubscribeManager.getSubscribeMessage(appUserId, pushRegistrationId, sessionToken, RemoteTabActivity.this);
                return super.onEvent(event);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back press moves the whole task to the background instead of finishing, and records that
        // the app was minimized.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            moveTaskToBack(true);
            prefData.setMinimize(true);

            ActivityNavigator.applyTransition(1, this);
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) {
            // home click
            moveTaskToBack(true);
            prefData.setMinimize(true);
        }

        // Menu toggles exitDialogShown: a press while it is false builds and shows a new exit
        // dialog, a press while it is true only resets the flag.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            if (exitDialogShown) {
                exitDialogShown = false;
            } else {
                exitDialogShown = true;
                exitDialog = new LoadingDialog(this, 7);
                exitDialog.setButton(R.string.action_exit, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Exit sends the task back, closes the dialog, marks the exit preference
                        // and finishes through exitApp.
                        moveTaskToBack(true);
                        exitDialog.dismiss();
                        prefData.setExit(true);
                        exitApp();
                    }
                }).show();
            }
        }
        // Back and menu are always consumed here, so the superclass never sees them and back never
        // finishes the activity; home falls through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        EventCenter.getInstance().unregister("TAB_RELOGIN", RemoteTabActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_POST_PUSH_INFO", RemoteTabActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_GET_SUBSCRIBE_MSG", RemoteTabActivity.class.getSimpleName());
    }

    // 监听底部radio button的选中事件
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id to its tag; any other id is ignored.
        switch (checkedId) {
            case R.id.LocalTab_radio_button0:// devices
                tabManager.showTab((String) mDevicesRadio.getTag());
                break;

            case R.id.LocalTab_radio_button1:// Archives
                tabManager.showTab((String) mArchivesRadio.getTag());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reaching this running activity is also recorded as minimized.
        prefData.setMinimize(true);
        super.onNewIntent(intent);
    }


    @Override
    protected void onPause() {

        prefData.setMinimize(true);
        super.onPause();
    }

    @Override
    public void onResume(){

        // Stores whether read access to external storage is currently granted, through a fresh
        // preference object.
        LocalPrefDataBeen prefer = new LocalPrefDataBeen(this);
        prefer.setPermissionStorageGranted(EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE));

        // Version is checked on every resume; results come back through the listener set in
        // initData.
        versionPresenter.checkVersion();

        initHockeyApp();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before destruction so none outlive the activity's window.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        // Clears the minimized mark, unlike onPause and key handling which set it.
        prefData.setMinimize(false);
        // Null check guards a destroy that happens before initData created the presenter.
        if (versionPresenter != null) {
            versionPresenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Broadcasts the EXITAPP action and then finishes through the superclass's finish().
     */
    private void exitApp(){

        Intent homeIntent = new Intent();
        // Broadcasts the EXITAPP action for any receiver registered for it, before this activity
        // finishes.
        homeIntent.setAction("EXITAPP");
        sendBroadcast(homeIntent);
        super.finish();

    }

    /**
     * Dropping the cache makes the next showUpdateDialog rebuild the view, using that call's
     * update type.
     */
    private void resetUpdateDialog(){

        updateDialog = null;
        versionLogView = null;
    }

    private void reLogin(){
        // Sends a login request, then calls logout(true) at once without waiting for the login
        // result.
        AccountApi.login(AppConfig.appUserId, app.getAccount(), app.getPassword(), null, this);
        logout(true);
    }

    private void initHockeyApp() {
        // Registers crash reporting with the configured URL and app id; called on every resume.
        net.hockeyapp.android.CrashManager.register(this, AppConfig.crashReportUrl(), AppConfig.HOCKEYAPP_APP_ID, null);
    }
}
