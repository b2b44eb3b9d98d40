/*
 * Screen for the sound-detection settings of one device in one mode. initViews reads the MAC
 * address and mode type from the intent and looks up the device context; initData relies on these,
 * so initViews must run before it. setupContent inflates the layout and sets up the toolbar.
 * initData asks the camera modules what sound detection supports, shows or hides the threshold and
 * sensitivity sections, and checks the saved choices. Only then does it attach the two radio
 * listeners.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.listeners.NavigationClickListener;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;

public class SoundDetectActivity extends TPActivity {

    // 检测阈值布局
    @BindView(R.id.sound_detect_threshold_layout)
    LinearLayout thresholdLayout;

    // 检测灵敏度布局
    @BindView(R.id.sound_detect_sensitivity)
    LinearLayout sensitivityLayout;

    // 检测阈值单选组
    @BindView(R.id.sound_detect_threshold_rg)
    RadioGroup thresholdRg;

    // 嘈杂
    @BindView(R.id.sound_detect_threshold_noisy_rb)
    RadioButton noisyRb;

    // 普通
    @BindView(R.id.sound_detect_threshold_normal_rb)
    RadioButton normalRb;

    // 安静
    @BindView(R.id.sound_detect_threshold_quiet_rb)
    RadioButton quietRb;

    // Auto
    @BindView(R.id.sound_detect_threshold_auto)
    RadioButton autoRb;

    // 灵敏度单选组
    @BindView(R.id.sound_detect_sensitivity_rg)
    RadioGroup sensitivityRadioGroup;

    // 高
    @BindView(R.id.sound_detect_sensitivity_high_rb)
    RadioButton sensitivityHighRb;

    // 中
    @BindView(R.id.sound_detect_sensitivity_normal_rb)
    RadioButton sensitivityNormalRb;

    // 低
    @BindView(R.id.sound_detect_sensitivity_low_rb)
    RadioButton sensitivityLowRb;

    /**
     * Taken from the "macAddress" intent extra; it identifies the device both in the cache lookup
     * and in every DeviceModeConfigManager query.
     */
    public String macAddress;
    public DeviceContextImpl deviceContext;
    /**
     * Parsed from the "modeType" intent extra; it picks which mode's saved sound settings are
     * read.
     */
    public DeviceModeType modeType;

    @Override
    public final void initViews() {
        macAddress = getIntent().getStringExtra("macAddress");
        // The cached device context is what LinkieManager needs in initData to find this camera's
        // modules.
        this.deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        this.modeType = DeviceModeType.fromValue(getIntent().getStringExtra("modeType"));
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_sound_detect);
        // Toolbar初始化
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A zero inset puts the title right after the navigation icon.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.mode_sound_detect);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        // Index 6 is the value this screen passes to NavigationClickListener for the back icon.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 6));
    }

    @Override
    public final void initData() {
        // 获取 CameraModules
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        // 是否支持自动调节声音检测策略
        if (cameraModules.getSoundDetect().isSupportSoundThresholdAuto()) {
            // When automatic thresholds are supported, the threshold section is shown whether or
            // not fixed thresholds are.
            thresholdLayout.setVisibility(View.VISIBLE);
            // 已开启自动阈值
            if (DeviceModeConfigManager.getInstance().isAutoThreshold(modeType, macAddress)) {
                // With auto on, only the auto button is checked and no level is preselected.
                autoRb.setChecked(true);
            } else {
                // With auto off and no fixed-threshold support, no button in the group is checked.
                if (cameraModules.getSoundDetect().isSupportDetectThreshold()) {
                    SoundThreshold soundDetect = DeviceModeConfigManager.getInstance().getSoundThreshold(modeType, macAddress);
                    if (SoundThreshold.NOISY == soundDetect) {
                        noisyRb.setChecked(true);
                    } else if (SoundThreshold.NORMAL == soundDetect) {
                        normalRb.setChecked(true);
                    } else {
                        // Any saved value other than NOISY or NORMAL, including null, checks the
                        // quiet button.
                        quietRb.setChecked(true);
                    }
                }
            }
        } else {
            // The auto button is hidden here; whether the section shows then depends only on
            // fixed-threshold support.
            autoRb.setVisibility(View.GONE);
            // 是否支持声音阈值
            if (cameraModules.getSoundDetect().isSupportDetectThreshold()) {
                thresholdLayout.setVisibility(View.VISIBLE);
                SoundThreshold soundDetect = DeviceModeConfigManager.getInstance().getSoundThreshold(modeType, macAddress);

                if (SoundThreshold.NOISY == soundDetect) {
                    noisyRb.setChecked(true);
                } else if (SoundThreshold.NORMAL == soundDetect) {
                    normalRb.setChecked(true);
                } else {
                    quietRb.setChecked(true);
                }
            } else {
                thresholdLayout.setVisibility(View.GONE);
            }
        }

        // 是否支持声音灵敏度
        if (cameraModules.getSoundDetect().isSupportDetectSensitivity()) {
            sensitivityLayout.setVisibility(View.VISIBLE);
            Sensitivity sensitivity = DeviceModeConfigManager.getInstance().getSoundSensitivity(modeType, macAddress);
            if (sensitivity == Sensitivity.HIGH) {
                sensitivityHighRb.setChecked(true);
            } else if (sensitivity == Sensitivity.MEDIUM) {
                sensitivityNormalRb.setChecked(true);
            } else {
                // Any saved value other than HIGH or MEDIUM, null included, checks the low button.
                sensitivityLowRb.setChecked(true);
            }
        } else {
            sensitivityLayout.setVisibility(View.GONE);
        }


        // The listeners are attached after the saved values are checked, so the setChecked calls
        // above do not fire them. Index 0 marks the sensitivity group and index 1 marks the
        // threshold group.
        sensitivityRadioGroup.setOnCheckedChangeListener(new SoundDetectRadioListener(this, 0));
        thresholdRg.setOnCheckedChangeListener(new SoundDetectRadioListener(this, 1));
    }

}
