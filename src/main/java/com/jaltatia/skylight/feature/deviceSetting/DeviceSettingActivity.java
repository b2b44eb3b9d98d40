/*
 * Builds the settings screen for one camera chosen by the "macAddress" intent extra: it looks up
 * the cached device and its camera modules, then shows, hides or enables each setting row
 * according to the device's online state and the features its modules report. Row clicks open
 * sub-screens that carry the same extra, and the results they return are applied to the matching
 * row, picked by result code. The firmware update state, read at load time or returned from a
 * sub-screen, drives the remote-access switch through updateRemoteState. Removing the device goes
 * through a confirm dialog, then local list and cache cleanup, then the presenter, whose success
 * callback drops the subscription and returns to the main screen.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.device.DeviceSaveManager;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.deviceSetting.cameraInfoActivity.CameraInfoActivity;
import com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity.CameraNameSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting.ContinuousRecordLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.ledSetting.LedSettingLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoActivity;
import com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.rebootActivity.RebootActivity;
import com.jaltatia.skylight.feature.deviceSetting.fenvaTec.FenvaTecLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.sdCardSetting.SdCardLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity.SdCardSettingActivity;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSetting.TimeZoneSettingLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.TimeZoneSettingActivity;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl.DeviceGroupBean;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;

import callbacks.WindowInsetsListener;
import app.listeners.NavigationClickListener;
import device.cache.DeviceCacheCleanupTask;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

/**
 * Serves as the presenter's view, as the confirm callback of RemoveDeviceDialog and as the loading
 * listener handed to the remote-access row.
 */
public class DeviceSettingActivity extends TPMvpActivity<DeviceSettingView, DeviceSettingPresenter>
        implements DeviceSettingView, RemoveDeviceDialog.RemoveDeviceInterface, LoadingViewListener {

    @BindView(R.id.device_name_part)
    RelativeLayout deviceNamePart;
    @BindView(R.id.name_arrow)
    ImageView nameArrow;
    @BindView(R.id.location_arrow)
    ImageView locationArrow;
    @BindView(R.id.timezone_settings_layout)
    TimeZoneSettingLayoutView timeZoneSettingLayoutView;
    @BindView(R.id.osd_info_layout)
    OSDInfoLayoutView osdInfoLayoutView;
    @BindView(R.id.reboot_layout)
    RelativeLayout rebootLayout;
    @BindView(R.id.led_setting_layout)
    LedSettingLayoutView ledSettingLayoutView;
    @BindView(R.id.continuous_settings_layout)
    ContinuousRecordLayoutView continuousRecordLayoutView;
    @BindView(R.id.sdcard_layout)
    SdCardLayoutView sdCardLayoutView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    /**
     * The remove-device row: initData shows it only for an online device, and hideOfflineViews
     * hides it.
     */
    @BindView(R.id.removeDeviceItemLayout)
    LinearLayout offlinePart;
    /**
     * Shown and hidden together with the continuous-record row.
     */
    @BindView(R.id.tips_24H)
    TextView tips24HTv;
    /**
     * Remote-access row: initData gives it the device, this activity and the loading listener, and
     * updateRemoteState sets its switch.
     */
    @BindView(R.id.remote_setting_layout)
    FenvaTecLayoutView fenvaTecLayoutView;
    @BindView(R.id.deviceNameTv)
    TextView deviceNameTv;
    @BindView(R.id.camera_info_iv)
    ImageView cameraInfoIv;
    @BindView(R.id.osd_info_tv)
    TextView osdInfoTv;
    @BindView(R.id.location_setting_layout)
    LocationSettingLayoutView mLocationSettingLayout;

    /**
     * Cached device for macAddress. It is null when the cache has no entry, and in that case
     * initData finishes the screen. Update state 106 replaces it with a fresh cache lookup.
     */
    public DeviceContextImpl deviceContext;
    /**
     * Read from the launching intent, passed to every sub-screen and used as the key into the
     * device, update, save and mode-config managers.
     */
    public String macAddress;
    public Toolbar toolbar;

    /**
     * Created at the end of initData with this activity as its confirm callback.
     */
    public RemoveDeviceDialog removeDeviceDialog;
    /**
     * Feature set the device reports. initData uses it to decide which rows are visible.
     */
    public CameraModules cameraModules;

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_device_setting);
        toolbar = findViewById(R.id.toolbar);
        // A zero inset keeps the title right next to the back icon.
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(
                new NavigationClickListener(this, 12));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.device_setting_root), new WindowInsetsListener());
    }

    /**
     * Runs before initData, which depends on deviceContext and cameraModules being set here.
     */
    @Override
    public final void initViews() {
        macAddress = getIntent().getStringExtra("macAddress");
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        // The status query is skipped when no presenter has been attached yet.
        if (presenter != null) {
            presenter.queryDeviceStatus(deviceContext);
        }
    }

    @Override
    public final void initData() {
        // With no cached device there is nothing to show, so the screen closes and none of the
        // rows below are touched.
        if (deviceContext == null) {
            finishWithAnim(0);
            return;
        }
        // isFalse is true only for Boolean.FALSE, so an unknown (null) online state takes the
        // online branch.
        if (BooleanUtils.isFalse(deviceContext.isDeviceOnline())) {
            hideOfflineViews();
        } else {
            offlinePart.setVisibility(View.VISIBLE);
            com.jaltatia.iot.devices.camera.linkie.modules.system.System system = cameraModules.getSystem();
            // The name row stays tappable for a remote device, or for a non-remote one (false or
            // null) whose system module supports setting an alias. A local device without a system
            // module therefore gets a disabled row with no arrow.
            if (BooleanUtils.isTrue(deviceContext.isRemote())
                    || (BooleanUtils.isNotTrue(deviceContext.isRemote()) && system != null
                    && system.isSupportSetAliasByLinkie())) {
                deviceNamePart.setEnabled(true);
            } else {
                deviceNamePart.setEnabled(false);
                nameArrow.setVisibility(View.GONE);
            }
            // Each supported row receives the device context only when it is made visible. Hidden
            // rows are left without one.
            if (cameraModules.isSupportLed()) {
                ledSettingLayoutView.setVisibility(View.VISIBLE);
                ledSettingLayoutView.deviceContext = deviceContext;
            } else {
                ledSettingLayoutView.setVisibility(View.GONE);
            }
            // The storage null check comes first, so a device with no storage module simply hides
            // the row and its 24h tip.
            if (cameraModules.getStorage() != null && cameraModules.getStorage().isSupport24hRecord()) {
                continuousRecordLayoutView.setVisibility(View.VISIBLE);
                continuousRecordLayoutView.deviceContext = deviceContext;
                tips24HTv.setVisibility(View.VISIBLE);
            } else {
                continuousRecordLayoutView.setVisibility(View.GONE);
                tips24HTv.setVisibility(View.GONE);
            }
            if (cameraModules.isSupportSdCard()) {
                sdCardLayoutView.setVisibility(View.VISIBLE);
                sdCardLayoutView.deviceContext = deviceContext;
                sdCardLayoutView.setListener(new SdCardStateListenerImpl(this));
            } else {
                sdCardLayoutView.setVisibility(View.GONE);
            }

            if (cameraModules.isSupportDateTime()) {
                timeZoneSettingLayoutView.setVisibility(View.VISIBLE);
                timeZoneSettingLayoutView.deviceContext = deviceContext;
            } else {
                timeZoneSettingLayoutView.setVisibility(View.GONE);
            }

            // The OSD row needs both video control support and OSD support inside that module.
            if (cameraModules.isSupportVideoControl() && cameraModules.getVideoControl().isSupportOsd()) {
                osdInfoLayoutView.setVisibility(View.VISIBLE);
                osdInfoLayoutView.deviceContext = deviceContext;
            } else {
                osdInfoLayoutView.setVisibility(View.GONE);
            }

            // The reboot row appears if the system module supports either automatic or manual
            // reboot.
            if ((cameraModules.getSystem() != null && cameraModules.getSystem().isSupportAutoReboot()) || (cameraModules.getSystem() != null && cameraModules.getSystem().isSupportReboot())) {
                rebootLayout.setVisibility(View.VISIBLE);
            } else {
                rebootLayout.setVisibility(View.GONE);
            }
        }
        // From here on the code runs for both online and offline devices, so the remote row, alias
        // and location row are always filled in.
        fenvaTecLayoutView.deviceContext = deviceContext;
        fenvaTecLayoutView.activity = this;
        fenvaTecLayoutView.setLoadingViewListener(this);
        deviceNameTv.setText(deviceContext.getDeviceAlias());

        mLocationSettingLayout.deviceContext = deviceContext;

        // One update helper is kept per MAC. Its state can hide the online rows again through
        // updateRemoteState even after the online branch has shown them.
        int updateState = UpdateFwManager.getInstance()
                .getOrCreateUtil(macAddress).checkUpdateStatus();
        updateRemoteState(updateState);


        removeDeviceDialog = new RemoveDeviceDialog();
        removeDeviceDialog.setRemoveDeviceInterface(this);
    }

    /**
     * Any state other than those named turns the switch on and swaps the camera info icon for the
     * arrow with a dot.
     */
    public final void updateRemoteState(int updateState) {
        // states 108 and 110 turn remote access off, 106 reloads the cached device
        if (updateState == 108
                || updateState == 110) {
            // Hides the same rows as an offline device.
            hideOfflineViews();
            fenvaTecLayoutView.setRemoteCbState(false);
        } else if (updateState == 106) {
            fenvaTecLayoutView.setRemoteCbState(true);
            // Only the activity's field is refreshed. Rows that received the context in initData
            // keep the object they were given.
            deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        } else {
            fenvaTecLayoutView.setRemoteCbState(true);
            cameraInfoIv.setImageResource(R.drawable.arrow_with_dot);
        }
    }

    /**
     * Disables the name and location rows and hides their arrows, the remove row and the reboot
     * row. Other feature rows keep whatever visibility they already had.
     */
    public final void hideOfflineViews() {
        offlinePart.setVisibility(View.GONE);
        nameArrow.setVisibility(View.GONE);
        locationArrow.setVisibility(View.GONE);
        deviceNamePart.setEnabled(false);
        mLocationSettingLayout.setEnabled(false);
        rebootLayout.setVisibility(View.GONE);
    }

    @Override
    public final DeviceSettingPresenter createPresenter() {
        return new DeviceSettingPresenter();
    }

    @Override
    public final void showErrorCode(Integer errorCode) {
        // -20580: the device is removed locally and the user goes back to the main screen
        if (errorCode != null && (errorCode == ErrorConstants.APP_ACCOUNT_IS_NOT_BINDED_TO_DEVICE)) {
            loadingView.hide();
            presenter.removeLocalDevice(deviceContext);
            startActivityAndFinish(MainActivity.class, 2);
        } else {
            // Any other code hides the spinner and shows a short network error toast, leaving the
            // screen open.
            loadingView.hide();
            Toast toast = CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.network_error_msg));
            toast.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // device name changed
            case 104:
                String name = data.getExtras().getString("name");
                deviceNameTv.setText(name);
                break;

            // time zone changed
            case 100:
                String gmt = data.getExtras().getString("gmt");
                timeZoneSettingLayoutView.setTimezoneTv(gmt);
                break;
            // OSD text changed
            case 107:
                String osdInfo = data.getExtras().getString("osdInfo");
                osdInfoTv.setText(osdInfo);
                break;
            // SD card state must be reloaded
            case 106:
                sdCardLayoutView.refreshSdcardState();
                break;
            // firmware update state returned
            case 105:
                // updateState is read only when extras exist, so a result without extras leaves
                // the remote state as it was.
                if (data.getExtras() != null) {
                    int updateState = data.getExtras().getInt("updateState");
                    updateRemoteState(updateState);
                }

                break;
            // location saved
            case 103:
                String locationName = data.getExtras().getString("locationName");
                // isDefault is read straight from the intent extras and defaults to false when
                // absent.
                boolean isDefault = data.getBooleanExtra("isDefault", false);
                mLocationSettingLayout.showLocationName(locationName, isDefault);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        //当加载指示器正处于显示状态时，不响应返回键
        if (loadingView.getStatus() == LoadingView.LoadingViewStatus.HIDDEN) {
            super.onBackPressed();
        }
    }

    @OnClick
    public void deviceNameOnclick(View view) {
        // The new name comes back under result code 104 and is shown in deviceNameTv.
        Intent intent = new Intent(DeviceSettingActivity.this, CameraNameSettingActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void onCameraInfoClick() {
        Intent intent = new Intent(DeviceSettingActivity.this, CameraInfoActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void onDetectClick() {
        // Started without waiting for a result, so nothing on this screen changes when it closes.
        Intent intent = new Intent(DeviceSettingActivity.this, DortaRaActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivity(intent);
    }

    @OnClick
    public void deviceTimezoneOnclick(View view) {
        Intent intent = new Intent(DeviceSettingActivity.this, TimeZoneSettingActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void onOSDClick() {
        Intent intent = new Intent(DeviceSettingActivity.this, OSDInfoActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void rebootOnclick() {
        // Also started without a result, unlike the other settings screens.
        Intent intent = new Intent(DeviceSettingActivity.this, RebootActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivity(intent);
    }

    @OnClick
    public void removeDeviceOnclick(View view) {
        // The dialog's confirm button calls back into onRemoveConfirmed.
        removeDeviceDialog.show(getSupportFragmentManager(), "removeDeviceDialog");
    }

    @OnClick
    public void sdcardOnclick() {
        Intent intent = new Intent(DeviceSettingActivity.this, SdCardSettingActivity.class);
        intent.putExtra("macAddress", macAddress);
        startActivityForResult(intent, 0);
    }

    @OnClick
    public void setDeviceLocation() {
        Intent intent = new Intent(DeviceSettingActivity.this, LocationSettingActivity.class);
        intent.putExtra("macAddress", macAddress);
        // This request code is 102, but the saved location is handled by result code 103 in
        // onActivityResult.
        startActivityForResult(intent, 102);
    }

    //    事件处理
    @Override
    public final void onLoadingRetry() {
        // Only shows the loading view again; nothing is re-sent from here.
        loadingView.show();
    }


    //    事件处理
    @Override
    public final void onLoadingCancel() {
        loadingView.hide();
    }

    @Override
    public final void onRemoveConfirmed() {
        // The spinner appears only for remote devices; its hiding is left to onRemoveDeviceSuccess
        // or showErrorCode.
        if (BooleanUtils.isTrue(deviceContext.isRemote())) {
            loadingView.show();
        }
        // Rebuilds the live list's group from the current device list so this device can be
        // dropped from the saved item order.
        DeviceGroupBean deviceGroupBean = AppContext.buildDeviceGroupBean(SystemTools.getDeviceList());
        List<DeviceGroupBean.ChildItem> list = deviceGroupBean.getChildItemList();
        for (Iterator<DeviceGroupBean.ChildItem> iterator = list.iterator(); iterator.hasNext(); ) {
            DeviceContextImpl del = iterator.next().getDeviceContext();
            // Both MACs go through formatMacWithDash and are compared ignoring case, so format and
            // letter case differences do not prevent a match. Entries without a device context are
            // skipped.
            if (del != null && SystemTools.formatMacWithDash(macAddress).equalsIgnoreCase(SystemTools.formatMacWithDash(del.getMacAddress()))) {
                iterator.remove();
                // Stops after the first match, so at most one entry is removed.
                break;
            }
        }
        // Saves the order without this device, whether or not the presenter call below succeeds.
        AppContext.setLiveItemOrder(deviceGroupBean.getChildItemList());
        presenter.removeDevice(deviceContext);
        DeviceSaveManager.getInstance().removeInstance(macAddress);
        // Cache cleanup runs on its own thread and is started without waiting for the presenter's
        // result.
        new Thread(new DeviceCacheCleanupTask(macAddress, 0)).start();
    }

    /**
     * Runs after the presenter reports success: it drops the device id from the saved
     * subscriptions and its mode config, then leaves for the main screen.
     */
    @Override
    public final void onRemoveDeviceSuccess() {
        loadingView.hide();
        String deviceId = deviceContext.getDeviceId();
        List<String> list = AppContext.getSubscriptions();
        // List.remove(Object) removes only the first matching id and does nothing when the id is
        // not present.
        list.remove(deviceId);
        AppContext.setSubscriptions(list);
        DeviceModeConfigManager.getInstance().removeModeConfigInstance(macAddress);
        startActivityAndFinish(MainActivity.class, 2);
    }
}
