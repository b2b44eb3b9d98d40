/*
 * Sets up the screen that shows and edits a camera's motion detection settings: motion tracking,
 * the detection region grid and sensitivity. initData reads the camera's supported modules from
 * LinkieManager and the cached device context, then shows or hides each section and fills it from
 * the cache. Unless launched with initState true, it also sends one combined query to the camera,
 * with a spinner shown until MotionDetectResponseHandler takes the reply. Three "changed" flags
 * are set while the user edits, and onBackPressed hands them back to the caller. Region edits go
 * through a child activity, and their result is applied in onActivityResult.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import android.animation.ObjectAnimator;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.liveStream.LiveStreamMixAudioVideo;
import com.jaltatia.iot.devices.camera.linkie.modules.motionDetect.MotionDetect;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.tpcommon.model.smartlife.iot.Module;
import com.jaltatia.widget.detectArea.DetectionGridView;
import com.jaltatia.widget.loading.LoadingView;

import app.listeners.MotionDetectCurrentView;
import app.listeners.MotionDetectSettings;
import app.listeners.NavigationClickListener;
import app.listeners.SwitchChangeListener;
import mvp.MvpPresenter;

import java.util.ArrayList;

public class MotionDetectCurrentActivity extends TPMvpActivity<MotionDetectCurrentView, MotionDetectSettings> implements MotionDetectCurrentView {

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

    @BindView(R.id.motion_detect_loading_view)
    LoadingView loadingView;

    /**
     * MAC address from the launching intent, used as the key for both the device cache and the
     * DeviceInfo database lookup.
     */
    public String macAddress;

    public boolean motionTracking;
    /**
     * The three changed flags default to false and are returned to the caller in onBackPressed.
     */
    public boolean motionTrackingChanged = false;

    public DeviceContextImpl deviceContext;
    public boolean regionChanged = false;
    public boolean sensitivityChanged = false;
    public Sensitivity sensitivity;

    /**
     * When true, initData skips querying the camera and shows only the cached values.
     */
    public boolean initState = false;

    @Override
    public final MvpPresenter createPresenter() {
        return new MotionDetectSettings();
    }

    @Override
    public final void initViews() {
        // Read before initData runs, because initData depends on macAddress, initState and
        // deviceContext.
        macAddress = getIntent().getStringExtra("macAddress");
        initState = getIntent().getBooleanExtra("initState", false);
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @Override
    public final void initData() {
        DeviceContextImpl deviceContextImpl = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);

        // The normal settings block is shown only if the camera supports motion detection; the
        // motion tracking state below can override this.
        if (LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContextImpl).isSupportMotionDetect()) {
            normalLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.GONE);
        }
        // Pivot at the top edge, so the scaleY animations in hideNormalLayout and showNormalLayout
        // collapse and grow the block from its top.
        normalLayout.setPivotY(0);

        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        boolean getSensitivity = false, getDetectRegion= false, getMotionTracking = false;

        // When tracking is enabled the normal block is hidden; when disabled it is shown. With no
        // cached value, both are left as set above.
        if (cameraModules.isSupportMotionTracking()) {
            getMotionTracking = true;
            motionTrackingLayout.setVisibility(View.VISIBLE);
            if (deviceContext.getDetect() != null && deviceContext.getDetect().getMotionDetect() != null
                    && deviceContext.getDetect().getMotionDetect().getMotionTrackingIsEnable() != null) {
                motionTracking = deviceContext.getDetect().getMotionDetect().getMotionTrackingIsEnable();
                if (motionTracking) {
                    motionTrackingCb.setChecked(true);
                    normalLayout.setVisibility(View.GONE);
                } else {
                    motionTrackingCb.setChecked(false);
                    normalLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            motionTrackingLayout.setVisibility(View.GONE);
        }

        // The region section is set up only if the camera supports detect regions and the grid is
        // still visible; otherwise all three region views are hidden.
        if (cameraModules.getMotionDetect().isSupportDetectRegion() && mDetectionGridView.getVisibility() == View.VISIBLE) {
            getDetectRegion = true;
            // 动态设置画面比例
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDetectZoneLayout.getLayoutParams();
            // Fits the zone to a 16:9 frame at full screen width, for example 1080 wide gives
            // (int)(1080 * 9 / 16) = 607 high.
            layoutParams.height = (int) (getScreenWidth() * 9d / 16d);
            layoutParams.width = getScreenWidth();
            mDetectZoneLayout.setLayoutParams(layoutParams);


            MotionDetect motionDetect = cameraModules.getMotionDetect();
            int motionMatrixLine = motionDetect.getModule().getMatrixLine();
            int motionMatrixCol = motionDetect.getModule().getMatrixCol();
            // A grid needs at least 2 rows and 2 columns; with a smaller matrix the region views
            // are hidden, but the rest of this branch still runs.
            if (motionMatrixLine > 1 && motionMatrixCol > 1) {
                mDetectionGridView.setDetectionAreaRowCol(motionMatrixLine, motionMatrixCol);
            } else {
                mDetectZoneLayout.setVisibility(View.GONE);
                mDetectZoneHintTv.setVisibility(View.GONE);
                mDetectZoneHintTv1.setVisibility(View.GONE);
            }

            if (cameraModules.isSupportLiveStream()) {
                if (cameraModules.getLiveStream().getModule().supportMixedStream()) {
                    // Only the first mixed audio/video stream's resolutions decide the frame
                    // shape.
                    LiveStreamMixAudioVideo liveStreamMixAudioVideo = cameraModules.getLiveStream().getModule().getLiveStreamMixAudioVideos().get(0);
                    int maxHeight = MotionDetectActivity.maxResolutionHeight(liveStreamMixAudioVideo.getResolutions());

                    // Below 720 lines the zone is resized to 4:3, for example 1080 wide gives 810
                    // high, and gets the 4:3 region background.
                    if (maxHeight < 720) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        LinearLayout.LayoutParams zoneLayoutParams = (LinearLayout.LayoutParams) mDetectZoneLayout.getLayoutParams();
                        zoneLayoutParams.height = metrics.widthPixels * 3 / 4;
                        zoneLayoutParams.width = metrics.widthPixels;
                        mDetectZoneLayout.setLayoutParams(zoneLayoutParams);
                        mDetectionGridView.setBackground(getResources().getDrawable(R.drawable.motion_detect_region_43));
                    }
                }
            }

            //背景图片
            DeviceInfo deviceInfo = AppContext.getDaoSession().getDeviceInfoDao().load(macAddress);
            // The preview image is loaded only if a DeviceInfo row exists for this MAC;
            // ImageLoadCallback receives the bitmap.
            if (null != deviceInfo) {
                com.bumptech.glide.Glide.with(this).asBitmap()
                        .load(deviceInfo.getPreImageUrl())
                        .into(new ImageLoadCallback(MotionDetectCurrentActivity.this, 2));
            }

            //区域
            if (deviceContext.getDetect() != null && deviceContext.getDetect().getMotionDetect() != null
                    && deviceContext.getDetect().getMotionDetect().getDetectRegion() != null) {
                // Restores the cached region cells onto the grid before any fresh value arrives
                // from the camera.
                Integer[] arrays = deviceContext.getDetect().getMotionDetect().getDetectRegion();
                mDetectionGridView.setDetectionArea(arrays);
            }
        } else {
            mDetectZoneLayout.setVisibility(View.GONE);
            mDetectZoneHintTv.setVisibility(View.GONE);
            mDetectZoneHintTv1.setVisibility(View.GONE);
        }

        if (cameraModules.getMotionDetect().isSupportDetectSensitivity()) {
            getSensitivity = true;
            if (deviceContext.getDetect() != null && deviceContext.getDetect().getMotionDetect() != null
                    && deviceContext.getDetect().getMotionDetect().getSensitivity() != null) {
                sensitivity = deviceContext.getDetect().getMotionDetect().getSensitivity();
                // Any value other than HIGH or MEDIUM, not just LOW, checks the low button.
                if (sensitivity == Sensitivity.HIGH) {
                    sensitivityHighButton.setChecked(true);
                } else if (sensitivity == Sensitivity.MEDIUM) {
                    sensitivityNormalButton.setChecked(true);
                } else {
                    sensitivityLowButton.setChecked(true);
                }
            }
        } else {
            sensitivityLayout.setVisibility(View.GONE);
        }

        // Builds the query from the support flags set above. Tracking goes in its own module,
        // while region and sensitivity share one MotionDetect module, added only if either is
        // needed. For example, tracking plus sensitivity with no region gives two modules, one of
        // them carrying only get_sensitivity.
        if (!initState) {
            // 获取设备当前的移动侦测设置
            ArrayList<Module> commandModules = new ArrayList<>();
            LinkieCameraCommand.MotionDetect motionDetectCommand = new LinkieCameraCommand.MotionDetect();
            if (getMotionTracking) {
                commandModules.add(new LinkieCameraCommand.MotionTracking(new LinkieCameraCommand.MotionTracking.GetEnable()));
            }
            if (getDetectRegion) {
                motionDetectCommand.get_detect_region = new LinkieCameraCommand.MotionDetect.GetDetectRegion();
            }
            if (getSensitivity) {
                motionDetectCommand.get_sensitivity = new LinkieCameraCommand.MotionDetect.GetSensitivity();
            }
            if (getDetectRegion || getSensitivity) {
                commandModules.add(motionDetectCommand);
            }
            // The labeled block lets the failure path leave without invoking the device.
            sendRequest:
            {
                // With nothing supported, no request is built and no spinner shown.
                if (commandModules.size() > 0) {
                    loadingView.show();
                    LinkieCameraCommand command = new LinkieCameraCommand(commandModules.toArray(new Module[commandModules.size()]));
                    SendMultiLinkieCommandRequest request = new SendMultiLinkieCommandRequest();
                    request.setLinkieCameraCommand(command);
                    IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                    IOTRequest iotRequest = new IOTRequest(iotContext, request);
                    SmartDevice device;
                    try {
                        // If the device cannot be resolved, the spinner shown above is hidden and
                        // no request is sent.
                        device = DeviceFactory.resolve("1.0", iotContext.getDeviceContext());
                    } catch (Exception e) {
                        if (presenter.isViewAttached()) {
                            ((MotionDetectCurrentActivity) presenter.getView()).loadingView.hide();
                        }
                        break sendRequest;
                    }
                    // The handler gets the same flags, so it knows which parts of the reply to
                    // expect.
                    device.invoke(iotRequest, new MotionDetectResponseHandler(presenter, getMotionTracking, deviceContext, getDetectRegion, getSensitivity));
                }
            }
        }

        // Listeners are attached only after the initial setChecked calls, so filling in cached
        // values does not count as user changes.
        motionTrackingCb.setOnCheckedChangeListener(new SwitchChangeListener(this, 0));
        sensitivityRg.setOnCheckedChangeListener(new SensitivityCheckListener(this, 1));
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_motion_detect);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.mode_motion_detection);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 1));
    }

    @OnClick(R.id.motion_detect_zone_frame_layout)
    public void editDetectZone() {
        // Marked as changed when the editor is opened, even if the user then leaves without
        // saving.
        regionChanged = true;
        Intent intent = new Intent(MotionDetectCurrentActivity.this, MotionZoneSettingActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivityForResult(intent, 1);
    }

    public final void hideNormalLayout() {
        // Does nothing if the block is not currently on screen; AnimationEndListener handles the
        // end of the collapse.
        if (normalLayout.isShown()) {
            // 隐藏ll
            ObjectAnimator animator = ObjectAnimator.ofFloat(normalLayout, "scaleY", 1, 0);
            animator.addListener(new AnimationEndListener(this, 1));
            animator.start();
        }
    }

    public final void showNormalLayout() {
        if (!normalLayout.isShown()) {
            // 显示ll
            normalLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(normalLayout, "scaleY", 0, 1);
            animator.start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 2 from the zone editor with a non-null "array" extra is
                // applied; other results leave the grid unchanged.
                if (2 == resultCode) {
                    Bundle bundle = data.getExtras();
                    Object[] list = (Object[]) bundle.getSerializable("array");
                    if (null != list) {
                        Integer[] arrays = new Integer[list.length];
                        for (int i = 0; i < list.length; i++) {
                            // Each element is cast to Integer, so a non-Integer entry throws
                            // ClassCastException.
                            arrays[i] = (Integer) list[i];
                        }

                        mDetectionGridView.setDetectionArea(arrays);
                        mDetectionGridView.invalidate();
                        // drawMask is called only once the grid reports it is initialized; before
                        // that, invalidate alone redraws it.
                        if (mDetectionGridView.initialized) {
                            mDetectionGridView.drawMask();
                        }

                        // 更新device 的Region
                        presenter.updateRegion(macAddress, arrays);
                    }
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("motionTracking", motionTrackingChanged);
        intent.putExtra("motionDetectRegion", regionChanged);
        intent.putExtra("motionSensitivity", sensitivityChanged);
        // Result code 100 carries the three flags, so the caller can tell which settings were
        // edited here.
        setResult(100, intent);
        finishWithAnim(0);
    }
}
