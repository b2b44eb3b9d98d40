/*
 * Screen listing a camera's MAC address, model, hardware version and firmware status, looked up in
 * the device cache by the "macAddress" intent extra. initViews loads deviceContext, which initData
 * reads, so initViews must run first. Firmware state is an integer kept in updateState; it starts
 * from the update helper's status check and is replaced by the "updateState" extra when
 * FirmwareUpdateActivity returns result code 105. On back press, the same field is handed back
 * with result 105, unless the firmware line shows the updating text, in which case MainActivity is
 * opened instead.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraInfoActivity;

import app.listeners.NavigationClickListener;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.UpdateFwManager;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.deviceSetting.firmwareUpdateActivity.FirmwareUpdateActivity;
import com.jaltatia.skylight.feature.deviceSetting.networkInfo.NetworkInfoLayoutView;
import com.jaltatia.skylight.feature.mainTab.MainActivity;

import java.util.Locale;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public class CameraInfoActivity extends TPActivity {

    /**
     * Request code for FirmwareUpdateActivity; onActivityResult does not compare it, only the
     * result code.
     */
    private static final int REQUEST_UPDATE = 0;

    @BindView(R.id.device_setting_network_info_view)
    NetworkInfoLayoutView networkInfoLayoutView;

    @BindView(R.id.device_setting_firmware_version_layout)
    RelativeLayout firmwareVersionLayout;

    @BindView(R.id.device_setting_firmware_version_iv)
    ImageView firmwareVersionArrow;

    @BindView(R.id.device_setting_model_number)
    TextView modelNumberTv;

    @BindView(R.id.device_setting_hardware_version)
    TextView hardWareVersionTv;

    @BindView(R.id.device_setting_mac)
    TextView macTv;

    @BindView(R.id.device_setting_firmware_version)
    TextView firmwareVersionTv;

    /**
     * Latest state passed to updateFirmwareState; starts at 106, the value whose branch shows the
     * installed version.
     */
    public int updateState = 106;
    public DeviceContextImpl deviceContext;
    /**
     * Key for the device cache and the update helper, and passed on to FirmwareUpdateActivity.
     */
    public String deviceMacAddress;

    @Override
    public void initViews() {
        deviceMacAddress = getIntent().getStringExtra("macAddress");
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceMacAddress);
    }

    @Override
    public void initData() {
        // BooleanUtils.isFalse is true only for Boolean.FALSE, so a null online flag takes the
        // else branch like an online device.
        if (BooleanUtils.isFalse(deviceContext.isDeviceOnline())) {
            networkInfoLayoutView.setVisibility(View.GONE);
            firmwareVersionLayout.setEnabled(false);
        } else {
            networkInfoLayoutView.deviceContext = deviceContext;
        }

        String macAddress = deviceContext.getMacAddress();
        String formattedMac;
        if (StringUtils.isEmpty(macAddress)) {
            formattedMac = "";
        } else if (macAddress.contains(":")) {
            formattedMac = macAddress.toUpperCase(Locale.getDefault());
        } else if (macAddress.contains("-")) {
            formattedMac = macAddress.replaceAll("-", ":").toUpperCase(Locale.getDefault());
        } else {
            // Put a colon between every pair of characters
            StringBuilder builder = new StringBuilder();
            int length = macAddress.length();
            for (int index = 0; index < length; index++) {
                builder.append(macAddress.charAt(index));
                int next = index + 1;
                // next counts characters written so far; a colon follows each even count except at
                // the end, so "a1b2c3" gives "a1:b2:c3" and then "A1:B2:C3", while an odd length
                // such as "abc" gives "ab:c".
                if (next != length && next % 2 == 0) {
                    builder.append(":");
                }
            }
            formattedMac = builder.toString().toUpperCase(Locale.getDefault());
        }
        macTv.setText(formattedMac);
        modelNumberTv.setText(deviceContext.getModel().toString());
        hardWareVersionTv.setText(deviceContext.getHardwareVersion());

        // The initial firmware display comes from the status reported by the update helper fetched
        // for this MAC address.
        updateFirmwareState(UpdateFwManager.getInstance().getOrCreateUtil(deviceMacAddress).checkUpdateStatus());

    }

    @Override
    public void setupContent() {
        setContentView(R.layout.activity_camera_info);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_camera_info);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 15));
    }

    @OnClick(R.id.device_setting_firmware_version_layout)
    public void fwUpdateClick() {
        Intent intent = new Intent(this, FirmwareUpdateActivity.class);
        intent.putExtra("macAddress", deviceMacAddress);
        startActivityForResult(intent, REQUEST_UPDATE);
    }

    /**
     * Records the state, then picks one of three displays: 108 or 110 show the updating text and
     * hide network info, 106 shows the installed version with no arrow and a disabled row, and any
     * other value shows update available with the arrow and an enabled row.
     */
    public void updateFirmwareState(int state) {
        updateState = state;
        if (state == 108 || state == 110) {
            networkInfoLayoutView.setVisibility(View.GONE);
            firmwareVersionLayout.setEnabled(false);
            firmwareVersionTv.setText(getResources().getString(R.string.state_updating));
            firmwareVersionTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            firmwareVersionArrow.setVisibility(View.VISIBLE);
            firmwareVersionLayout.setEnabled(true);
        } else if (state == 106) {
            // The cache is read again so the version reflects any change made since initViews.
            deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceMacAddress);
            // Only the text before the first space is shown, e.g. "1.2.3 Build 45" shows "1.2.3".
            firmwareVersionTv.setText(deviceContext.getSoftwareVersion().split(" ")[0]);
            firmwareVersionTv.setTextColor(getResources().getColor(R.color.light_black));
            firmwareVersionArrow.setVisibility(View.GONE);
            firmwareVersionLayout.setEnabled(false);
        } else {
            firmwareVersionTv.setText(getResources().getString(R.string.device_setting_firmware_version_update_available));
            firmwareVersionTv.setTextColor(getResources().getColor(R.color.colorPrimary));
            firmwareVersionArrow.setVisibility(View.VISIBLE);
            firmwareVersionLayout.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 105 changes the display; other results, including a plain cancel, leave
        // it as it was.
        if (resultCode == 105) {
            // With code 105, data and its extras must be non-null; a missing "updateState" reads
            // as 0 and falls into the update-available branch.
            int newState = data.getExtras().getInt("updateState");
            updateFirmwareState(newState);
        }
    }


    @Override
    public void onBackPressed() {
        // The check compares displayed text, so it depends on the updating string as resolved in
        // the current language.
        if (firmwareVersionTv.getText().toString().equals(getResources().getString(R.string.state_updating))) {
            startActivityAndFinish(MainActivity.class, 2);
        } else {
            Intent intent = new Intent();
            // The caller receives the current updateState under result code 105, the same code
            // this screen accepts from FirmwareUpdateActivity.
            intent.putExtra("updateState", updateState);
            setResult(105, intent);
            finishWithAnim(0);
        }
    }
}
