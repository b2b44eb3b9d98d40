/*
 * Lets the user pick a camera and edit its detection settings: schedule, sound, motion, crying
 * detection, app notification and email notification. Choosing a device shows either an offline
 * notice or, once a check passes, the controls that the camera's modules support, preset from the
 * cached device context. If the settings are not yet loaded, one batched query goes to the camera,
 * plus a separate schedule query. Per-device changes collect in detectStates, keyed by MAC, and
 * are sent by the presenter when the user presses back. The presenter then reports the pending
 * count and each device's success or failure, which drive the progress, success and fail dialogs.
 */
package com.jaltatia.skylight.feature.mode.dortaRa;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.ScheduleUser;
import com.jaltatia.iot.devices.camera.impl.GetScheduleRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandRequest;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.RensaNoCheck;
import com.jaltatia.skylight.feature.mode.dialog.ModeFailDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeLoadingDialogFragment;
import com.jaltatia.skylight.feature.mode.dialog.ModeSuccessDialogFragment;
import com.jaltatia.skylight.feature.mode.emailSetting.EmailSettingActivity;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectCurrentActivity;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleCurrentActivity;
import com.jaltatia.skylight.feature.mode.soundDetect.SoundDetectCurrentActivity;
import com.jaltatia.tpcommon.model.smartlife.iot.Module;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.modeDeviceChoose.DeviceChosenInModeLayout;
import com.jaltatia.widget.modeDeviceChoose.OnDeviceChosenListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import callbacks.ResponseDispatcher;
import app.device2.DeviceHelper;
import dortara.DetectStateResponseHandler;
import dortara.DeviceListCallback;
import dortara.FailDialogListener;
import dortara.ModeSuccessClickHandler;
import dortara.SwitchCheckListener;
import app.listeners.NavigationClickListener;

/**
 * Serves as both the view for DortaRaPresenter and the listener for device choices from the
 * chooser layout. Several view callbacks update a control other than the one their name suggests,
 * so check each body before wiring new presenter calls.
 */
public class DortaRaActivity extends TPMvpActivity<DortaRaView, DortaRaPresenter> implements OnDeviceChosenListener, DortaRaView {
    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.mode_online_layout)
    ScrollView onlineLayout;

    @BindView(R.id.mode_offline_layout)
    LinearLayout offlineLayout;

    @BindView(R.id.mode_wrong_tips)
    TextView wrongTips;

    @BindView(R.id.detect_setting_loading_view)
    LoadingView loadingView;

    @BindView(R.id.mode_device_chosen)
    DeviceChosenInModeLayout deviceChosenLayout;

    @BindView(R.id.mode_schedule_rg)
    RadioGroup scheduleRG;

    @BindView(R.id.mode_schedule_layout)
    LinearLayout scheduleLayout;

    @BindView(R.id.mode_notify_layout)
    LinearLayout notifyLayout;

    @BindView(R.id.mode_email_notify_layout)
    LinearLayout emailNotificationLayout;

    @BindView(R.id.mode_app_notify_layout)
    RelativeLayout appNotificationLayout;

    @BindView(R.id.mode_schedule_as_scheduled_rb)
    RadioButton asScheduledRb;

    @BindView(R.id.mode_schedule_always_rb)
    RadioButton alwaysRb;

    @BindView(R.id.mode_schedule_edit_btn)
    ImageButton scheduleEditBtn;

    @BindView(R.id.mode_sound_detect_layout)
    RelativeLayout soundLayout;

    @BindView(R.id.mode_sound_cb)
    CheckBox soundCheckBox;

    @BindView(R.id.mode_sound_edit_btn)
    ImageButton soundEditBtn;

    @BindView(R.id.mode_motion_detect_layout)
    RelativeLayout motionLayout;

    @BindView(R.id.mode_motion_cb)
    CheckBox motionCheckBox;

    @BindView(R.id.mode_motion_detect_btn)
    ImageButton motionEditBtn;

    @BindView(R.id.mode_app_notify_cb)
    CheckBox appNotifyCheckBox;

    @BindView(R.id.mode_app_cry_detection_cb)
    CheckBox cryDetectionCheckBox;

    @BindView(R.id.mode_email_notify_cb)
    CheckBox emailNotifyCheckBox;

    @BindView(R.id.mode_email_edit_btn)
    ImageButton emailEditBtn;

    @BindView(R.id.mode_email_tv)
    TextView emailTv;

    /**
     * Holds the DeviceContext of each device whose settings were applied in the current send;
     * cleared by resetSendState before every send.
     */
    public final ArrayList successDevices = new ArrayList();
    /**
     * Holds the DeviceContext of each device whose settings failed in the current send; a
     * non-empty list makes showLoading show the fail dialog instead of the success dialog.
     */
    public final ArrayList failDevices = new ArrayList();
    /**
     * MAC of the device currently chosen; it is the key used for every detectStates lookup and for
     * matching the MAC passed to the show...Enable callbacks.
     */
    public String deviceMac;
    public DeviceContextImpl deviceContext;
    public ModeLoadingDialogFragment loadingDialog;
    public ModeSuccessDialogFragment successDialog;
    /**
     * Total number of devices the presenter will send to, set by showPendingCount; together with
     * processedCount it drives the loading dialog's progress.
     */
    public int deviceNum = 0;
    public int processedCount = 0;
    /**
     * Pending edits and load flags per device MAC. Most code here reads entries with
     * get(deviceMac) directly, so an entry for the chosen device is expected to exist before the
     * UI is built.
     */
    public ConcurrentHashMap<String, DetectState> detectStates;
    /**
     * Derived in updateDetectUi from the motion, sound and crying modules and passed on to the
     * email settings screen; supportSmtp also decides whether the email row opens that screen or
     * toggles a checkbox.
     */
    public boolean supportAws = false;
    public boolean supportSmtp = false;
    public boolean emailNotifyEnable = false;

    /**
     * Messages posted to this handler are processed by DortaRaInitHandler, which is given this
     * activity.
     */
    public final Handler handler = new Handler(new DortaRaInitHandler(this));

    /**
     * Init detect ui from the camera modules and the cached detect settings.
     */
    public static void updateDetectUi(DortaRaActivity activity) {

        // Decide which part should be displayed based on module
        boolean supportsSchedule = false, supportsCryingDetect = false, supportsSound = false,
                supportsMotion = false, supportsEmailNotify = false;
        // Module support decides which sections are shown, and the cached detect values in
        // deviceContext preset them. The server query further down runs only while the device's
        // settings are not yet loaded.
        LinkieManager manager = LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules cameraModules = manager.getCameraModules(activity.deviceContext);
        if (cameraModules.isSupportSchedule()) {
            supportsSchedule = true;
            activity.scheduleLayout.setVisibility(View.VISIBLE);
            // Syncs the edit button with the radio choice left from before, in case the cache
            // holds no schedule value below.
            activity.updateScheduleEditButton(activity.asScheduledRb.isChecked());
            // reset layout
            SystemTools.enableAllChildren(activity.scheduleRG);

            // Each getter in the chain may return null; the cached choice is applied only when the
            // full path to getEnable is non-null. Otherwise the current radio selection stays.
            if (activity.deviceContext.getDetect() != null && activity.deviceContext.getDetect().getScheduled() != null && activity.deviceContext.getDetect().getScheduled().getEnable() != null) {
                if (activity.deviceContext.getDetect().getScheduled().getEnable()) {
                    activity.asScheduledRb.setChecked(true);
                    activity.updateScheduleEditButton(true);
                } else {
                    activity.alwaysRb.setChecked(true);
                    activity.updateScheduleEditButton(false);
                }
            }
        } else {
            activity.scheduleLayout.setVisibility(View.GONE);
        }

        if (cameraModules.isSupportSoundDetect()) {
            supportsSound = true;
            activity.soundLayout.setVisibility(View.VISIBLE);
            activity.soundCheckBox.setEnabled(true);
            // With a cached value the checkbox and edit button follow it. Without one, the edit
            // button follows whatever the checkbox already shows.
            if (activity.deviceContext.getDetect() != null && activity.deviceContext.getDetect().getSoundDetect() != null && activity.deviceContext.getDetect().getSoundDetect().getEnable() != null) {
                boolean isEnable = activity.deviceContext.getDetect().getSoundDetect().getEnable();
                activity.soundCheckBox.setChecked(isEnable);
                activity.updateSoundEditButton(isEnable);
            } else {
                activity.updateSoundEditButton(activity.soundCheckBox.isChecked());
            }
        } else {
            activity.soundLayout.setVisibility(View.GONE);
        }

        if (cameraModules.isSupportCryingDetect()) {
            supportsCryingDetect = true;
            activity.cryDetectionCheckBox.setVisibility(View.VISIBLE);
            // Crying detection has no edit button, so only the checkbox is preset. It is left
            // unchanged if the cache has no value.
            if (activity.deviceContext.getDetect() != null && activity.deviceContext.getDetect().getCryDetect() != null && activity.deviceContext.getDetect().getCryDetect().getEnable() != null) {
                boolean isEnable = activity.deviceContext.getDetect().getCryDetect().getEnable();
                activity.cryDetectionCheckBox.setChecked(isEnable);
            }
        } else {
            activity.cryDetectionCheckBox.setVisibility(View.GONE);
        }


        if (cameraModules.isSupportMotionDetect()) {
            supportsMotion = true;
            activity.motionLayout.setVisibility(View.VISIBLE);
            activity.motionCheckBox.setEnabled(true);
            if (activity.deviceContext.getDetect() != null && activity.deviceContext.getDetect().getMotionDetect() != null && activity.deviceContext.getDetect().getMotionDetect().getEnable() != null) {
                boolean isEnable = activity.deviceContext.getDetect().getMotionDetect().getEnable();
                activity.motionCheckBox.setChecked(isEnable);
                activity.updateMotionEditButton(isEnable);
            } else {
                activity.updateMotionEditButton(activity.motionCheckBox.isChecked());
            }

        } else {
            activity.motionLayout.setVisibility(View.GONE);
        }

        // App notification is offered when either motion or sound detection supports it. It is
        // checked when the device ID appears in the account's subscription list.
        if ((cameraModules.isSupportMotionDetect() && cameraModules.getMotionDetect().isSupportAppNotification()) || (cameraModules.isSupportSoundDetect() && cameraModules.getSoundDetect().isSupportAppNotification())) {
            List<String> subscriptions = AppContext.getSubscriptions();
            activity.appNotificationLayout.setVisibility(View.VISIBLE);
            if (subscriptions.contains(activity.deviceContext.getDeviceId())) {
                activity.appNotifyCheckBox.setChecked(true);
            } else {
                activity.appNotifyCheckBox.setChecked(false);
            }
        } else {
            activity.appNotificationLayout.setVisibility(View.GONE);
        }

        // Reset before recomputing, so a previously chosen device's capabilities do not leak into
        // this one.
        activity.supportAws = false;
        activity.supportSmtp = false;
        // The email row needs at least one of motion, sound or crying detection; with none of them
        // the row stays hidden and the email flags stay false.
        if (!cameraModules.isSupportMotionDetect() && !cameraModules.isSupportSoundDetect() && !cameraModules.isSupportCryingDetect()) {
            activity.emailNotificationLayout.setVisibility(View.GONE);
        } else {
            supportsEmailNotify = true;
            activity.emailNotificationLayout.setVisibility(View.VISIBLE);
            activity.emailTv.setVisibility(View.VISIBLE);
            activity.emailNotifyCheckBox.setEnabled(true);
            // Defaults to enabled and is overwritten only when the cache holds an explicit value.
            // For example, a camera with a null email flag in its cached notification shows the
            // row as enabled.
            activity.emailNotifyEnable = true;
            if (activity.deviceContext.getDetect() != null && activity.deviceContext.getDetect().getNotification() != null && activity.deviceContext.getDetect().getNotification().getEmailNotifyEnable() != null) {
                activity.emailNotifyEnable = BooleanUtils.isTrue(activity.deviceContext.getDetect().getNotification().getEmailNotifyEnable());
                activity.emailNotifyCheckBox.setChecked(activity.emailNotifyEnable);
            }

            // AWS and SMTP support are each taken from the first supporting module in the order
            // motion, sound, crying. A later module is consulted only while the flag is still
            // false, so one true value is enough.
            if (cameraModules.isSupportMotionDetect()) {
                activity.supportAws = BooleanUtils.isTrue(cameraModules.getMotionDetect().isSupportEmailNotification());
                activity.supportSmtp = BooleanUtils.isTrue(cameraModules.getMotionDetect().isSupportSMTP());
            }

            if (!activity.supportAws && cameraModules.isSupportSoundDetect()) {
                activity.supportAws = BooleanUtils.isTrue(cameraModules.getSoundDetect().isSupportEmailNotification());
            }

            if (!activity.supportAws && cameraModules.isSupportCryingDetect()) {
                activity.supportAws = BooleanUtils.isTrue(cameraModules.getCryingDetect().isSupportEmailNotification());
            }

            if (!activity.supportSmtp && cameraModules.isSupportSoundDetect()) {
                activity.supportSmtp = BooleanUtils.isTrue(cameraModules.getSoundDetect().isSupportSMTP());
            }

            if (!activity.supportSmtp && cameraModules.isSupportCryingDetect()) {
                activity.supportSmtp = BooleanUtils.isTrue(cameraModules.getCryingDetect().isSupportSMTP());
            }

            // With SMTP the row becomes a button that opens the email settings screen, and the
            // text shows the cached SMTP state. Without SMTP a plain checkbox is used, and the row
            // is hidden entirely unless AWS email is supported.
            if (activity.supportSmtp) {
                activity.emailEditBtn.setVisibility(View.VISIBLE);
                activity.emailNotifyCheckBox.setVisibility(View.GONE);
                // Reads the device again from the cache by MAC to get its current DeviceState,
                // rather than using activity.deviceContext.
                DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(activity.deviceMac);
                DeviceState deviceState = deviceContext.getDeviceState();
                if (deviceState != null && deviceState.getSmtpState() != null) {
                    activity.showSmtpState(deviceState.getSmtpState());
                }
            } else {
                activity.emailEditBtn.setVisibility(View.GONE);
                activity.emailNotifyCheckBox.setVisibility(View.VISIBLE);
                if (activity.supportAws) {
                    activity.emailTv.setText(AppContext.getCurrentLoginAccount());
                } else {
                    activity.emailNotificationLayout.setVisibility(View.GONE);
                    activity.emailTv.setVisibility(View.GONE);
                }
            }
        }

        // Skipped once settingsLoaded is set for this MAC, so rebuilding the UI for the same
        // device reuses the cached values instead of querying the camera again.
        if (!activity.detectStates.get(activity.deviceMac).settingsLoaded) {
            // If still in init status, send request to get detect settings from camera.
            activity.loadingView.startLoading();
            // Copies the presenter, SMTP flag and context into locals before the requests are
            // built, so the response handlers keep the values from this call.
            DortaRaPresenter detectPresenter = activity.presenter;
            boolean supportSmtp = activity.supportSmtp;
            DeviceContextImpl requestContext = activity.deviceContext;
            // Collects one getter module per supported feature into a single batched camera
            // command. For example, a camera with only motion and sound detection gets a
            // two-module command.
            List<Module> commands = new ArrayList<>();
            if (supportsSchedule) {
                LinkieCameraCommand.Schedule.GetSwitches switches = new LinkieCameraCommand.Schedule.GetSwitches();
                commands.add(new LinkieCameraCommand.Schedule(switches));
            }
            if (supportsMotion) {
                LinkieCameraCommand.MotionDetect.GetIsEnable motionEnable = new LinkieCameraCommand.MotionDetect.GetIsEnable();
                commands.add(new LinkieCameraCommand.MotionDetect(motionEnable));
            }
            if (supportsSound) {
                LinkieCameraCommand.SoundDetect.GetIsEnable soundEnable = new LinkieCameraCommand.SoundDetect.GetIsEnable();
                commands.add(new LinkieCameraCommand.SoundDetect(soundEnable));
            }
            if (supportsEmailNotify) {
                LinkieCameraCommand.Delivery.GetEmailStatus emailStatus = new LinkieCameraCommand.Delivery.GetEmailStatus();
                LinkieCameraCommand.Delivery delivery = new LinkieCameraCommand.Delivery(emailStatus);
                if (supportSmtp) {
                    // The SMTP getter rides on the same Delivery module as the email status query,
                    // and only when SMTP is supported.
                    delivery.get_SMTP = new LinkieCameraCommand.Delivery.GetSmtp();
                }
                commands.add(delivery);
            }
            if (supportsCryingDetect) {
                LinkieCameraCommand.CryingDetect.GetCryDetectEnable cryEnable = new LinkieCameraCommand.CryingDetect.GetCryDetectEnable();
                commands.add(new LinkieCameraCommand.CryingDetect(cryEnable));
            }
            // The label lets a failed device lookup leave this block while still going on to the
            // schedule query below.
            sendCommands:
            if (commands.size() > 0) {
                LinkieCameraCommand command = new LinkieCameraCommand(commands.toArray(new Module[commands.size()]));
                SendMultiLinkieCommandRequest multiRequest = new SendMultiLinkieCommandRequest();
                multiRequest.setLinkieCameraCommand(command);
                IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), requestContext);
                IOTRequest iotRequest = new IOTRequest<>(iotContext, multiRequest);
                SmartDevice device;
                try {
                    // If no device implementation resolves for this context, loading is stopped
                    // through onSettingsSaved and the batch is not sent.
                    device = DeviceFactory.resolve("1.0", iotContext.getDeviceContext());
                } catch (Exception e) {
                    if (detectPresenter.isViewAttached()) {
                        detectPresenter.getView().onSettingsSaved();
                    }
                    break sendCommands;
                }
                // DetectStateResponseHandler gets the same support flags used to build the batch,
                // so it knows which modules the response should hold.
                device.invoke(iotRequest, new DetectStateResponseHandler(detectPresenter, supportsSchedule, requestContext, supportsSound, supportsMotion, supportsCryingDetect, supportsEmailNotify, supportSmtp));
            }
            if (cameraModules.isSupportSchedule()) {
                BasePresenter schedulePresenter = activity.presenter;
                DeviceContextImpl scheduleContext = activity.deviceContext;
                LinkieManager scheduleManager = LinkieManager.getInstance(AppContext.getUserContext());
                CameraModules scheduleModules = scheduleManager.getCameraModules(scheduleContext);
                GetScheduleRequest scheduleRequest = new GetScheduleRequest();
                // Schedule IDs are requested as the inclusive range 0 to max minus one. For
                // example, a maximum of 8 asks for IDs 0 through 7.
                int maxSupportScheduleCount = scheduleModules.getSchedule().getMaxSupportScheduleCount();
                scheduleRequest.setBeginId(0);
                scheduleRequest.setEndId(maxSupportScheduleCount - 1);
                // Motion and audio schedules are always requested; the crying schedule is added
                // only if the camera supports crying detection.
                ArrayList<ScheduleUser> users = new ArrayList<>();
                users.add(ScheduleUser.MOTION);
                users.add(ScheduleUser.AUDIO);
                if (scheduleModules.isSupportCryingDetect()) {
                    users.add(ScheduleUser.CRY);
                }
                scheduleRequest.setUsers(users);
                IOTContextImpl scheduleIotContext = new IOTContextImpl(AppContext.getUserContext(), scheduleContext);
                IOTRequest scheduleIotRequest = new IOTRequest<>(scheduleIotContext, scheduleRequest);
                SmartDevice scheduleDevice;
                try {
                    scheduleDevice = DeviceFactory.resolve(scheduleModules.getSchedule().getModule().getVersion(),
                            scheduleIotContext.getDeviceContext());
                } catch (Exception e) {
                    if (schedulePresenter.isViewAttached()) {
                        ((DortaRaView) schedulePresenter.getView()).onSettingsSaved();
                    }
                    // Marks the settings as loaded before the early return, since that return
                    // skips the assignment at the end of the method.
                    activity.detectStates.get(activity.deviceMac).settingsLoaded = true;
                    return;
                }
                scheduleDevice.invoke(scheduleIotRequest, new ResponseDispatcher(15, schedulePresenter, scheduleContext));
            }
        }
        // Set right after the requests are issued, not when responses arrive, so a later call for
        // this MAC will not query again even if a response is still pending.
        activity.detectStates.get(activity.deviceMac).settingsLoaded = true;
    }

    /**
     * Bind checkbox listeners to detect switch pressed.
     */
    public static void bindCheckListeners(final DortaRaActivity activity) {
        // Each SwitchCheckListener gets an index that picks its switch: 0 for sound, 1 for motion,
        // 2 for app notification and 3 for crying detection.
        activity.scheduleRG.setOnCheckedChangeListener(new DortaRaScheduleCheckListener(activity));
        activity.soundCheckBox.setOnCheckedChangeListener(new SwitchCheckListener(activity, 0));
        activity.motionCheckBox.setOnCheckedChangeListener(new SwitchCheckListener(activity, 1));
        activity.appNotifyCheckBox.setOnCheckedChangeListener(new SwitchCheckListener(activity, 2));
        activity.cryDetectionCheckBox.setOnCheckedChangeListener(new SwitchCheckListener(activity, 3));
    }

    /**
     * Leaves the page without sending the detect settings again.
     */
    public static void backFromSuccessDialog(DortaRaActivity activity) {
        // Goes through callSuperOnBackPressed because a static method cannot call super on the
        // activity, and calling onBackPressed would start another send.
        activity.callSuperOnBackPressed();
    }

    /**
     * Leaves the page without sending the detect settings again.
     */
    public static void backFromFailDialog(DortaRaActivity activity) {
        activity.callSuperOnBackPressed();
    }

    /**
     * Called by the MVP base activity to create the presenter that backs this view.
     */
    @Override
    public DortaRaPresenter createPresenter() {
        return new DortaRaPresenter();
    }

    @Override
    public void showLoading() {
        // Runs once every pending device has reported. The loading dialog is dismissed only if it
        // is attached, and with state loss allowed, so a callback after onSaveInstanceState does
        // not throw.
        Log.logError("DortaRa", "all commands send,success " + successDevices.size() + " fail " + failDevices.size());
        if (loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
        if (failDevices.size() == 0) {
            // The success dialog is created once and reused for later sends. A new fail dialog is
            // built each time so it lists this send's failed devices.
            if (successDialog == null) {
                successDialog = new ModeSuccessDialogFragment();
                successDialog.setMode(getResources().getString(R.string.mode_schedule_title));
                successDialog.setListener(new ModeSuccessClickHandler(this));
            }
            successDialog.show(getSupportFragmentManager(), "modeSuccessDialog");
        } else {
            ModeFailDialogFragment failDialog = new ModeFailDialogFragment();
            failDialog.setFailLists(failDevices);
            failDialog.updateFailTexts(this, getResources().getString(R.string.mode_schedule_title));
            failDialog.show(getSupportFragmentManager(), "modeFailDialog");
            failDialog.setListener(new FailDialogListener(this));
        }
    }

    @Override
    public void initViews() {
        // Passes a MAC given by the caller to the chooser as its first selection. Without the
        // extra, the chooser's default applies.
        Intent intent = getIntent();
        String deviceMac = intent.getStringExtra("macAddress");
        if (deviceMac != null) {
            deviceChosenLayout.setInitialMac(deviceMac);
        }
    }

    @Override
    public void initData() {
        // Preloads the email text with the login account. updateDetectUi may later replace it with
        // the SMTP state or hide it.
        String loginAccount = AppContext.getCurrentLoginAccount();
        emailTv.setText(loginAccount);

        deviceChosenLayout.setListener(this);
        deviceChosenLayout.setGetDeviceListListener(new DeviceListCallback(this));
    }

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_detect_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        // The toolbar back arrow is handled by NavigationClickListener with code 30, not directly
        // by onBackPressed.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
    }

    @Override
    public void showDeviceInfo(DeviceContext device) {
        // Records a failed device and advances the progress. For example, with deviceNum 3, after
        // one failure and one success the dialog shows 2 of 3.
        Log.logError("DortaRa", "device " + device.getDeviceAlias() + " fail   " + deviceNum);
        failDevices.add(device);
        processedCount++;
        loadingDialog.updateProgress(processedCount, deviceNum);
    }

    @Override
    public void updateDeviceInfo(DeviceContext device) {
        // Records a device whose settings were applied and advances the same shared counter used
        // for failures.
        Log.logError("DortaRa", "device " + device.getDeviceAlias() + " success   " + deviceNum);
        successDevices.add(device);
        processedCount++;
        loadingDialog.updateProgress(processedCount, deviceNum);
    }

    @Override
    public void hideLoading() {
        // Leaves the page right away through the framework's back handling, without showing any
        // result dialog.
        Log.logError("DortaRa", "no Device changed");
        super.onBackPressed();
    }

    /**
     * Display if its crying detection is enabled.
     */
    @Override
    public void showCryDetectEnable(String mac, boolean isEnable) {
        // Callbacks for a device other than the one now chosen are ignored. This keeps a late
        // response from overwriting the controls after the user switches devices.
        if (mac.equals(deviceMac)) {
            cryDetectionCheckBox.setEnabled(true);
            cryDetectionCheckBox.setChecked(isEnable);
        }
    }

    /**
     * Shows the progress dialog only when at least one device needs sending. A count of zero shows
     * nothing here.
     */
    @Override
    public void showPendingCount(int count) {
        Log.logError("DortaRa", "getDeviceNum " + count);
        deviceNum = count;
        if (count != 0) {
            loadingDialog.show(getSupportFragmentManager(), "modeLoading");
            loadingDialog.updateProgress(0, deviceNum);
        }
    }

    /**
     * Reset send commands state.
     */
    public void resetSendState() {
        // Must run before each send: it zeroes the counters, creates the loading dialog on first
        // use and empties both result lists, so counts from an earlier send do not mix in.
        processedCount = 0;
        deviceNum = 0;
        if (loadingDialog == null) {
            loadingDialog = new ModeLoadingDialogFragment();
        }
        successDevices.clear();
        failDevices.clear();
    }

    /**
     * A disabled edit button is also drawn at half opacity so it looks inactive; the schedule and
     * sound buttons below follow the same rule.
     */
    public void updateMotionEditButton(boolean isEnable) {
        if (isEnable) {
            motionEditBtn.setAlpha(1F);
            motionEditBtn.setEnabled(true);
        } else {
            motionEditBtn.setAlpha(0.5F);
            motionEditBtn.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no per-device state there is nothing to update, so the page is closed.
        if (detectStates == null) {
            finishWithAnim(0);
            return;
        }
        // Every child screen is started with request code 0, so the result is told apart by
        // resultCode. Code 100 carries motion extras, 101 sound, 102 schedule and 103 email.
        if (resultCode == 100) {
            if (data.getBooleanExtra("motionTracking", false)) {
                detectStates.get(deviceMac).motionTrackingChanged = true;
            }
            if (data.getBooleanExtra("motionDetectRegion", false)) {
                detectStates.get(deviceMac).detectRegionChanged = true;
            }
            if (data.getBooleanExtra("motionSensitivity", false)) {
                detectStates.get(deviceMac).motionSensitivityChanged = true;
            }
            // Marks motion settings as initialized, so the next open of the motion screen receives
            // initState true.
            detectStates.get(deviceMac).motionInitialized = true;
            Log.logError("dortaRa", detectStates.get(deviceMac).motionTrackingChanged + " " +
                    detectStates.get(deviceMac).detectRegionChanged + " " + detectStates.get(deviceMac).motionSensitivityChanged);
        } else if (resultCode == 101) {
            if (data.getBooleanExtra("soundSensitivity", false)) {
                detectStates.get(deviceMac).soundSensitivityChanged = true;
            }
            if (data.getBooleanExtra("soundThreshold", false)) {
                detectStates.get(deviceMac).soundThresholdChanged = true;
            }
            detectStates.get(deviceMac).soundInitialized = true;
        } else if (resultCode == 102) {
            detectStates.get(deviceMac).scheduleInitialized = true;
            // Returning from the schedule editor forces the as-scheduled option on. If it was not
            // already selected, the change is recorded and passed to the presenter.
            if (!asScheduledRb.isChecked()) {
                detectStates.get(deviceMac).scheduleEnableChanged = true;
                presenter.setScheduleEnable(deviceMac, true);
            }
            if (data.getBooleanExtra("isScheduleChanged", false)) {
                detectStates.get(deviceMac).scheduleListChanged = true;
            }
            asScheduledRb.setChecked(true);
        } else if (resultCode == 103) {
            // Assigns these flags directly instead of OR-ing them, so the email screen's result
            // replaces any earlier email change flag.
            detectStates.get(deviceMac).emailNotifyChanged = data.getBooleanExtra("isEmailEnableChanged", false);
            detectStates.get(deviceMac).smtpChanged = data.getBooleanExtra("isSmtpChanged", false);
            DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
            DeviceContextImpl deviceContext = deviceCacheManager.getDevice(deviceMac);
            // Reads the email flag and SMTP state back from the device cache, which the email
            // settings screen is expected to have updated.
            emailNotifyEnable = (deviceContext.getDetect().getNotification() != null && BooleanUtils.isTrue(deviceContext.getDetect().getNotification().getEmailNotifyEnable()));
            showSmtpState(deviceContext.getDeviceState().getSmtpState());
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the page directly: it clears the send state and hands every device's
        // pending changes to the presenter. The page closes later through hideLoading or a result
        // dialog.
        resetSendState();
        presenter.sendDetectSettings(detectStates);
    }

    @OnClick
    public void onEmailSettingClick() {
        Intent intent = new Intent(this, EmailSettingActivity.class);
        intent.putExtra("macAddress", deviceMac);
        // Passes both support flags and the current email flag, so the settings screen can offer
        // AWS, SMTP or both.
        intent.putExtra("modeType", DeviceModeType.SCHEDULE_MODE.value());
        intent.putExtra("supportAws", supportAws);
        intent.putExtra("supportSmtp", supportSmtp);
        intent.putExtra("emailNotifyEnable", emailNotifyEnable);
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void onMotionEditClick() {
        Intent intent = new Intent(this, MotionDetectCurrentActivity.class);
        intent.putExtra("macAddress", deviceMac);
        // Tells the motion screen whether its settings were already loaded; false if there is no
        // state entry for this MAC.
        if (detectStates.get(deviceMac) != null) {
            intent.putExtra("initState", detectStates.get(deviceMac).motionInitialized);
        } else {
            intent.putExtra("initState", false);
        }
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void onScheduleEditClick() {
        Intent intent = new Intent(this, ScheduleCurrentActivity.class);
        intent.putExtra("macAddress", deviceMac);
        if (detectStates.get(deviceMac) != null) {
            intent.putExtra("initState", detectStates.get(deviceMac).scheduleInitialized);
        } else {
            intent.putExtra("initState", false);
        }
        startActivityForResult(intent, 0);
    }

    public void updateScheduleEditButton(boolean isEnable) {
        if (isEnable) {
            scheduleEditBtn.setAlpha(1F);
            scheduleEditBtn.setEnabled(true);
        } else {
            scheduleEditBtn.setAlpha(0.5F);
            scheduleEditBtn.setEnabled(false);
        }
    }

    public void updateSoundEditButton(boolean isEnable) {
        if (isEnable) {
            soundEditBtn.setAlpha(1F);
            soundEditBtn.setEnabled(true);
        } else {
            soundEditBtn.setAlpha(0.5F);
            soundEditBtn.setEnabled(false);
        }
    }

    @OnClick
    public void onSoundEditClick() {
        Intent intent = new Intent(this, SoundDetectCurrentActivity.class);
        intent.putExtra("macAddress", deviceMac);
        if (detectStates.get(deviceMac) != null) {
            intent.putExtra("initState", detectStates.get(deviceMac).soundInitialized);
        } else {
            intent.putExtra("initState", false);
        }
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void clickEmail() {
        // With SMTP the row opens the settings screen. Otherwise the click itself toggles the
        // checkbox, since the checkbox has no change listener bound in bindCheckListeners.
        if (supportSmtp) {
            onEmailSettingClick();
        } else {
            boolean isChecked = !emailNotifyCheckBox.isChecked();
            emailNotifyCheckBox.setChecked(isChecked);
            emailNotifyEnable = isChecked;
            Log.logError("DortaRa", "emailNotify checked change");
            if (detectStates.get(deviceMac) != null) {
                // The changed flag is toggled rather than set. For example, two clicks leave it
                // false, so an email setting switched on and back off is not sent.
                detectStates.get(deviceMac).emailNotifyChanged = !detectStates.get(deviceMac).emailNotifyChanged;
            } else {
                // Creates the state entry for this MAC if none exists, starting with the email
                // change marked.
                DetectState state = new DetectState();
                state.emailNotifyChanged = true;
                detectStates.put(deviceMac, state);
            }
            if (isChecked) {
                presenter.setEmailNotifyEnable(deviceMac, true);
            } else {
                presenter.setEmailNotifyEnable(deviceMac, false);
            }
        }
    }

    @Override
    public void showSmtpState(SmtpState smtpState) {
        String display = "";
        // Builds the label from two parts: the SMTP text when SMTP is enabled, then the AWS text
        // when email notify is on, joined by " , ". If both are off the text is empty.
        if (smtpState != null && BooleanUtils.isTrue(smtpState.getEnable())) {
            display += getString(R.string.email_setting_smtp);
        }
        if (emailNotifyEnable) {
            if (StringUtils.isNotEmpty(display)) {
                display += " , ";
            }
            display += getString(R.string.email_setting_aws);
        }
        emailTv.setText(display);
    }

    @Override
    public void showEmailNotifyEnable(String mac, boolean isEnable) {
        // Also keeps emailNotifyEnable in step with the checkbox, since showSmtpState and the
        // email settings screen read that field.
        if (mac.equals(deviceMac)) {
            emailNotifyCheckBox.setEnabled(true);
            emailNotifyCheckBox.setChecked(isEnable);
            this.emailNotifyEnable = isEnable;
        }
    }

    /**
     * Display if its motion detection is enabled.
     */
    @Override
    public void showAppNotifyEnable(String mac, boolean isEnable) {
        // Updates the motion checkbox and its edit button from the reported value, for the chosen
        // MAC only.
        Log.logError("DortaRa", "motion " + isEnable);
        if (mac.equals(deviceMac)) {
            motionCheckBox.setEnabled(true);
            motionCheckBox.setChecked(isEnable);
            updateMotionEditButton(isEnable);
        }
    }

    /**
     * Display if its sound detection is enabled.
     */
    @Override
    public void showMotionDetectEnable(String mac, boolean isEnable) {
        // Updates the sound checkbox and its edit button from the reported value.
        Log.logError("DortaRa", "sound " + isEnable);
        if (mac.equals(deviceMac)) {
            soundCheckBox.setEnabled(true);
            soundCheckBox.setChecked(isEnable);
            updateSoundEditButton(isEnable);
        }
    }

    /**
     * Display current schedule selection.
     */
    @Override
    public void showSoundDetectEnable(String mac, boolean isEnable) {
        // Applies the schedule choice: true selects as-scheduled and enables the edit button;
        // false selects always and dims it.
        if (mac.equals(deviceMac)) {
            // reset layout
            SystemTools.enableAllChildren(scheduleRG);

            if (isEnable) {
                asScheduledRb.setChecked(true);
                updateScheduleEditButton(true);
            } else {
                alwaysRb.setChecked(true);
                updateScheduleEditButton(false);
            }
        }
    }

    @Override
    public void onSettingsSaved() {
        // Stops the loading indicator started by updateDetectUi; it is also called on the failure
        // paths there.
        loadingView.stopLoading();
    }

    @Override
    public void onDeviceChosen(String macAddress) {
        deviceMac = macAddress;
        // Replaces the context for the newly chosen device. All later UI building and requests use
        // this context and MAC.
        deviceContext = DeviceHelper.getDeviceContext(deviceMac);

        // Hides both layouts first, so neither is shown while the online check is still running.
        onlineLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        // A null online flag counts as offline, because isNotTrue is true for both null and false.
        if (BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
            onlineLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            wrongTips.setText(R.string.mode_edit_camera_offline);
        } else {
            // For an online camera, the view is refreshed through DortaRaRefreshCallback once
            // RensaNoCheck finishes.
            RensaNoCheck.checkWithActivity(deviceMac, this, new DortaRaRefreshCallback(this));
        }
    }

    /**
     * Gives the static helpers a way to reach the framework's back handling while bypassing this
     * class's override, which would send the settings again.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
