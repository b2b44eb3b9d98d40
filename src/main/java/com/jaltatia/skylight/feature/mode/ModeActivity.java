/*
 * Edits the per-device detection and notification settings of one mode: home, away or schedule,
 * chosen from the "modeType" extra in setupContent. When the device chooser reports a device,
 * onDeviceChosen stores its MAC address and context, then either shows the offline panel or starts
 * RensaNoCheck. refreshModeViews shows only the rows the camera's modules support and fills them
 * from DeviceModeConfigManager for modeType and macAddress, so both must be set before it runs.
 * Email clicks either open EmailSettingActivity for request 103, whose return rebuilds the email
 * text, or toggle and save the plain email switch directly.
 */
package com.jaltatia.skylight.feature.mode;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.device2.DeviceHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.RensaNoCheck;
import com.jaltatia.skylight.feature.mode.emailSetting.EmailSettingActivity;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectActivity;
import com.jaltatia.skylight.feature.mode.soundDetect.SoundDetectActivity;
import com.jaltatia.widget.modeDeviceChoose.DeviceChosenInModeLayout;
import com.jaltatia.widget.modeDeviceChoose.OnDeviceChosenListener;

import devicecallback.ModeCheckedListener;

import app.listeners.NavigationClickListener;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class ModeActivity extends TPActivity implements OnDeviceChosenListener {
    public static final int defaultValue = 0;
    /**
     * True when any supported detector offers email notification. Set in refreshModeViews and
     * passed on to EmailSettingActivity.
     */
    public boolean supportAws = false;
    /**
     * True when any supported detector offers SMTP. When true, email clicks open
     * EmailSettingActivity instead of toggling the check box.
     */
    public boolean supportSmtp = false;
    /**
     * Cached email-notification state for modeType and macAddress. It is re-read before opening
     * the settings screen and after it returns.
     */
    public boolean emailNotifyEnabled = false;
    /**
     * Set by onDeviceChosen. Every config lookup in this class is keyed by it together with
     * modeType.
     */
    public String macAddress;
    public DeviceModeType modeType;
    public DeviceContextImpl deviceContext;
    @BindView(R.id.mode_motion_detect_layout)
    RelativeLayout motionLayout;
    @BindView(R.id.mode_sound_detect_layout)
    RelativeLayout soundLayout;
    @BindView(R.id.mode_motion_cb)
    CheckBox motionCheckBox;
    @BindView(R.id.mode_sound_cb)
    CheckBox soundCheckBox;
    @BindView(R.id.mode_app_cry_detection_cb)
    CheckBox cryDetectionCheckBox;
    @BindView(R.id.mode_motion_detect_btn)
    ImageButton motionEditBtn;
    @BindView(R.id.mode_sound_edit_btn)
    ImageButton soundEditBtn;
    @BindView(R.id.mode_device_chosen)
    DeviceChosenInModeLayout deviceChosenLayout;
    @BindView(R.id.mode_notify_layout)
    LinearLayout notifyLayout;
    @BindView(R.id.mode_app_notify_layout)
    RelativeLayout appNotificationLayout;
    @BindView(R.id.mode_email_notify_layout)
    LinearLayout emailNotificationLayout;
    @BindView(R.id.mode_app_notify_cb)
    CheckBox appNotifyCheckBox;
    @BindView(R.id.mode_email_notify_cb)
    CheckBox emailNotifyCheckBox;
    @BindView(R.id.mode_email_tv)
    TextView emailTv;
    @BindView(R.id.mode_wrong_tips)
    TextView wrongTips;
    @BindView(R.id.mode_email_edit_btn)
    ImageButton emailEditBtn;
    @BindView(R.id.mode_offline_layout)
    LinearLayout offlineLayout;
    @BindView(R.id.mode_online_layout)
    ScrollView onlineLayout;

    public final Handler handler = new Handler(new ModeInitCallback(this));
    /**
     * Each detector row is visible only when the camera's modules support it, and its check box
     * then mirrors the saved setting for this mode and device.
     */
    public static void refreshModeViews(ModeActivity activity) {
        LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules modules = linkieManager.getCameraModules(activity.deviceContext);

        if (modules.isSupportMotionDetect()) {
            activity.motionLayout.setVisibility(View.VISIBLE);
            boolean motionEnabled = DeviceModeConfigManager.getInstance().isMotionDetectEnabled(activity.modeType, activity.macAddress);
            if (motionEnabled) {
                activity.motionCheckBox.setChecked(true);
            } else {
                activity.motionCheckBox.setChecked(false);
            }
            // The edit button is usable only while detection is on. Otherwise it is dimmed to half
            // alpha and disabled.
            activity.setMotionEditEnabled(motionEnabled);
        } else {
            activity.motionLayout.setVisibility(View.GONE);
        }

        if (modules.isSupportSoundDetect()) {
            activity.soundLayout.setVisibility(View.VISIBLE);
            boolean soundEnabled = DeviceModeConfigManager.getInstance().isSoundDetectEnabled(activity.modeType, activity.macAddress);
            if (soundEnabled) {
                activity.soundCheckBox.setChecked(true);
            } else {
                activity.soundCheckBox.setChecked(false);
            }
            activity.setSoundEditEnabled(soundEnabled);
        } else {
            activity.soundLayout.setVisibility(View.GONE);
        }

        if (modules.isSupportCryingDetect()) {
            activity.cryDetectionCheckBox.setVisibility(View.VISIBLE);
            boolean cryingEnable = DeviceModeConfigManager.getInstance().isCryDetectEnabled(activity.modeType, activity.macAddress);
            if (cryingEnable) {
                activity.cryDetectionCheckBox.setChecked(true);
            } else {
                activity.cryDetectionCheckBox.setChecked(false);
            }
        } else {
            activity.cryDetectionCheckBox.setVisibility(View.GONE);
        }

        ModeConfig modeConfig = DeviceModeConfigManager.getInstance().getModeConfig(activity.macAddress);
        // Home-mode settings are read only for HOME_MODE. Both away and schedule read the
        // away-mode config.
        boolean appNotifyEnabled = (DeviceModeType.HOME_MODE == activity.modeType
                ? modeConfig.getHomeMode().getNotification()
                : modeConfig.getAwayMode().getNotification()).getAppNotification();
        // The app-notification row needs a supported motion or sound detector that itself supports
        // app notification. Crying detection is not considered here.
        if ((modules.isSupportMotionDetect() && modules.getMotionDetect().isSupportAppNotification()) ||
                (modules.isSupportSoundDetect() && modules.getSoundDetect().isSupportAppNotification())) {
            activity.appNotificationLayout.setVisibility(View.VISIBLE);
            if (appNotifyEnabled) {
                activity.appNotifyCheckBox.setChecked(true);
            } else {
                activity.appNotifyCheckBox.setChecked(false);
            }
        } else {
            activity.appNotificationLayout.setVisibility(View.GONE);
        }

        // The email row is hidden only when none of the three detectors is supported. Otherwise
        // the SMTP and email support checks below decide what it shows.
        if (!modules.isSupportMotionDetect() && !modules.isSupportSoundDetect() && !modules.isSupportCryingDetect()) {
            activity.emailNotificationLayout.setVisibility(View.GONE);
        } else {
            activity.emailNotificationLayout.setVisibility(View.VISIBLE);
            activity.emailNotifyEnabled = DeviceModeConfigManager.getInstance().isEmailNotificationEnabled(activity.modeType, activity.macAddress);
            activity.emailNotifyCheckBox.setChecked(activity.emailNotifyEnabled);
            /***邮箱通知 技术规格*/
            activity.supportAws = false;
            // Each flag takes the first supporting answer in the order motion, sound, crying. For
            // example, motion without SMTP but sound with SMTP gives supportSmtp true.
            activity.supportSmtp = false;
            if (modules.isSupportMotionDetect()) {
                activity.supportAws = modules.getMotionDetect().isSupportEmailNotification();
                activity.supportSmtp = modules.getMotionDetect().isSupportSMTP();
            }
            if (!activity.supportAws) {
                if (modules.isSupportSoundDetect()) {
                    activity.supportAws = modules.getSoundDetect().isSupportEmailNotification();
                }
            }
            if (!activity.supportAws) {
                if (modules.isSupportCryingDetect()) {
                    activity.supportAws = modules.getCryingDetect().isSupportEmailNotification();
                }
            }
            if (!activity.supportSmtp) {
                if (modules.isSupportSoundDetect()) {
                    activity.supportSmtp = modules.getSoundDetect().isSupportSMTP();
                }
            }
            if (!activity.supportSmtp) {
                if (modules.isSupportCryingDetect()) {
                    activity.supportSmtp = modules.getCryingDetect().isSupportSMTP();
                }
            }

            activity.emailTv.setVisibility(View.VISIBLE);
            // With SMTP, the edit button replaces the check box and the text lists the active
            // channels. The SMTP name appears when its state is enabled, and the
            // email-notification name appears when supported and on, joined by " , ". With
            // neither, the text is empty.
            if (activity.supportSmtp) {//支持smtp
                activity.emailEditBtn.setVisibility(View.VISIBLE);
                activity.emailNotifyCheckBox.setVisibility(View.GONE);
                SmtpState smtpState = DeviceModeConfigManager.getInstance().getSmtpState(activity.modeType, activity.macAddress);
                String tips = "";
                if (smtpState != null && BooleanUtils.isTrue(smtpState.getEnable())) {
                    tips += activity.getString(R.string.email_setting_smtp);
                }
                if (activity.supportAws) {
                    if (activity.emailNotifyEnabled) {
                        if (StringUtils.isNotEmpty(tips)) {
                            tips += " , ";
                        }
                        tips += activity.getString(R.string.email_setting_aws);
                    }
                    activity.emailTv.setText(tips);
                } else {
                    activity.emailTv.setText(tips);
                }
            } else {
                // Without SMTP the check box is used instead. The text shows the logged-in account
                // if email notification is supported; otherwise the whole email row is hidden.
                activity.emailEditBtn.setVisibility(View.GONE);
                activity.emailNotifyCheckBox.setVisibility(View.VISIBLE);
                if (activity.supportAws) {
                    activity.emailTv.setText(AppContext.getCurrentLoginAccount());
                } else {
                    activity.emailTv.setVisibility(View.GONE);
                    activity.emailNotificationLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each box gets its own ModeCheckedListener, told apart by the integer 0 to 3 in the order
     * motion, sound, cry detection, app notification.
     */
    public static void bindCheckBoxListeners(ModeActivity activity) {
        activity.motionCheckBox.setOnCheckedChangeListener(new ModeCheckedListener(activity, 0));
        activity.soundCheckBox.setOnCheckedChangeListener(new ModeCheckedListener(activity, 1));
        activity.cryDetectionCheckBox.setOnCheckedChangeListener(new ModeCheckedListener(activity, 2));
        activity.appNotifyCheckBox.setOnCheckedChangeListener(new ModeCheckedListener(activity, 3));
    }

    @Override
    public final void initViews() {
    }

    @OnClick(R.id.mode_email_notify_layout)
    public void clickEmail() {
        // SMTP-capable devices open the settings screen with freshly read email state. Request
        // code 103 is handled in onActivityResult.
        if (supportSmtp) {
            emailNotifyEnabled = DeviceModeConfigManager.getInstance().isEmailNotificationEnabled(modeType, macAddress);
            Intent intent = new Intent(this, EmailSettingActivity.class);
            intent.putExtra("macAddress", macAddress);
            intent.putExtra("modeType", modeType.value());
            intent.putExtra("supportAws", supportAws);
            intent.putExtra("supportSmtp", supportSmtp);
            intent.putExtra("emailNotifyEnable", emailNotifyEnabled);
            startActivityForResult(intent, 103);
        } else {
            // Otherwise the click flips the check box and saves the new value to the mode config
            // at once.
            boolean isChecked = !emailNotifyCheckBox.isChecked();
            emailNotifyCheckBox.setChecked(isChecked);
            emailNotifyEnabled = isChecked;
            DeviceModeConfigManager.getInstance().setEmailNotification(emailNotifyEnabled, macAddress, modeType);

        }
    }

    @Override
    public final void initData() {
        deviceChosenLayout.setListener(this);
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_detect_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        // "home" and "away" map to their modes, and any other value gives SCHEDULE_MODE.
        String modeName = getIntent().getExtras().getString("modeType");
        if (modeName.equals("home")) {
            modeType = DeviceModeType.HOME_MODE;
            toolbar.setTitle(R.string.mode_home_title);
        } else if (modeName.equals("away")) {
            modeType = DeviceModeType.AWAY_MODE;
            toolbar.setTitle(R.string.mode_away_title);
        } else {
            modeType = DeviceModeType.SCHEDULE_MODE;
            toolbar.setTitle(R.string.mode_schedule_title);
        }
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
    }

    /**
     * 设置移动检测编辑图标按钮
     */
    public final void setMotionEditEnabled(boolean isEnable) {
        if (isEnable) {
            motionEditBtn.setAlpha(1f);
            motionEditBtn.setEnabled(true);
        } else {
            motionEditBtn.setAlpha(0.5f);
            motionEditBtn.setEnabled(false);
        }
    }

    /**
     * 设置音频检测编辑图标按钮
     */
    public final void setSoundEditEnabled(boolean isEnable) {
        if (isEnable) {
            soundEditBtn.setAlpha(1f);
            soundEditBtn.setEnabled(true);
        } else {
            soundEditBtn.setAlpha(0.5f);
            soundEditBtn.setEnabled(false);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the email text after the settings screen closes, whatever resultCode is. For
        // example, SMTP enabled and email notification on gives the SMTP string, then " , ", then
        // the email string.
        if (requestCode == 103) {
            /***修改smtp后刷新*/
            SmtpState smtpState = DeviceModeConfigManager.getInstance().getSmtpState(modeType, macAddress );
            emailNotifyEnabled = DeviceModeConfigManager.getInstance().isEmailNotificationEnabled(modeType, macAddress );
            String tips = "";
            if (smtpState != null && BooleanUtils.isTrue(smtpState.getEnable())) {
                tips += getString(R.string.email_setting_smtp);
            }
            if (emailNotifyEnabled) {
                if (StringUtils.isNotEmpty(tips)) {
                    tips += " , ";
                }
                tips += getString(R.string.email_setting_aws);
            }
            emailTv.setText(tips);
        }

    }

    @OnClick(R.id.mode_email_edit_btn)
    public void onEmailSettingClick() {
        // Same handling as tapping the email row.
        clickEmail();
    }


    @OnClick(R.id.mode_motion_detect_btn)
    public void onMotionEditClick() {
        // Passes macAddress and modeType.value(), the same pair this screen uses for its config
        // lookups.
        Intent intent = new Intent(this, MotionDetectActivity.class);
        intent.putExtra("macAddress", macAddress);
        intent.putExtra("modeType", modeType.value());
        startActivityWithAnim(intent, 0);
    }

    @OnClick(R.id.mode_sound_edit_btn)
    public void onSoundEditClick() {
        Intent intent = new Intent(this, SoundDetectActivity.class);
        intent.putExtra("macAddress", macAddress);
        intent.putExtra("modeType", modeType.value());
        startActivityWithAnim(intent, 0);
    }


    @Override
    public final void onDeviceChosen(String macAddress) {
        Log.logDebug("homemode", macAddress + "chosen");
        this.macAddress = macAddress;
        deviceContext = DeviceHelper.getDeviceContext(macAddress);

        // Both panels start hidden, and only the offline branch below makes one of them visible
        // here.
        onlineLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        // Any state other than TRUE, including null, counts as offline.
        if (BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
            onlineLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            wrongTips.setText(R.string.mode_edit_camera_offline);
        } else {
            RensaNoCheck.checkWithActivity(this.macAddress, this, new ModeRetryCallback(this));
        }

    }
}
