/*
 * Shows a camera's controls and its firmware-update state, and turns callbacks from UpdateView,
 * UpdateFwUtil and UpdateFwDialogFragment into view changes and cache writes. An update runs from
 * onUpdate through UpdateFwUtil.startUpdate to onDownloadProgress, then ends in onComplete,
 * onCancelled or onError. Each stage stores a system status string ("downloading", "rebooting",
 * "normal") for deviceId in the shared device cache. deviceContext, cameraModules, updateFwUtil,
 * deviceId and the activity/fragment pair are assigned from outside and must be set first, because
 * the update and click paths use them without null checks.
 */
package com.jaltatia.widget.liveControlView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.SetDownloadCancelRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.skylight.common.utils.UpdateFwUtil;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.MessageHandlerCallback;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.RensaNoCheck;
import com.jaltatia.skylight.feature.mainTab.live.dialog.UpdateFwDialogFragment;
import com.jaltatia.widget.updateView.UpdateStateChangeListener;
import com.jaltatia.widget.updateView.UpdateStateListener;
import com.jaltatia.widget.updateView.UpdateView;

import app.callback.ResponseDispatcher;
import liveControl.handlers.DeviceSettingsActionCallback;
import liveControl.handlers.LiveControlUpdateTask;
import liveControl.handlers.VideoPlayActionCallback;

import org.apache.commons.lang.BooleanUtils;

public class LiveControlView extends RelativeLayout implements UpdateFwUtil.UpdateFwListener, UpdateStateChangeListener, View.OnClickListener, UpdateFwDialogFragment.UpdateFwDialogListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Built with the Handler(Callback) constructor, so it runs on the looper of the thread that
     * creates the view; onUpdate posts its delayed follow-up task here.
     */
    public final Handler handler = new Handler(new MessageHandlerCallback(this, 1));
    public TextView cameraNameTv;
    public TextView bottomTv;
    public ImageView maskOfflineIv;
    public ImageView deviceSettingIv;
    public ImageView locationIv;
    public ImageView playIv;
    public UpdateView updateView;
    public Activity activity;
    public Fragment fragment;
    public boolean pendingFlag = false;
    /**
     * Kept in step with window attachment by onAttachedToWindow and onDetachedFromWindow.
     */
    public boolean attached;
    /**
     * Passed unchanged to the update dialog in onReadyToUpdateClick; stays 0 unless assigned from
     * outside.
     */
    public int updateMode = 0;
    public boolean updating = false;
    /**
     * Copied from the upgrade module in refreshUpgradeState; onDownloadStart sends a cancel
     * request to the camera only when this is true.
     */
    public boolean supportCancel;
    /**
     * Becomes true only after startUpdate returns without throwing.
     */
    public boolean downloading = false;
    public DeviceContextImpl deviceContext;
    public CameraModules cameraModules;
    public UpdateFwUtil updateFwUtil;
    public UpdateStateListener updateStateListener;
    public UpdateFwDialogFragment updateFwDialog;
    /**
     * Used as the MAC-address key for every device-cache read and write, and as part of the dialog
     * tag.
     */
    public String deviceId;

    /**
     * Every constructor calls initViews, so the child view fields are looked up as soon as the
     * view is built.
     */
    public LiveControlView(Context context) {
        super(context);
        initViews(context);
    }

    public LiveControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * onReadyToUpdateClick casts activity to TPActivity, and the RensaNoCheck calls take the
     * fragment.
     */
    public void setActivity(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setUpdateStateListener(UpdateStateListener listener) {
        this.updateStateListener = listener;
    }

    public final void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // RelativeLayout.
        View view = View.inflate(context, R.layout.widget_live_control_view, this);
        cameraNameTv = view.findViewById(R.id.lcv_camera_name);
        bottomTv = view.findViewById(R.id.lcv_bottom_tv);
        updateView = view.findViewById(R.id.lcv_update_view);
        deviceSettingIv = view.findViewById(R.id.lcv_device_setting);
        maskOfflineIv = view.findViewById(R.id.lcv_mask_offline);
        locationIv = view.findViewById(R.id.lcv_location_iv);
        playIv = view.findViewById(R.id.lcv_play);

        deviceSettingIv.setOnClickListener(this);
        // locationIv gets this listener too, but onClick acts only on the device-setting id, so
        // its clicks do nothing here.
        locationIv.setOnClickListener(this);

        updateView.setListener(this);
    }

    @Override
    public void onDownloadStarted() {

    }

    @Override
    public void onDownloadProgress(int progress) {
        Log.logError("UpdateFW", "progress is " + progress);
        updateView.setProgress(progress);
        // Only a value of exactly 100 marks the device "rebooting"; any other value just moves the
        // progress bar.
        if (progress == 100) {
            updateSystemStatus("rebooting");
        }
    }

    @Override
    public void onComplete() {
        updateView.showNoUpdate();

        // With no listener registered, updating keeps its old value.
        if (updateStateListener != null) {
            updating = false;
            updateStateListener.onSupportCancelChanged(false);
        }
    }

    @Override
    public void onCancelled() {
        resetUpdateState();
    }

    @Override
    public void onError() {
        resetUpdateState();
    }

    /**
     * Shared by onCancelled, onError and a failed startUpdate: the view goes back to ready and the
     * cached status to "normal".
     */
    public final void resetUpdateState() {
        updateView.resetToReady();
        updateSystemStatus("normal");

        if (updateStateListener != null) {
            updating = false;
            updateStateListener.onSupportCancelChanged(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lcv_device_setting) {
            RensaNoCheck.checkWithFragment(deviceId, fragment, new DeviceSettingsActionCallback(this));
        }
    }

    /**
     * The view changes only when the device state has firmware info and the module has an upgrade
     * entry; otherwise it is left as it was.
     */
    public final void refreshUpgradeState() {
        Object firmwareInfo = null;
        if (deviceContext.getDeviceState() != null) {
            firmwareInfo = deviceContext.getDeviceState().getFirmwareInfo();
        }
        if (firmwareInfo != null && cameraModules.getUpgrade() != null) {
            updateView.showReady();
            supportCancel = cameraModules.getUpgrade().isSupportCancelDownload();
            boolean supportGetDownloadStatus = cameraModules.getUpgrade().isSupportGetDownloadStatus();
            // The progress display is enabled only when the camera can report its download status.
            updateView.setWithProgress(supportGetDownloadStatus);
            updateView.setSupportCancel(supportCancel);
        }
    }

    public final void updateSystemStatus(String status) {
        // A new context that holds only the MAC address and a state with this one status is handed
        // to the shared cache.
        DeviceContextImpl deviceContextNew = new DeviceContextImpl();
        deviceContextNew.setMacAddress(deviceId);
        DeviceState deviceState = new DeviceState();
        deviceState.setSystemStatus(status);
        deviceContextNew.setDeviceState(deviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContextNew);
    }

    @Override
    public void onNoUpdateClick() {
        checkRensaNo();
    }

    @Override
    public void onDownloadStart() {
        // This runs first, before the cancel-support and module checks, so it happens even when no
        // cancel request is sent.
        updateFwUtil.cancelUpdate();
        if (!supportCancel) {
            return;
        }
        if (null == cameraModules.getUpgrade()) {
            return;
        }
        SmartDevice camera;
        try {
            // Resolves the device from the upgrade module's version; any exception, including a
            // failed cast to Camera, is logged and no request is sent.
            camera = (Camera) DeviceFactory.resolve(cameraModules.getUpgrade().getModule().getVersion(), deviceContext);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        SetDownloadCancelRequest setDownloadCancelRequest = new SetDownloadCancelRequest();
        IOTRequest request = new IOTRequest(
                new IOTContextImpl(
                        AppContext.getUserContext(), deviceContext),
                setDownloadCancelRequest);
        // The response is routed through a ResponseDispatcher that is bound to this view.
        camera.invoke(request, new ResponseDispatcher(this, 7));
    }

    @Override
    public void onUpdate() {
        // The view and listener switch to updating before startUpdate runs. A failure there
        // returns them to ready; otherwise the status becomes "downloading" and the follow-up
        // task runs 2000 ms later.
        updateView.circleView.toggleProgress();
        if (updateStateListener != null) {
            updating = true;
            updateStateListener.onSupportCancelChanged(true);
        }
        try {
            updateFwUtil.startUpdate(true);
        } catch (Exception e) {
            e.printStackTrace();
            resetUpdateState();
            return;
        }
        updateSystemStatus("downloading");
        downloading = true;
        handler.postDelayed(new LiveControlUpdateTask(this, 1), 2 * 1000);
    }

    /**
     * Nothing happens when the device is not in the cache or isDeviceOnline is null or false,
     * because BooleanUtils.isTrue treats null as false.
     */
    public final void checkRensaNo() {
        DeviceContext deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId);
        if (deviceContext == null || !BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
            return;
        }
        RensaNoCheck.checkWithFragment(deviceId, fragment, new VideoPlayActionCallback(this));
    }

    @Override
    public void onReadyToUpdateClick() {
        if (null == updateFwDialog) {
            updateFwDialog = new UpdateFwDialogFragment();
        }
        updateFwDialog.setUpdateParams(this, updateMode, true);
        // The tag includes deviceId, so dialogs for different devices get different tags; an
        // activity that is not a TPActivity throws ClassCastException here.
        updateFwDialog.show(((TPActivity) activity).getSupportFragmentManager(), "updateFwDialog" + deviceId);
    }

    @Override
    public void onUpdateLater(int updateMode, boolean getPwd) {
        // The parameter shadows the field; when it equals 107, the flag "updateFlag_" + deviceId
        // is set to TRUE in UpdateFwManager's stateMap.
        if (updateMode == 107) {
            UpdateFwManager.getInstance().stateMap.put("updateFlag_" + deviceId, Boolean.TRUE);
        }
        if (getPwd) {
            checkRensaNo();
        }
    }

    /**
     * These interface callbacks leave the view and all flags unchanged.
     */
    @Override
    public void onDownloading() {

    }

    @Override
    public void onPause() {

    }
}
