/*
 * Screen for one device's motion-detection settings in a given mode, home or away. initViews reads
 * the MAC address and mode type from the intent. initData then shows or hides the tracking,
 * sensitivity and detection-zone sections according to the device's camera modules. It fills those
 * sections from DeviceModeConfigManager and loads preview images into the zone grid. Tapping the
 * zone opens MotionZoneSettingActivity. The region that comes back is drawn on the grid and saved
 * as a mode config for the current mode.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.motionDetect.MotionDetect;
import com.jaltatia.mode.config.AwayMode;
import com.jaltatia.mode.config.Detect;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.HomeMode;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.detectArea.DetectionGridView;

import app.listeners.NavigationClickListener;

import java.util.List;

public class MotionDetectActivity extends TPActivity {

    @BindView(R.id.motion_detect_zone_hint)
    TextView mDetectZoneHintTv;
    @BindView(R.id.motion_detect_zone_hint1)
    TextView mDetectZoneHintTv1;
    @BindView(R.id.motion_detect_zone_grid_view)
    DetectionGridView mDetectionGridView;
    @BindView(R.id.motion_detect_zone_frame_layout)
    View mDetectZoneLayout;
    @BindView(R.id.motion_detect_motion_tracking_cb)
    CheckBox motionTrackingCb;
    @BindView(R.id.motion_detect_motion_sensitivity_rg)
    RadioGroup sensitivityRg;
    @BindView(R.id.motion_detect_motion_sensitivity_high)
    RadioButton sensitivityHighButton;
    @BindView(R.id.motion_detect_motion_sensitivity_normal)
    RadioButton sensitivityNormalButton;
    @BindView(R.id.motion_detect_motion_sensitivity_low)
    RadioButton sensitivityLowButton;
    @BindView(R.id.motion_detect_sensitivity_layout)
    LinearLayout sensitivityLayout;
    @BindView(R.id.motion_detect_motion_tracking_layout)
    LinearLayout motionTrackingLayout;
    @BindView(R.id.motion_detect_normal_layout)
    LinearLayout normalLayout;

    /**
     * Looked up from the device cache by macAddress, in initViews and again in initData.
     */
    public DeviceContextImpl deviceContext;
    public String macAddress;
    /**
     * Parsed from the "modeType" extra. editDetectZone sends it on via value(), and
     * onActivityResult uses it to pick home or away.
     */
    public DeviceModeType modeType;


    /**
     * Returns the largest height in the list. Any text other than "640*480" or "320*240" counts as
     * 720, because currentHeight starts at 720 and only those two texts change it. For example,
     * ["640*480","320*240"] gives 480 and ["1920*1080"] gives 720. An empty list gives 0.
     */
    public static int maxResolutionHeight(List<String> fmtStringSet) {
        int maxHeight = 0;
        for (String fmt : fmtStringSet) {
            int currentHeight = 720;
            if (!"1280*720".equals(fmt)) {
                if ("640*480".equals(fmt)) {
                    currentHeight = 480;
                } else if ("320*240".equals(fmt)) {
                    currentHeight = 240;
                }
            }
            if (currentHeight > maxHeight) {
                maxHeight = currentHeight;
            }
        }

        return maxHeight;

    }

    /**
     * Must run before initData, which reads macAddress and modeType from the fields set here.
     */
    @Override
    public final void initViews() {
        macAddress = getIntent().getStringExtra("macAddress");
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        modeType = DeviceModeType.fromValue(getIntent().getStringExtra("modeType"));
    }

    @Override
    public final void initData() {
        // The device is looked up again so initData works with the current cache entry for
        // macAddress.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        // Pivot at the top edge, so any scale applied to normalLayout is anchored there.
        normalLayout.setPivotY(0.0f);
        //设备是否支持移动追踪
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        if (cameraModules.isSupportMotionTracking()) {
            motionTrackingLayout.setVisibility(View.VISIBLE);
            boolean isTrack = DeviceModeConfigManager.getInstance().isMotionTrackingEnabled(modeType, macAddress);
            motionTrackingCb.setChecked(isTrack);
            // While motion tracking is on, the normal settings block is hidden.
            if (isTrack) {
                normalLayout.setVisibility(View.GONE);
            }
        } else {
            motionTrackingLayout.setVisibility(View.GONE);
        }

        //设备是否支持动态检测灵敏度
        if (cameraModules.getMotionDetect().isSupportDetectSensitivity()) {
            sensitivityLayout.setVisibility(View.VISIBLE);

            // HIGH and MEDIUM select their own buttons. Any other value, null included, selects
            // the low button.
            Sensitivity sensitivity = DeviceModeConfigManager.getInstance().getMotionSensitivity(modeType, macAddress);
            if (sensitivity == Sensitivity.HIGH) {
                sensitivityHighButton.setChecked(true);
            } else if (sensitivity == Sensitivity.MEDIUM) {
                sensitivityNormalButton.setChecked(true);
            } else {
                sensitivityLowButton.setChecked(true);
            }
        } else {
            sensitivityLayout.setVisibility(View.GONE);
        }

        //设备是否支持运动监测区域
        if (cameraModules.getMotionDetect().isSupportDetectRegion()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDetectZoneLayout.getLayoutParams();
            // 16:9 zone height from the screen width: for example, a width of 1080 gives 1080 * 9
            // / 16 = 607.5, truncated to 607.
            layoutParams.height = (int) (getScreenWidth() * 9d / 16d);
            layoutParams.width = getScreenWidth();
            mDetectZoneLayout.setLayoutParams(layoutParams);
            //获取网格拆分的行列数量
            MotionDetect motionDetect =
                    cameraModules.getMotionDetect();
            int line = motionDetect.getModule().getMatrixLine();
            int col = motionDetect.getModule().getMatrixCol();

            if (line <= 1 || col <= 1) {   //（当设备行数或列数不大于1时）设备不支持移动侦测，将隐藏相关控件
                mDetectZoneLayout.setVisibility(View.GONE);
                mDetectZoneHintTv.setVisibility(View.GONE);
                mDetectZoneHintTv1.setVisibility(View.GONE);
            } else {
                // Reached only when both line and col are at least 2.
                mDetectionGridView.setDetectionAreaRowCol(line, col);//设置行列数
                if (cameraModules.isSupportLiveStream()){
                    if (cameraModules.getLiveStream().getModule().supportMixedStream()){
                        // Only the resolutions of the first mixed audio/video stream entry are
                        // looked at.
                        int defaultHeight = maxResolutionHeight(cameraModules.getLiveStream().getModule()
                                .getLiveStreamMixAudioVideos().get(0).getResolutions());
                        int defaultResId;
                        // A highest stream height under 720 switches the zone to 4:3 and replaces
                        // the 16:9 size set above. For example, a width of 1080 gives 810. This
                        // width comes from the display metrics, not from getScreenWidth.
                        if (defaultHeight < 720) {
                            DisplayMetrics metrics = new DisplayMetrics();
                            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int width = metrics.widthPixels;
                            LinearLayout.LayoutParams zoneLayoutParams = (LinearLayout.LayoutParams) mDetectZoneLayout.getLayoutParams();
                            zoneLayoutParams.height = width * 3 / 4;
                            zoneLayoutParams.width = width;
                            mDetectZoneLayout.setLayoutParams(zoneLayoutParams);
                            defaultResId = R.drawable.motion_detect_region_43;
                        } else {
                            defaultResId = R.drawable.motion_detect_region_bg;
                        }
                        // Any exception here is printed and swallowed, so the grid may keep no
                        // background and initData goes on.
                        try {
                            DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(deviceContext.getMacAddress());
                            if (deviceInfo != null) {
                                mDetectionGridView.setBackground(ContextCompat
                                        .getDrawable(this, defaultResId));
                                // Loaded with ImageLoadCallback tag 0 once the default background
                                // is in place.
                                com.bumptech.glide.Glide.with(this).asBitmap()
                                        .load(deviceInfo.getPreImageUrl()).into(new ImageLoadCallback(this, 0));
                            } else {
                                mDetectionGridView.setBackground(ContextCompat
                                        .getDrawable(this, defaultResId));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }


                // Runs whether or not live stream is supported. It loads the stored preview again,
                // keyed by the intent's macAddress, with callback tag 1.
                DeviceInfo info = AppContext.getDaoSession().getDeviceInfoDao().load(macAddress);
                if (info != null) {
                    com.bumptech.glide.Glide.with(this)
                            .asBitmap().load(info.getPreImageUrl()).into(new ImageLoadCallback(this, 1));
                }

                // The grid starts from the region saved for this mode and device.
                Integer[] area = DeviceModeConfigManager.getInstance().getDetectRegion(modeType, macAddress);
                mDetectionGridView.setDetectionArea(area);
            }

        } else {
            mDetectZoneLayout.setVisibility(View.GONE);
            mDetectZoneHintTv.setVisibility(View.GONE);
            mDetectZoneHintTv1.setVisibility(View.GONE);
        }

        // Listeners are added only after the check states above are set, so that setting them does
        // not fire the listeners.
        motionTrackingCb.setOnCheckedChangeListener(new MotionDetectCheckListener(this));
        sensitivityRg.setOnCheckedChangeListener(new SensitivityCheckListener(this, 0));

    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_motion_detect);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.mode_motion_detection);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
    }

    /**
     * Request code 1 is the value onActivityResult checks for.
     */
    @OnClick(R.id.motion_detect_zone_frame_layout)
    public void editDetectZone() {
        Intent intent = new Intent(this, MotionZoneSettingActivity.class);
        intent.putExtra("macAddress", macAddress);
        intent.putExtra("modeType", modeType.value());
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode) {
            if (2 == resultCode) {// 返回移动侦测区域数组
                Bundle bundle = data.getExtras();
                // The extra is read as an Object array and each element is cast to Integer.
                Object[] arrays = (Object[]) bundle.getSerializable("array");
                if (arrays != null) {
                    Integer[] area = new Integer[arrays.length];
                    for (int i = 0; i < arrays.length; i++) {
                        area[i] = (Integer) arrays[i];
                    }

                    mDetectionGridView.setDetectionArea(area);
                    // The grid is redrawn, and the mask is drawn only once the grid reports it is
                    // initialized.
                    mDetectionGridView.invalidate();

                    if (mDetectionGridView.initialized) {
                        mDetectionGridView.drawMask();
                    }
                    //同步设备移动监测区域设置
                    DeviceModeConfigManager configManager = DeviceModeConfigManager.getInstance();
                    // A new config is built that holds only the motion detect region, under the
                    // current mode.
                    ModeConfig config = new ModeConfig();
                    com.jaltatia.mode.config.MotionDetect regionDetect = new com.jaltatia.mode.config.MotionDetect();
                    regionDetect.setDetectRegion(area);
                    // For a mode type other than home or away, the grid is updated but nothing is
                    // saved.
                    if (DeviceModeType.HOME_MODE == modeType) {
                        HomeMode homeMode = new HomeMode();
                        Detect detect = new Detect();
                        detect.setMotionDetect(regionDetect);
                        homeMode.setDetect(detect);
                        config.setHomeMode(homeMode);
                        configManager.saveModeConfig(deviceContext.getMacAddress(), config);
                    } else if (DeviceModeType.AWAY_MODE == modeType) {
                        AwayMode awayMode = new AwayMode();
                        Detect detect = new Detect();
                        detect.setMotionDetect(regionDetect);
                        awayMode.setDetect(detect);
                        config.setAwayMode(awayMode);
                        configManager.saveModeConfig(deviceContext.getMacAddress(), config);
                    }
                }
            }
        }
    }


}
