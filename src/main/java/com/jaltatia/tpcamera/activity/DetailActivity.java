/*
 * Shows and edits the settings of the app's current camera: name, online state, WiFi, IP, MAC,
 * LED, playback volume, time zone and firmware, and it can remove the device from the account.
 * initViews sets the shared fields (app, camera, audioManager, ledBusy) and starts the time zone
 * fetch, and initData then binds listeners using those fields, so it relies on initViews having
 * run first. onInitComplete registers event listeners that redraw through showCameraInfo while the
 * screen is resumed, and onResume redraws once more to pick up missed updates. Taps go through
 * onClick and onCheckedChanged to toggleLed, handleFirmwareClick/checkFirmwareUpdate and
 * deleteDevice. Their network callbacks check the activity state before touching views. The static
 * TpCameraApplication.selectedTimeZoneIndex is shared with the time zone listener and onStop.
 */
package com.jaltatia.tpcamera.activity;

import network.ApiResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;

import cn.finalteam.toolsfinal.StringUtils;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.business.cloud.DeviceInfoParser;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.device.led.LedControlBusiness;
import com.jaltatia.tpcamera.business.device.timezone.TimeZoneBusiness;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.TimeZoneInfoBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.model.db.DeviceBasicBeen;
import com.jaltatia.tpcamera.model.db.FirewareBeen;
import com.jaltatia.tpcamera.model.db.ModelBeen;
import com.jaltatia.tpcamera.model.function.DateTimeOperateBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.VersionUtils;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener; onClick and onCheckedChanged pick the
 * action by view id.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Kept so that showFirmwareUpdateDialog does not build a second dialog while this one is still
     * showing.
     */
    private AlertDialog firmwareDialog;
    /**
     * Set by checkFirmwareUpdate and cleared in both of its callbacks. While it is true,
     * handleFirmwareClick starts no second check or spinner.
     */
    private boolean checkingFirmware = false;
    /**
     * Assigned in initViews. It supplies the current camera, the current device id, the token and
     * the username used by the requests below.
     */
    private TpCameraApplication app;

    @BindView(R.id.textView_new)
    TextView mNewFirmwareTextView;
    @BindView(R.id.textView_upgrading)
    TextView mUpgradingFirewareTextView;
    @BindView(R.id.tv_default_name)
    TextView mDefaultName;
    @BindView(R.id.tv_wifiname)
    TextView mTopWifiName;
    @BindView(R.id.tv_top_name)
    TextView mTopName;
    @BindView(R.id.tv_mac_address)
    TextView mTopMac;
    @BindView(R.id.tv_ip_address)
    TextView mTopIp;
    @BindView(R.id.tv_online_state)
    TextView mTopState;

    @BindView(R.id.iv_device_icon)
    ImageView mDeviceIconImageView;
    @BindView(R.id.ll_setting_root)
    ViewGroup mRootView;

    @BindView(R.id.button_back)
    ImageButton mBackButton;

    @BindView(R.id.rl_setting_camera_name)
    RelativeLayout mCameraName;

    @BindView(R.id.rl_me_head)
    RelativeLayout mMeHeadLayout;

    @BindView(R.id.fl_setting_top)
    LinearLayout mTopLayout;

    @BindView(R.id.rl_volume)
    RelativeLayout mVolumeLayout;

    @BindView(R.id.rl_seekbar)
    RelativeLayout mRLAudioSeekbar;

    @BindView(R.id.seekBar_recordview)
    SeekBar mAudioConfigSeekbar;

    @BindView(R.id.tb_led)
    ToggleButton mLedToogle;

    @BindView(R.id.rl_timezone)
    RelativeLayout mRLTimezone;

    @BindView(R.id.rl_firmware)
    RelativeLayout mFirmwareConfig;

    @BindView(R.id.tv_firmware_info)
    TextView mFirmwareInfoTextView;

    @BindView(R.id.btn_delete_device)
    Button mDeleteButton;

    @BindView(R.id.iv_arrow)
    ImageView mFirmwareArrowImageView;

    @BindView(R.id.iv_firmware)
    ImageView mCheckFirmwareImageView;

    /**
     * Its children are signal icons addressed by the index from toSignalLevel, and showWifiSignal
     * makes exactly one of them visible.
     */
    @BindView(R.id.fl_wifistrength)
    FrameLayout mWIfiStrenghLayout;

    @BindView(R.id.tv_timezone_info)
    TextView mTimezoneInfo;

    /**
     * Obtained in initViews and used both to size the volume seekbar and to apply its changes to
     * the music stream.
     */
    private AudioManager audioManager;
    /**
     * Decided once in initViews by TimeZoneBusiness. When false, the time zone row is never made
     * visible here and no fetch is made.
     */
    private boolean timezoneSupported;
    /**
     * Filled by TimeZoneInfoBeen.setTimeZone before the fetch. Its indices are the values stored
     * in selectedTimeZoneIndex.
     */
    private ArrayList<TimeZoneInfoBeen> timeZoneList = new ArrayList<>();
    private DateTimeOperateBeen dateTimeOperate;
    private TimeZoneBusiness timeZoneBusiness;

    /**
     * Re-read from app.getCurrentCamera() in initViews, initData, showCameraInfo and the load
     * listeners. Only showCameraInfo checks it for null; the other methods assume a current camera
     * exists.
     */
    private CameraBeen camera;
    /**
     * Created in initViews. deleteDevice shows it for the removal request, and both removal
     * callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to this in initViews and used as the context for toasts, dialogs and navigation.
     */
    private Activity hostActivity;

    // Maps a WiFi strength value to the index of the signal icon to show
    private int toSignalLevel(int ss) {
        // Worked values: 0 gives 0, 1 to 25 give 1, 26 to 50 give 2, 51 to 75 give 3, and 76 to
        // 100 give 4; for example, (60 - 1) / 25 + 1 = 3.
        return ss == 0 ? 0 : (ss - 1) / 25 + 1;
    }

    /**
     * Inserts a dash after every two characters by recursing on the rest of the string. For
     * example, "A1B2C3" becomes "A1-" plus the result for "B2C3", which gives "A1-B2-C3". An odd
     * length leaves a single character at the end: "ABC" becomes "AB-C".
     */
    private String formatMacAddress(String macStr) {
        // Null and empty input both become "", so the length check below is safe and the result is
        // "".
        if (StringUtils.isEmpty(macStr))
            macStr = "";

        if (macStr.length() > 2)
            return macStr.substring(0, 2) + "-" + formatMacAddress(macStr.substring(2));
        else
            return macStr;
    }

    /**
     * Builds and shows the forced-update dialog only when no earlier instance is still on screen,
     * so repeated taps do not stack dialogs.
     */
    private void showFirmwareUpdateDialog(final CameraBeen camera) {
        if (firmwareDialog == null || !firmwareDialog.isShowing()) {
            firmwareDialog = new AlertDialog.Builder(this).create();
            View firmwareDialogView = View.inflate(this, R.layout.dialog_firmware_update, null);

            ((ImageView) firmwareDialogView.findViewById(R.id.iconImageView)).setImageResource(R.drawable.ic_need_force_update);

            // NC220 and NC200 cameras get a tip that names the build to install, chosen by the
            // first version threshold that VersionUtils.isLower reports the current version is
            // below. Every other type gets the generic tip.
            String tips = null;
            TextView tipsTextView = (TextView) firmwareDialogView.findViewById(R.id.tipsTextView);
            if (camera.getType().startsWith("NC220")) {
                // Example: an NC220 on 1.1.5 is below 1.1.7 and gets the "_b" build, while one on
                // 1.1.9 is below only 1.1.12 and gets the "_a" build.
                if (VersionUtils.isLower(camera.getFirmwareVersion(), "1.1.7")) {
                    tips = String.format(getString(R.string.device_needs_to_update), "NC220_v1.1.12_160321_b", "NC220");
                } else if (VersionUtils.isLower(camera.getFirmwareVersion(), "1.1.12")) {
                    tips = String.format(getString(R.string.device_needs_to_update), "NC220_v1.1.12_160321_a", "NC220");
                }
            } else if (camera.getType().startsWith("NC200")) {
                if (VersionUtils.isLower(camera.getFirmwareVersion(), "2.1.3")) {
                    tips = String.format(getString(R.string.device_needs_to_update), "NC200_v2.1.7_160315_b", "NC200");
                } else if (VersionUtils.isLower(camera.getFirmwareVersion(), "2.1.7")) {
                    tips = String.format(getString(R.string.device_needs_to_update), "NC200_v2.1.7_160315_a", "NC200");
                }
            } else {
                tips = getString(R.string.new_firmware_update_tips);
            }
            tipsTextView.setText(Html.fromHtml(tips));

            Button okButton = (Button) firmwareDialogView.findViewById(R.id.mButton);
            okButton.setText(R.string.common_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firmwareDialog.dismiss();
                }
            });
            // Only the OK button closes the dialog; a tap outside it does not.
            firmwareDialog.setCanceledOnTouchOutside(false);
            firmwareDialog.show();

            // The custom view is set after show(), because an AlertDialog lays out its own content
            // when it is first shown and would replace a view set earlier.
            firmwareDialog.setContentView(firmwareDialogView);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void releaseResources() {
        // Drops the four listeners that onInitComplete registered, using the same name key.
        // getClass().getSimpleName() used for the time zone listener gives this same string for
        // this class.
        super.releaseResources();
        EventCenter.getInstance().unregister("EVENT_LOADDETAIL_SUCESS", DetailActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_LOADFIREWARE_SUCESS", DetailActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("CAMERA_UPGRADE", DetailActivity.class.getSimpleName());
        EventCenter.getInstance().unregister("EVENT_DEVICE_DETAIL_TIMEZONE_UPDATED", DetailActivity.class.getSimpleName());
    }

    /**
     * Writes each progress value straight into the music stream, with flag 0 so that no system
     * volume UI appears. fromUser is ignored, so a progress change from code also changes the
     * volume.
     */
    private SeekBar.OnSeekBarChangeListener volumeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onProgressChanged(SeekBar arg0, int progress,
                                      boolean fromUser) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    };

    /**
     * The LED toggle and the volume seekbar follow the camera's online state, as set in
     * showCameraInfo.
     */
    private void setControlsEnabled(boolean enabled) {
        mLedToogle.setEnabled(enabled);
        mAudioConfigSeekbar.setEnabled(enabled);
    }

    /**
     * Created on the first toggle with the camera object current at that moment, and reused for
     * every later toggle.
     */
    private LedControlBusiness ledBusiness;
    /**
     * Created in initViews before any toggle or refresh can read it.
     */
    private AtomicBoolean ledBusy;

    /**
     * Runs after the toggle already shows newState. On failure it is switched back, and on success
     * the new state is recorded on the camera.
     */
    private void toggleLed(final boolean newState) {
        if (ledBusiness == null) {
            ledBusiness = new LedControlBusiness(camera, this);
        }
        // While ledBusy is true, showCameraInfo leaves the toggle alone, so a refresh cannot
        // overwrite the state the user just chose. onSuccess and the non-auth failure path clear
        // it again. On an auth error only handleAuthError runs, and ledBusy and the disabled
        // toggle are left as they are.
        ledBusy.set(true);
        mLedToogle.setEnabled(false);

        ledBusiness.setLedState(newState, new ApiCallbacks.ResultCallback() {
            @Override
            public void onFailure(int errCode, String message) {
                // Callbacks can arrive after the screen is gone. Once the screen is destroyed,
                // both results are dropped so that no view of a finished activity is touched.
                if (TPBaseActivity.ActivityState.DESTROY != state) {
                    if (ErrorCodes.isLoginExpired(errCode)) {
                        forceLogout();
                    } else {
                        // Flips the toggle back to the state the camera still has, because the
                        // toggle already displayed the requested one.
                        mLedToogle.setChecked(!newState);
                        mLedToogle.setEnabled(true);
                        ledBusy.set(false);
                        ToastUtils.showText(
                                getResources().getString(R.string.settings_change_led_failed), hostActivity);
                    }
                }
            }

            @Override
            public void onSuccess(String message) {
                if (TPBaseActivity.ActivityState.DESTROY != state) {
                    // Updates the local copy, then hands it to the app, so that later
                    // app.getCurrentCamera() reads return the new LED state.
                    camera.setLedState(newState);
                    mLedToogle.setEnabled(true);
                    ledBusy.set(false);
                    app.updateCameraInfo(camera);
                }
            }
        });
    }

    /**
     * Re-reads the current camera and redraws the screen from it. It is called from onResume and
     * from the two load-success listeners. Nothing happens if there is no current camera.
     */
    private void showCameraInfo() {
        camera = app.getCurrentCamera();
        if (camera != null) {
            mTopName.setText(camera.getDeviceName());
            mDefaultName.setText(camera.getName());

            // An online flag of exactly 1 counts as online; any other value disables the LED and
            // volume controls.
            if (1 == camera.getIsOnline()) {
                mTopState.setText(getResources().getString(R.string.state_online));
                setControlsEnabled(true);
            } else {
                mTopState.setText(getResources().getString(R.string.state_offline));
                setControlsEnabled(false);
            }

            // Without detail data, the WiFi, IP, MAC, LED and firmware views keep whatever they
            // showed before.
            if (camera.getHasDetail()) {
                mTopWifiName.setText(camera.getWifiName());

                // 这里可以显示Signal
                showWifiSignal();

                // 在这可以显示IP地址
                mTopIp.setText(camera.getIIP());

                // 在这可以显示MAC地址
                // The stored MAC keeps its dashes; the display inserts its own.
                mTopMac.setText(formatMacAddress(camera.getMac() == null ? null : camera.getMac().replace("-", "")));

                if (!ledBusy.get()) {
                    mLedToogle.setChecked(camera.getLedState());
                }

                final String sysState = camera.getSysState();
                // With newer firmware available, the label depends on sysState: any non-empty
                // value other than "normal", compared without case, counts as upgrading. For
                // example, "upgrading" shows the upgrading label, while null, "" or "NORMAL" show
                // the new-firmware label.
                if (1 == camera.getHasNewerVersion()) {
                    // 有最新的固件更新
                    mFirmwareInfoTextView.setVisibility(View.GONE);
                    mFirmwareArrowImageView.setVisibility(View.VISIBLE);

                    if (sysState != null && !sysState.isEmpty() && !sysState.equalsIgnoreCase("normal")) {
                        mNewFirmwareTextView.setVisibility(View.GONE);
                        mUpgradingFirewareTextView.setVisibility(View.VISIBLE);
                        mCheckFirmwareImageView.setVisibility(View.GONE);
                    } else {
                        mNewFirmwareTextView.setVisibility(View.VISIBLE);
                        mUpgradingFirewareTextView.setVisibility(View.GONE);
                        mCheckFirmwareImageView.setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE keeps the arrow's space in the row. The info text is replaced only
                    // when the camera has a non-null value, otherwise it keeps its earlier text.
                    mNewFirmwareTextView.setVisibility(View.GONE);
                    mFirmwareArrowImageView.setVisibility(View.INVISIBLE);
                    if (camera.getFwr_complete_info() != null) {
                        mFirmwareInfoTextView.setText(camera.getFwr_complete_info());
                    }
                }
            }
        }
    }

    // Shows only the signal icon that matches the camera's WiFi strength
    private void showWifiSignal() {
        // Every child is hidden first, then only the matching one is shown.
        for (int i = 0; i < mWIfiStrenghLayout.getChildCount(); ++i)
            mWIfiStrenghLayout.getChildAt(i).setVisibility(View.GONE);

        // Example: a strength of 60 maps to index 3, so only the fourth child stays visible.
        mWIfiStrenghLayout.getChildAt(toSignalLevel(camera.getWifiStrength())).setVisibility(View.VISIBLE);
    }

    /**
     * Called only for an online camera that needs no forced upgrade. isShown is true only when the
     * label and all its ancestors are visible.
     */
    private void handleFirmwareClick() {
        // The branch depends on which firmware label showCameraInfo made visible. Changing those
        // visibility rules changes what a tap does.
        if (mNewFirmwareTextView.isShown()) {
            launchClass(hostActivity, NewFirmwareActivity.class);
            ActivityNavigator.applyTransition(2, hostActivity);
        } else if (mUpgradingFirewareTextView.isShown()) {
            ToastUtils.show(R.string.settings_upgrading, hostActivity);
        } else if (!checkingFirmware) {
            // The third branch is a manual check. The firmware icon spins until a
            // checkFirmwareUpdate callback clears it, and the listener hides the info text while
            // it spins.
            final Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_forever);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setAnimationListener(new FirmwareInfoAnimationListener());
            mCheckFirmwareImageView.setVisibility(View.VISIBLE);
            mCheckFirmwareImageView.startAnimation(rotateAnim);
            // The spinner starts before the request so that it runs for the whole call. Both
            // callbacks clear the animation and hide the icon.
            checkFirmwareUpdate();
        }
    }

    /**
     * Deletion is refused while upgrading, using the same sysState rule as showCameraInfo: null,
     * empty or "normal" counts as not upgrading.
     */
    private void confirmDeleteDevice() {
        String sysState = camera.getSysState();
        if (sysState != null && !sysState.isEmpty() && !sysState.equalsIgnoreCase("normal")) {
            ToastUtils.show(R.string.settings_upgrading, hostActivity);
        } else {
            LoadingDialog confirmingDialog = new LoadingDialog(hostActivity, 4);
            confirmingDialog.setTitle(R.string.action_delete)
                    .setMessage(R.string.dialog_delete_device_msg)
                    .setPositiveButton(R.string.action_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent only from the dialog's positive button; the
                            // cancel button passes a null listener.
                            deleteDevice();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null).show();
        }
    }

    /**
     * Builds the check from the stored DeviceBasicBeen for the camera's device id: firmware and
     * hardware ids, OEM id and current firmware version, sent with the account token. A stored
     * record for that id must exist.
     */
    private void checkFirmwareUpdate() {
        checkingFirmware = true;
        final DeviceBasicBeen basicBeen = DaoImp.getBasicBeen(camera.getDeviceId());
        final String firmwareName = basicBeen.getCur_fwId();
        String hardwareName = basicBeen.getCur_hwId();
        String serverUrl = AppConfig.cloudUrl;
        AccountApi.checkFirmware(serverUrl, app.getToken(), basicBeen.getDeviceId(), firmwareName, hardwareName, basicBeen.getOemId(), basicBeen.getCur_fwVer(), new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // The flag is cleared before the state check, so a later tap can start a new check
                // even if the screen was paused while this request ran.
                checkingFirmware = false;

                // The spinner is cleared only while resumed. An expired login logs the user out,
                // and other errors only stop the spinner.
                if (TPBaseActivity.ActivityState.RESUME == state) {
                    mCheckFirmwareImageView.clearAnimation();
                    mCheckFirmwareImageView.setVisibility(View.GONE);
                    if (ErrorCodes.isLoginExpired(errCode))
                        forceLogout();
                }
            }

            @Override
            public void onSuccess(ApiResponse response, String result) {
                checkingFirmware = false;

                FirewareBeen firmware = DeviceInfoParser.parseFirmware(camera.getDeviceId(), firmwareName, result);
                if (firmware == null) {
                    // No newer firmware: drop any stored firmware record
                    DaoImp.DeleteFireWareBeen(camera.getDeviceId());
                    if (TPBaseActivity.ActivityState.RESUME == state)
                        mCheckFirmwareImageView.clearAnimation();
                    // This toast is shown whatever the activity state is; only the view updates
                    // are limited to the resumed state.
                    ToastUtils.show(R.string.settings_fireware_newest, hostActivity);
                } else {
                    // Newer firmware is stored by device id for other screens to read.
                    DaoImp.saveFireWareBeen(firmware);
                    if (TPBaseActivity.ActivityState.RESUME == state)
                        mCheckFirmwareImageView.clearAnimation();
                }

                // Listeners are notified whether the firmware record was saved or deleted.
                EventCenter.notifyFirmwareChanged();
                if (TPBaseActivity.ActivityState.RESUME == state)
                    mCheckFirmwareImageView.setVisibility(View.GONE);
            }
        }, this
        );
    }

    /**
     * Shows the loading dialog and asks the cloud to remove the current device from the account,
     * using the token and the username.
     */
    private void deleteDevice() {
        if (loadingDialog != null) {
            loadingDialog.setLoadingText(this.getString(R.string.common_deleting_long));
            loadingDialog.show();
        }

        String serverUrl = AppConfig.cloudUrl;
        String accountId = app.getToken();
        String accountName = app.getUsername();
        String deviceId = camera.getDeviceId();
        AccountApi.removeDevice(serverUrl, accountId, accountName, deviceId, new ApiCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                if (DetailActivity.this.state != TPBaseActivity.ActivityState.DESTROY) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    if (ErrorCodes.isLoginExpired(errCode)) {
                        forceLogout();
                    } else if (ErrorCodes.isDeviceNotFound(errCode)) {
                        DaoImp.deleteBasicBeen(app.getCurrentDeviceId());
                        EventCenter.notifyDeviceDeleted();
                        ToastUtils.show(R.string.settings_delete_device_success, DetailActivity.this);
                        finish();
                    } else {
                        ToastUtils.show(R.string.settings_delete_device_failed, DetailActivity.this);
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse response, String result) {
                if (DetailActivity.this.state != TPBaseActivity.ActivityState.DESTROY) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The local record is removed by the app's current device id, and then
                    // listeners are told about the deletion before the screen closes.
                    DaoImp.deleteBasicBeen(app.getCurrentDeviceId());
                    EventCenter.notifyDeviceDeleted();
                    ToastUtils.show(R.string.settings_delete_device_success, DetailActivity.this);
                    finish();
                    ActivityNavigator.applyTransition(1, DetailActivity.this);
                }
            }
        }, this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the camera set in initViews. A device name with no known model falls back to the
        // NC220 large logo.
        final ModelBeen model = ModelBeen.createModel(camera.getDeviceName());
        if (model == null) {
            mDeviceIconImageView.setImageResource(R.drawable.logo_large_nc220);
        } else {
            mDeviceIconImageView.setImageResource(model.getLargeLogo());
        }

        mLedToogle.setOnCheckedChangeListener(this);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The maximum is set before the progress, because SeekBar clamps progress to its maximum.
        // For example, with a stream maximum of 15 and a current volume of 7, the bar shows 7 of
        // 15.
        mAudioConfigSeekbar.setMax(maxVolume);
        mAudioConfigSeekbar.setProgress(currentVolume);
        // The listener is attached after the initial progress is set, so starting the screen does
        // not write the same volume back.
        mAudioConfigSeekbar.setOnSeekBarChangeListener(volumeListener);

        mBackButton.setOnClickListener(this);
        mCameraName.setOnClickListener(this);

        mFirmwareConfig.setOnClickListener(this);

        mDeleteButton.setOnClickListener(this);

        mRLTimezone.setOnClickListener(this);
        camera = app.getCurrentCamera();
    }

    @Override
    protected void initViews() {
        // The fields set below are read by initData, showCameraInfo and the listeners, so they
        // have to be ready before those run.
        super.initViews();

        hostActivity = this;
        app = ((TpCameraApplication) getApplication());
        camera = app.getCurrentCamera();

        loadingDialog = new LoadingDialog(hostActivity, 1);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Dereferences the current camera directly, so a current camera must exist when this
        // screen opens.
        mFirmwareInfoTextView.setText(camera.getFwr_complete_info());

        timeZoneBusiness = new TimeZoneBusiness(camera, this);
        timezoneSupported = timeZoneBusiness.isSupported();

        dateTimeOperate = new DateTimeOperateBeen();

        // ledBusy is created here, and both toggleLed and showCameraInfo read it.
        ledBusy = new AtomicBoolean(false);

        if (timezoneSupported) {
            mRLTimezone.setVisibility(View.VISIBLE);
            // The list is filled before the request, so the response's area can be matched against
            // it.
            TimeZoneInfoBeen.setTimeZone(timeZoneList, app);

            timeZoneBusiness.getTimeZone(new ApiCallbacks.LoadCallback() {

                // A failed fetch leaves the time zone text unchanged.
                @Override
                public void onFailure(int errCode, String errMsg) {
                }

                @Override
                public void onSuccess(String response) {
                    if (DetailActivity.this.state != TPBaseActivity.ActivityState.DESTROY) {
                        Logger.debug("Timezone", "Success:\t" + response);
                        // The start value is outside every index, so when no area matches, the
                        // range check below fails. For example, with three entries and no match,
                        // pos stays Integer.MAX_VALUE and the raw area and GMT from the response
                        // are shown.
                        int pos = Integer.MAX_VALUE;
                        try {
                            JSONObject rootObj = new JSONObject(response);
                            // The get_time_zone value is read with getString and then parsed again
                            // as its own object.
                            JSONObject responseObj = new JSONObject(rootObj.getString("get_time_zone"));
                            TimeZoneInfoBeen timezoneInfo = new TimeZoneInfoBeen();

                            // optString returns a default instead of throwing, so a response
                            // without area or timezone still produces an entry.
                            timezoneInfo.setArea(responseObj.optString("area"));
                            timezoneInfo.setGmt(responseObj.optString("timezone"));

                            for (int i = 0; i < timeZoneList.size(); i++) {
                                if (timeZoneList.get(i).getArea().equals(timezoneInfo.getArea())) {
                                    pos = i;
                                    break;
                                }
                            }
                            if (pos > -1 && pos < timeZoneList.size()) {
                                // The matched index is stored in selectedTimeZoneIndex. The
                                // EVENT_DEVICE_DETAIL_TIMEZONE_UPDATED listener reads it back as
                                // an index into timeZoneList.
                                TpCameraApplication.selectedTimeZoneIndex = pos;
                                // In the CN locale the alias is shown before the GMT offset;
                                // everywhere else the area name is shown before it.
                                if (Locale.getDefault().getCountry().equals("CN")) {
                                    mTimezoneInfo.setText(timeZoneList.get(
                                            TpCameraApplication.selectedTimeZoneIndex).getAlias()
                                            + " " + timeZoneList.get(
                                            TpCameraApplication.selectedTimeZoneIndex).getGmt());
                                } else {
                                    mTimezoneInfo.setText(timeZoneList.get(
                                            TpCameraApplication.selectedTimeZoneIndex).getArea()
                                            + " " + timeZoneList.get(
                                            TpCameraApplication.selectedTimeZoneIndex).getGmt());

                                }

                            } else {
                                mTimezoneInfo.setText(timezoneInfo.getArea() + " " + timezoneInfo.getGmt());
                            }


                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the time zone text keeps its
                            // earlier value.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onInitComplete() {
        super.onInitComplete();

        EventCenter.getInstance().addEvent("EVENT_LOADDETAIL_SUCESS");
        EventCenter.getInstance().register("EVENT_LOADDETAIL_SUCESS", DetailActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);
                Logger.debug("registDetailLoadSucess");
                // Updates only redraw while the screen is resumed. onResume calls showCameraInfo,
                // which picks up anything missed while paused.
                if (TPBaseActivity.ActivityState.RESUME == state) {
                    camera = app.getCurrentCamera();
                    showCameraInfo();
                }
                return false;
            }
        });

        EventCenter.getInstance().addEvent("EVENT_LOADFIREWARE_SUCESS");
        EventCenter.getInstance().register("EVENT_LOADFIREWARE_SUCESS", DetailActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);
                if (TPBaseActivity.ActivityState.RESUME == state) {
                    camera = app.getCurrentCamera();
                    showCameraInfo();
                }
                return false;
            }
        });

        // Marks the stored detail record as upgrading, switches the firmware labels and closes the
        // screen, all only while resumed.
        EventCenter.getInstance().register("CAMERA_UPGRADE", DetailActivity.class.getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                super.onEvent(event);
                if (TPBaseActivity.ActivityState.RESUME == state) {
                    Logger.log("CAMERA_UPGRADE");
                    DaoImp.getDetailBeen(camera.getDeviceId()).setSysState("upgrading");
                    mNewFirmwareTextView.setVisibility(View.GONE);
                    mUpgradingFirewareTextView.setVisibility(View.VISIBLE);
                    finish();
                }
                return false;
            }
        });

        EventCenter.getInstance()
                .register("EVENT_DEVICE_DETAIL_TIMEZONE_UPDATED",
                        getClass().getSimpleName(), new EventListener() {
                            @Override
                            public Boolean onEvent(Event event) {
                                // onStop writes 8888 into selectedTimeZoneIndex, and this listener skips
                                // the update while it holds that value. Any other value is used as
                                // an index into timeZoneList, so it must be an index that list
                                // accepts.
                                if (TpCameraApplication.selectedTimeZoneIndex != 8888) {
                                    String area = timeZoneList.get(TpCameraApplication.selectedTimeZoneIndex).getArea();
                                    String timezone = timeZoneList.get(TpCameraApplication.selectedTimeZoneIndex).getGmt();
                                    // The source sent with the new zone is "Android" followed by
                                    // the SDK version.
                                    String brand = "Android" + SystemUtil.getSdkVersion();
                                    // The current text is saved so that a failed request can
                                    // restore it.
                                    final String originalTimezone = mTimezoneInfo.getText().toString();
                                    dateTimeOperate = new DateTimeOperateBeen();
                                    dateTimeOperate.setArea(area);
                                    dateTimeOperate.setSource(brand);
                                    dateTimeOperate.setTimezone(timezone);
                                    // The new zone is shown before the request is sent, so the
                                    // screen updates at once.
                                    mTimezoneInfo.setText(TimeZoneInfoBeen.getSpeTimeZone(TpCameraApplication.selectedTimeZoneIndex, app));
                                    timeZoneBusiness.setTimeZone(dateTimeOperate, new ApiCallbacks.ResultCallback() {

                                        @Override
                                        public void onFailure(int errCode, String errMsg) {
                                            // Restores the earlier text and shows a long toast;
                                            // this callback does not check the activity state.
                                            mTimezoneInfo.setText(originalTimezone);
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    getResources()
                                                            .getString(
                                                                    R.string.choose_timezone_failed),
                                                    Toast.LENGTH_LONG).show();

                                        }

                                        @Override
                                        public void onSuccess(String response) {

                                        }
                                    });
                                }
                                return false;


                            }
                        }

                );
    }

    @Override
    public void onBackPressed() {
        // Like the back button in onClick, it closes the screen with transition 1. In this file
        // transition 1 follows finish() and transition 2 follows opening another screen.
        super.onBackPressed();
        finish();
        ActivityNavigator.applyTransition(1, DetailActivity.this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read once before the switch and used for the upgrade check below.
        String sysState = camera.getSysState();
        switch (buttonView.getId()) {
            case R.id.tb_led://对应控制LED开关
                boolean buttonPressed = buttonView.isPressed();
                // Only a real press that differs from the stored state sends a request. The revert
                // in toggleLed and the refresh in showCameraInfo call setChecked without a press,
                // so they land here without starting another change.
                if (buttonPressed && isChecked != (camera.getLedState())) {
                    // Offline and upgrading cameras get a toast instead of a request.
                    if (camera.getIsOnline() != CameraBeen.CAMERA_ONLINE) {
                        ToastUtils.show(R.string.settings_offline, hostActivity);
                        return;
                    }
                    if (sysState != null && !sysState.isEmpty() && !sysState.equalsIgnoreCase("normal")) {
                        ToastUtils.show(R.string.settings_upgrading, hostActivity);
                    } else {
                        // String literals are interned, so every block synchronized on
                        // "LED_CONTROL" shares one lock.
                        synchronized ("LED_CONTROL") {
                            toggleLed(isChecked);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // ClickGuard.isFastClick filters rapid repeat taps on the back, name, firmware and delete
        // targets; the time zone row is not filtered.
        switch (v.getId()) {
            case R.id.button_back:
                if (!ClickGuard.isFastClick()) {
                    finish();
                    ActivityNavigator.applyTransition(1, DetailActivity.this);
                }
                break;


            case R.id.rl_setting_camera_name:
                if (!ClickGuard.isFastClick()) {
                    if (camera.getIsOnline() != CameraBeen.CAMERA_ONLINE) {
                        ToastUtils.show(R.string.settings_offline, hostActivity);
                        return;
                    }

                    // This check is stricter than the others: equalsIgnoreCase on the literal is
                    // false for null, so a null or empty sysState also blocks renaming.
                    if (!"normal".equalsIgnoreCase(camera.getSysState())) {
                        ToastUtils.show(R.string.settings_upgrading, hostActivity);
                        return;

                    } else {
                        launchClass(hostActivity, ModifyCameraNameActivity.class);
                        ActivityNavigator.applyTransition(2, hostActivity);
                    }

                }
                break;

            case R.id.rl_timezone:
                Intent timezoneIntent = new Intent(DetailActivity.this,
                        TimeZoneListViewActivity.class);
                startActivity(timezoneIntent);
                break;
            case R.id.rl_firmware:
                if (!ClickGuard.isFastClick()) {
                    // A forced upgrade shows its dialog before the online check, so it appears
                    // even for an offline camera.
                    if (camera.getNeedForceUpgrade() == 1) {
                        showFirmwareUpdateDialog(camera);
                    } else {
                        if (camera.getIsOnline() != CameraBeen.CAMERA_ONLINE) {
                            ToastUtils.show(R.string.settings_offline, hostActivity);
                        } else {
                            handleFirmwareClick();
                        }
                    }
                }
                break;

            case R.id.btn_delete_device:
                if (!ClickGuard.isFastClick()) {
                    confirmDeleteDevice();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Redraws here so that updates skipped by the event listeners while the screen was not
        // resumed are shown.
        showCameraInfo();
    }

    @Override
    protected void onStop() {
        // Set on every stop, before super.onStop(). Until the next successful time zone fetch
        // stores a real index, the time zone listener skips its update.
        TpCameraApplication.selectedTimeZoneIndex = 8888;
        super.onStop();
    }

    /**
     * Hides the firmware info text while the check icon spins and shows it again when the
     * animation ends.
     */
    private class FirmwareInfoAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            mFirmwareInfoTextView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mFirmwareInfoTextView.setVisibility(View.VISIBLE);
        }
    }
}
