/*
 * Drives the firmware update screen for one camera, chosen by the macAddress intent extra.
 * initViews registers the activity as listener on the UpdateFwUtil kept by UpdateFwManager for
 * that MAC. initData fills the icon and versions from the cached device context and resumes an
 * update the cache marks as running. The single action button starts, cancels or finishes the
 * update depending on its current text. Download callbacks move updateState between idle, updating
 * and done and mirror the status into DeviceCacheManagerImpl, and onBackPressed returns the state
 * to the caller.
 */
package com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity;

import android.content.Intent;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.listeners.NavigationClickListener;
import callbacks.WindowInsetsListener;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.SetDownloadCancelRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.skylight.common.utils.UpdateFwUtil;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.widget.updateView.UpdateViewInSetting;

public class FirmwareUpdateActivity extends TPActivity implements UpdateFwUtil.UpdateFwListener, UpdateFailDialogFragment.UpdateFailListener {


    @BindView(R.id.fw_update_update_view)
    UpdateViewInSetting updateView;
    @BindView(R.id.fw_update_layout)
    FrameLayout updateLayout;
    @BindView(R.id.fw_update_tv)
    TextView updateTv;
    @BindView(R.id.fw_updating_tv)
    TextView updatingTv;
    @BindView(R.id.fw_update_version)
    TextView firmwareVersion;
    @BindView(R.id.fw_newest_version_tv)
    TextView newestVersion;
    @BindView(R.id.fw_update_log)
    TextView logTv;
    @BindView(R.id.fw_update_tips)
    TextView tipsTv;

    /**
     * Looked up by MAC address; the listener set on it in initViews is cleared in onDestroy so its
     * callbacks stop reaching this activity.
     */
    public UpdateFwUtil updateFwUtil;

    public String macAddress;
    public DeviceContextImpl deviceContext;
    /**
     * First version in the device's firmware list, or null when the state, info or list is missing
     * or empty; onComplete writes it to the cache as the new software version.
     */
    public String targetVersion;
    /**
     * Built on first use by onError or onCancelled with this activity as retry listener, then
     * reused.
     */
    public UpdateFailDialogFragment updateFailDialog;
    public Toolbar toolbar;

    // 106: update finished, 107: idle, 108: updating
    public int updateState = 107;

    /**
     * Uses the looper of the thread that constructs the activity; CancelResponseCallback posts
     * message 100 here so ReadyStateCallback can reset the view.
     */
    public final Handler handler = new Handler(new ReadyStateCallback(FirmwareUpdateActivity.this));

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_firmware_update);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_fw_update_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 18));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fw_update_tv), new WindowInsetsListener());
    }

    @Override
    public final void initViews() {
        // getExtras() is null when the starting intent carries no extras, so the caller must pass
        // macAddress; every later step depends on it.
        macAddress = getIntent().getExtras().getString("macAddress");
        updateFwUtil = UpdateFwManager.getInstance().getOrCreateUtil(macAddress);
        updateFwUtil.setListener(this);
        tipsTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public final void initData() {
        logTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // deviceContext is dereferenced below without a null check, so the device must already be
        // cached under macAddress.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        DeviceModel model = deviceContext.getModel();
        // Models not listed keep the view's default icon.
        if (model == DeviceModel.CAMERA_NC200 ) {
            updateView.setIcon(R.drawable.nc200);
        } else if (model == DeviceModel.CAMERA_NC210) {
            updateView.setIcon(R.drawable.nc210);
        } else if (model == DeviceModel.CAMERA_NC220) {
            updateView.setIcon(R.drawable.nc220);
        } else if (model == DeviceModel.CAMERA_NC230) {
            updateView.setIcon(R.drawable.nc230);
        } else if (model == DeviceModel.CAMERA_NC250) {
            updateView.setIcon(R.drawable.nc250);
        } else if (model == DeviceModel.CAMERA_NC260) {
            updateView.setIcon(R.drawable.nc260);
        } else if (model == DeviceModel.CAMERA_NC450) {
            updateView.setIcon(R.drawable.nc450);
        }

        // Each link is checked because the state, firmware info or list may be absent; only then
        // is the first entry taken as the target.
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getFirmwareInfo() != null
                && deviceContext.getDeviceState().getFirmwareInfo().getFirmwares() != null && deviceContext.getDeviceState().getFirmwareInfo().getFirmwares().size() > 0) {
            targetVersion = deviceContext.getDeviceState().getFirmwareInfo().getFirmwares().get(0).getFwVersion();
            // Only the text before the first space is shown, e.g. "1.2.3 Build 456" splits to
            // "1.2.3".
            newestVersion.setText(targetVersion.split(" ")[0]);
        }
        // The current version gets the same first-token trimming.
        firmwareVersion.setText(this.getResources().getString(R.string.device_setting_firmware_current_version) + " " + deviceContext.getSoftwareVersion().split(" ")[0]);
        // A cached status of downloading or rebooting, compared case-insensitively, means an
        // update is already running, so the screen reopens in the updating state with the
        // installing view and the button hidden.
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getSystemStatus() != null && (deviceContext.getDeviceState().getSystemStatus().equalsIgnoreCase("downloading")
                || deviceContext.getDeviceState().getSystemStatus().equalsIgnoreCase("rebooting"))) {
            updateState = 108;
            updateView.showInstalling();
            updateLayout.setVisibility(View.VISIBLE);
            updateTv.setVisibility(View.GONE);
            updatingTv.setText(R.string.state_updating_mark);
        }

        // Shows the log text held by the util for this device.
        logTv.setText(updateFwUtil.getFwLog());
        logTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick({R.id.fw_update_tv})
    public void updateOnclick() {
        // The button's visible text is the state switch: the update label starts an update, the
        // cancel label cancels, the done label leaves; any other text, such as the updating mark
        // from onDownloadStarted, does nothing.
        if (updateTv.getText().toString().equals(getResources().getString(R.string.action_update))) {
            // Locked until a download callback or a failure path below unlocks it, which blocks
            // double taps.
            updateTv.setClickable(false);

            try {
                // If startUpdate throws, the button is unlocked and nothing else changes, so the
                // state stays idle.
                updateFwUtil.startUpdate(true);
            } catch (Exception e) {
                e.printStackTrace();
                updateTv.setClickable(true);
                return;
            }

            // Setting 108 is what lets the download callbacks change the view, since they ignore
            // events in any other state; the cached downloading status lets a reopened screen
            // resume.
            setDeviceSystemStatus("downloading");
            updateState = 108;
            updatingTv.setText(R.string.state_updating_mark);
        } else if (updateTv.getText().toString().equals(this.getResources().getString(R.string.device_setting_fw_update_cancel))) {
            updateTv.setClickable(false);
            // The local util is cancelled first, then the camera itself gets a cancel request
            // whose reply CancelResponseCallback handles.
            updateFwUtil.cancelUpdate();

            LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
            CameraModules modules = linkieManager.getCameraModules(deviceContext);
            Camera device;
            try {
                // The upgrade module's version selects the Camera implementation through
                // DeviceFactory; any failure here unlocks the button and returns before a request
                // is sent.
                device = (Camera) DeviceFactory.resolve(modules.getUpgrade().getModule().getVersion(), deviceContext);
            } catch (Exception e) {
                e.printStackTrace();
                updateTv.setClickable(true);
                return;
            }

            SetDownloadCancelRequest cancel = new SetDownloadCancelRequest();
            IOTRequest iotRequest = new IOTRequest(new IOTContextImpl(AppContext.getUserContext(), deviceContext),cancel);

            device.invoke(iotRequest,new CancelResponseCallback(FirmwareUpdateActivity.this));
        } else if (updateTv.getText().toString().equals(this.getResources().getString(R.string.action_done))) {
            onBackPressed();
        }
    }

    /**
     * Caches a context holding only the MAC and a system status; initData reads that status back,
     * so reopening the screen while downloading or rebooting resumes the updating view.
     */
    public final void setDeviceSystemStatus(String status) {
        DeviceContextImpl dContext = new DeviceContextImpl();
        dContext.setMacAddress(macAddress);
        DeviceState deviceState = new DeviceState();
        deviceState.setSystemStatus(status);
        dContext.setDeviceState(deviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(dContext);
    }

    @Override
    public final void onBackPressed() {
        // Result code 105 carries updateState as the extra so the caller can read whether the
        // update finished, is idle or is still running.
        Intent intent = new Intent();
        intent.putExtra("updateState", updateState);
        this.setResult(105, intent);
        finishWithAnim(0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches from the util so later callbacks stop touching this activity's views.
        updateFwUtil.setListener(null);
    }

    @Override
    public final void onDownloadStarted() {
        // Outside the updating state this callback only unlocks the button.
        if (updateState == 108) {
            updateTv.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            updateTv.setText(getResources().getString(R.string.state_updating_mark));
            // When circleView.state is 4 the ring is left alone; otherwise it restarts at 0
            // percent without a progress bar.
            if (updateView.circleView.state != 4) {
                updateView.cloudView.setVisibility(View.GONE);
                updateView.circleView.setWithProcessBar(false);
                updateView.circleView.setPercent(0.0F);
                updateView.circleView.startAnimation();
            }
        }
        updateTv.setClickable(true);
    }

    @Override
    public final void onDownloadProgress(int progress) {
        if (updateState == 108) {
            // 100 percent switches the screen to installing and the cached status to rebooting;
            // lower values show the cancel label so a tap can cancel.
            if (progress == 100) {
                updateView.showInstalling();
                updateTv.setVisibility(View.GONE);
                updateLayout.setVisibility(View.VISIBLE);
                updatingTv.setText(getResources().getString(R.string.device_setting_fw_update_rebooting));
                setDeviceSystemStatus("rebooting");
            } else {
                updateTv.setVisibility(View.VISIBLE);
                updateLayout.setVisibility(View.GONE);
                updateTv.setText(getResources().getString(R.string.device_setting_fw_update_cancel));
                // While circleView.state is not 3 each event restarts the ring with a progress bar
                // at 0; once it is 3, the event only passes the percentage, e.g. 42, to
                // setProgress.
                if (updateView.circleView.state != 3) {
                    updateView.cloudView.setVisibility(View.GONE);
                    updateView.circleView.stopAnimation();
                    updateView.circleView.setWithProcessBar(true);
                    updateView.circleView.setPercent(0.0F);
                    updateView.circleView.startAnimation();
                } else {
                    updateView.setProgress(progress);
                }
            }
        }

        updateTv.setClickable(true);
    }

    @Override
    public final void onComplete() {
        // targetVersion may be null here if initData found no firmware list, and that null is what
        // gets cached.
        DeviceContextImpl dContext = new DeviceContextImpl();
        dContext.setMacAddress(macAddress);
        dContext.setSoftwareVersion(targetVersion);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(dContext);
        // A null target, or one of only spaces (which splits to an empty array), shows the label
        // without a version.
        if (targetVersion != null && targetVersion.split(" ").length >0) {
            firmwareVersion.setText(this.getResources().getString(R.string.device_setting_firmware_current_version) + " " + targetVersion.split(" ")[0]);
        } else {
            firmwareVersion.setText(this.getResources().getString(R.string.device_setting_firmware_current_version));
        }
        updateState = 106;
        updateLayout.setVisibility(View.GONE);
        updateTv.setVisibility(View.VISIBLE);
        updateView.circleView.stopAnimation();
        updateView.circleView.setNoUpdate();
        updateView.circleView.state = 1;
        updateView.imageView.setVisibility(View.VISIBLE);
        // The done label makes the next tap in updateOnclick leave the screen with state 106.
        updateTv.setText(R.string.action_done);
        updateTv.setClickable(true);
    }

    @Override
    public final void onError() {
        // Failure returns to idle with the update label, so the next tap starts a fresh attempt
        // through updateOnclick.
        updateState = 107;
        updateLayout.setVisibility(View.GONE);
        updateTv.setVisibility(View.VISIBLE);
        if (updateFailDialog == null) {
            updateFailDialog = new UpdateFailDialogFragment();
            updateFailDialog.setUpdateFailListener(this);
        }
        updateTv.setText(R.string.action_update);
        updateTv.setClickable(true);
    }

    @Override
    public final void onCancelled() {
        updateState = 107;
        if (updateFailDialog == null) {
            updateFailDialog = new UpdateFailDialogFragment();
            updateFailDialog.setUpdateFailListener(this);
        }
        updateTv.setText(R.string.action_update);
        updateTv.setClickable(true);
    }

    @Override
    public final void onRetryUpdate() {
        // Called from the failure dialog's try-again button; an exception from startUpdate is only
        // printed.
        try {
            updateFwUtil.startUpdate(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
