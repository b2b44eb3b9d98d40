/*
 * Shows and edits a camera's sound-detection settings: sensitivity, a manual threshold level, and
 * an auto-threshold option. initData reads the mac address, init flag and cached device context
 * that initViews loads, so initViews must run first. initData shows only the sections the camera
 * modules report as supported and checks buttons from the cached device values. Unless initState
 * is true, it then queries the camera with one multi-command request whose callback receives the
 * presenter. Radio listeners are attached last; they save each pick through the presenter and set
 * two change flags that onBackPressed returns in the result intent.
 */
package com.jaltatia.skylight.feature.mode.soundDetect;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.listeners.NavigationClickListener;

import mvp.MvpPresenter;

import butterknife.BindView;

import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.tpcommon.model.smartlife.iot.Module;
import com.jaltatia.widget.loading.LoadingView;

import callbacks.SoundDetectInvokeCallback;

import java.util.ArrayList;

import org.apache.commons.lang.BooleanUtils;

public class SoundDetectCurrentActivity extends TPMvpActivity<SoundDetectCurrentView, SoundDetectCurrentPresenter> implements SoundDetectCurrentView {
    @BindView(R.id.sound_detect_threshold_layout)
    LinearLayout thresholdLayout;
    @BindView(R.id.sound_detect_sensitivity)
    LinearLayout sensitivityLayout;
    @BindView(R.id.sound_detect_threshold_rg)
    RadioGroup thresholdRg;
    @BindView(R.id.sound_detect_threshold_noisy_rb)
    RadioButton noisyRb;
    @BindView(R.id.sound_detect_threshold_normal_rb)
    RadioButton normalRb;
    @BindView(R.id.sound_detect_threshold_quiet_rb)
    RadioButton quietRb;
    @BindView(R.id.sound_detect_threshold_auto)
    RadioButton autoRb;
    @BindView(R.id.sound_detect_sensitivity_rg)
    RadioGroup sensitivityRadioGroup;
    @BindView(R.id.sound_detect_sensitivity_high_rb)
    RadioButton sensitivityHighRb;
    @BindView(R.id.sound_detect_sensitivity_normal_rb)
    RadioButton sensitivityNormalRb;
    @BindView(R.id.sound_detect_sensitivity_low_rb)
    RadioButton sensitivityLowRb;
    @BindView(R.id.sound_detect_loading_view)
    LoadingView loadingView;

    /**
     * Cached device entry for macAddress; initData reads its detect values to pre-check buttons
     * and builds the request context from it.
     */
    public DeviceContextImpl deviceContext;
    public String macAddress;
    /**
     * When true, initData skips the camera query and shows cached values only.
     */
    public boolean initState;
    /**
     * Set by the radio listener when the latest pick differs from the value last shown, and sent
     * back to the caller on back press.
     */
    public boolean soundThresholdChanged = false;
    public boolean soundSensitivityChanged = false;

    /**
     * Last values known from the cache or the camera, which the listener compares picks against;
     * soundThreshold stays null while auto threshold is on.
     */
    public Sensitivity sensitivity;
    public SoundThreshold soundThreshold;
    /**
     * Also tells the threshold listener to switch auto mode off when a manual level is picked.
     */
    public boolean thresholdAutoSupported = false;

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_sound_detect);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.mode_sound_detect);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 7));
    }


    @Override
    public final void initViews() {
        macAddress = getIntent().getStringExtra("macAddress");
        initState = getIntent().getBooleanExtra("initState", false);
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @Override
    public final void initData() {
        // These flags decide both which sections are visible and which getters go into the camera
        // query below.
        boolean isSupportSoundSensitivity = false;
        boolean isSupportSoundThreshold = false;
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext())
                .getCameraModules(deviceContext);

        // show ui of auto tune threshold
        if (cameraModules.getSoundDetect().isSupportSoundThresholdAuto()) {
            thresholdAutoSupported = true;
            autoRb.setVisibility(View.VISIBLE);
        } else {
            autoRb.setVisibility(View.GONE);
        }

        // show ui of sound threshold
        if (cameraModules.getSoundDetect().isSupportDetectThreshold()) {
            isSupportSoundThreshold = true;
            thresholdLayout.setVisibility(View.VISIBLE);
            // Auto takes priority: if the cache has auto threshold on, only autoRb is checked and
            // soundThreshold is left null, so a later manual pick always counts as a change.
            if (deviceContext.getDetect() != null
                    && deviceContext.getDetect().getSoundDetect() != null
                    && BooleanUtils.isTrue(deviceContext.getDetect().getSoundDetect().getAutoThreshold())) {
                autoRb.setChecked(true);
            } else if (deviceContext.getDetect() != null
                    && deviceContext.getDetect().getSoundDetect() != null
                    && deviceContext.getDetect().getSoundDetect().getThreshold() != null) {
                soundThreshold = deviceContext.getDetect().getSoundDetect().getThreshold();
                if (soundThreshold == SoundThreshold.NOISY) {
                    noisyRb.setChecked(true);
                } else if (soundThreshold == SoundThreshold.NORMAL) {
                    normalRb.setChecked(true);
                } else {
                    // Any threshold other than NOISY or NORMAL checks the quiet button.
                    quietRb.setChecked(true);
                }
            }
        } else {
            thresholdLayout.setVisibility(View.GONE);
        }

        // show ui of sound sensitivity
        if (cameraModules.getSoundDetect().isSupportDetectSensitivity()) {
            isSupportSoundSensitivity = true;
            sensitivityLayout.setVisibility(View.VISIBLE);

            if (deviceContext.getDetect() != null
                    && deviceContext.getDetect().getSoundDetect() != null
                    && deviceContext.getDetect().getSoundDetect().getSensitivity() != null) {
                sensitivity = deviceContext.getDetect().getSoundDetect().getSensitivity();
                if (sensitivity == Sensitivity.HIGH) {
                    sensitivityHighRb.setChecked(true);
                } else if (sensitivity == Sensitivity.MEDIUM) {
                    sensitivityNormalRb.setChecked(true);
                } else {
                    // Any sensitivity other than HIGH or MEDIUM checks the low button.
                    sensitivityLowRb.setChecked(true);
                }
            }
        } else {
            sensitivityLayout.setVisibility(View.GONE);
        }

        // The loading view stays up until hideLoading is called; on a device resolve failure that
        // happens right below.
        if (!initState) {
            loadingView.show();
            // query the supported sound detect settings from the camera
            ArrayList moduleList = new ArrayList<>();
            // A single SoundDetect module carries one getter for each supported setting; getters
            // for unsupported settings are not set.
            LinkieCameraCommand.SoundDetect soundDetect = new LinkieCameraCommand.SoundDetect();
            if (isSupportSoundThreshold) {
                soundDetect.get_threshold = new LinkieCameraCommand.SoundDetect.GetThreshold();
            }
            if (isSupportSoundSensitivity) {
                soundDetect.get_sensitivity = new LinkieCameraCommand.SoundDetect.GetSensitivity();
            }
            if (thresholdAutoSupported) {
                soundDetect.get_threshold_auto = new LinkieCameraCommand.SoundDetect.GetSoundThresholdAuto();
            }
            moduleList.add(soundDetect);
            sendRequest:
            if (moduleList.size() > 0) {
                LinkieCameraCommand command = new LinkieCameraCommand((Module[]) moduleList.toArray(new Module[moduleList.size()]));
                SendMultiLinkieCommandRequest multiRequest = new SendMultiLinkieCommandRequest();
                multiRequest.setLinkieCameraCommand(command);
                IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                IOTRequest iotRequest = new IOTRequest<>(iotContext, multiRequest);
                SmartDevice device;
                try {
                    // If resolving throws, loading is hidden when the view is still attached, and
                    // the labeled break skips only the invoke, so listener setup below still runs.
                    device = DeviceFactory.resolve("1.0", iotContext.getDeviceContext());
                } catch (Exception e) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().hideLoading();
                    }
                    break sendRequest;
                }
                // The callback is given the presenter and the same support flags that shaped the
                // query.
                device.invoke(iotRequest, new SoundDetectInvokeCallback(presenter, isSupportSoundThreshold, deviceContext, thresholdAutoSupported, isSupportSoundSensitivity));
            }
        }

        // set listener on ui radio group
        sensitivityRadioGroup.setOnCheckedChangeListener(new SoundDetectCurrentRadioListener(this, 0));
        // Listeners are attached only after the initial setChecked calls above, so pre-checking
        // from the cache saves nothing and sets no change flag; mode 0 handles sensitivity, mode 1
        // the threshold.
        thresholdRg.setOnCheckedChangeListener(new SoundDetectCurrentRadioListener(this, 1));
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new SoundDetectCurrentPresenter();
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        // Each flag tells the caller whether that setting ended different from the last value
        // shown here.
        intent.putExtra("soundSensitivity", soundSensitivityChanged);
        intent.putExtra("soundThreshold", soundThresholdChanged);
        setResult(101, intent);
        finishWithAnim(0);
    }

    @Override
    public final void showSensitivity(Sensitivity sensitivity) {
        SystemTools.enableAllChildren(sensitivityRadioGroup);
        // The field is set before setChecked so that if the group listener fires, it compares
        // against this new value and the flag stays false; example: cache said LOW, camera reports
        // HIGH, the field becomes HIGH, then HIGH is saved and soundSensitivityChanged is false.
        this.sensitivity = sensitivity;
        if (sensitivity == Sensitivity.HIGH) {
            sensitivityHighRb.setChecked(true);
        } else if (sensitivity == Sensitivity.MEDIUM) {
            sensitivityNormalRb.setChecked(true);
        } else {
            sensitivityLowRb.setChecked(true);
        }
    }

    @Override
    public final void showSoundThreshold(SoundThreshold soundThreshold, Boolean isAuto) {
        SystemTools.enableAllChildren(thresholdRg);
        // isNotTrue treats a null isAuto as manual, so the given level is shown; the else branch
        // runs only when isAuto is TRUE, which keeps its unboxing from failing.
        if (BooleanUtils.isNotTrue(isAuto)) {
            // Assigned before setChecked for the same reason as in showSensitivity, so a
            // camera-reported level does not mark the threshold as changed.
            this.soundThreshold = soundThreshold;
            if (soundThreshold == SoundThreshold.NOISY) {
                noisyRb.setChecked(true);
            } else if (soundThreshold == SoundThreshold.NORMAL) {
                normalRb.setChecked(true);
            } else {
                quietRb.setChecked(true);
            }
        } else if (isAuto) {
            // 自动调谐开启时清空 soundThreshold，再次选中自动选项时据此判断阈值是否变化
            this.soundThreshold = null;
            autoRb.setChecked(true);
        }
    }

    @Override
    public final void hideLoading() {
        loadingView.hide();
    }
}
