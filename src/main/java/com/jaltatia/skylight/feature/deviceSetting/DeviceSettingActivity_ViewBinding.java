/*
 * Wires DeviceSettingActivity to its layout: the constructor looks up each required view in the
 * source hierarchy and casts it to the type of the matching activity field. For nine clickable
 * rows it also installs a DeviceSettingClickListener built with the activity and an index from 0
 * to 8. Those nine row views are kept in fields of this binding so unbind can detach their
 * listeners later. unbind reverses the work once, nulling every activity view field and every
 * listener reference; a second call throws. The constructor is marked for the UI thread and must
 * finish before the activity reads any bound field.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting.ContinuousRecordLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.ledSetting.LedSettingLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationSettingLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.fenvaTec.FenvaTecLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.sdCardSetting.SdCardLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSetting.TimeZoneSettingLayoutView;
import com.jaltatia.widget.loading.LoadingView;

import app.device.DeviceSettingClickListener;
import binding.ViewFinder;

public class DeviceSettingActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; it is set to null by unbind, which is also how a repeated unbind is
     * detected.
     */
    public DeviceSettingActivity target;

    /**
     * Views that carry a click listener, kept only so unbind can clear those listeners; the last
     * three (remove device, detect, camera info) are not stored in any activity field.
     */
    public View sdCardView;
    public View timeZoneView;
    public View osdInfoView;
    public View deviceNameView;
    public View locationView;
    public View rebootView;
    public View removeDeviceView;
    public View detectView;
    public View cameraInfoView;

    @UiThread
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
        this.target = target;

        // Each description string names the activity field and, for clickable rows, the click
        // method tied to that view.
        target.ledSettingLayoutView = ViewFinder.findRequiredViewAsType(source, R.id.ledSettingView, "field 'ledSettingLayoutView'", LedSettingLayoutView.class);
        // Clickable rows are found once as a plain View and then cast into the typed activity
        // field, so the cast field and the listener refer to one view object.
        View sdCardView = ViewFinder.findRequiredView(source, R.id.device_setting_sdcard_view, "field 'sdCardLayoutView' and method 'sdcardOnclick'");
        target.sdCardLayoutView = ViewFinder.castView(sdCardView, R.id.device_setting_sdcard_view, "field 'sdCardLayoutView'", SdCardLayoutView.class);
        this.sdCardView = sdCardView;
        // Each clickable view gets a distinct index: 0 SD card, 1 time zone, 2 OSD info, 3 device
        // name, 4 location, 5 reboot, 6 remove device, 7 detect, 8 camera info.
        sdCardView.setOnClickListener(new DeviceSettingClickListener(target,0));
        View timeZoneView = ViewFinder.findRequiredView(source, R.id.device_setting_timezone_view, "field 'timeZoneSettingLayoutView' and method 'deviceTimezoneOnclick'");
        target.timeZoneSettingLayoutView = ViewFinder.castView(timeZoneView, R.id.device_setting_timezone_view, "field 'timeZoneSettingLayoutView'", TimeZoneSettingLayoutView.class);
        this.timeZoneView = timeZoneView;
        timeZoneView.setOnClickListener(new DeviceSettingClickListener(target,1));
        // The continuous record and remote rows are bound without a click listener, so unbind has
        // no listener of theirs to clear.
        target.continuousRecordLayoutView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_continuous_record_view, "field 'continuousRecordLayoutView'"), R.id.device_setting_continuous_record_view, "field 'continuousRecordLayoutView'", ContinuousRecordLayoutView.class);
        target.fenvaTecLayoutView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_remote_view, "field 'fenvaTecLayoutView'"), R.id.device_setting_remote_view, "field 'fenvaTecLayoutView'", FenvaTecLayoutView.class);
        View osdInfoView = ViewFinder.findRequiredView(source, R.id.device_setting_osd_info_view, "field 'osdInfoLayoutView' and method 'onOSDClick'");
        target.osdInfoLayoutView = ViewFinder.castView(osdInfoView, R.id.device_setting_osd_info_view, "field 'osdInfoLayoutView'", OSDInfoLayoutView.class);
        this.osdInfoView = osdInfoView;
        osdInfoView.setOnClickListener(new DeviceSettingClickListener(target,2));
        // Views from here through osdInfoTv with no setOnClickListener call are display-only
        // bindings: name text, offline section, the two arrows, the 24-hour tip, the camera info
        // icon, the loading view and the OSD text.
        target.deviceNameTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_device_name, "field 'deviceNameTv'"), R.id.device_setting_device_name, "field 'deviceNameTv'", TextView.class);
        target.offlinePart = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_offline_part, "field 'offlinePart'"), R.id.device_setting_offline_part, "field 'offlinePart'", LinearLayout.class);
        View deviceNameView = ViewFinder.findRequiredView(source, R.id.device_setting_device_name_rl, "field 'deviceNamePart' and method 'deviceNameOnclick'");
        target.deviceNamePart = ViewFinder.castView(deviceNameView, R.id.device_setting_device_name_rl, "field 'deviceNamePart'", RelativeLayout.class);
        this.deviceNameView = deviceNameView;
        deviceNameView.setOnClickListener(new DeviceSettingClickListener(target,3));
        View locationView = ViewFinder.findRequiredView(source, R.id.device_setting_location_layout, "field 'mLocationSettingLayout' and method 'setDeviceLocation'");
        target.mLocationSettingLayout = ViewFinder.castView(locationView, R.id.device_setting_location_layout, "field 'mLocationSettingLayout'", LocationSettingLayoutView.class);
        this.locationView = locationView;
        locationView.setOnClickListener(new DeviceSettingClickListener(target,4));
        View rebootView = ViewFinder.findRequiredView(source, R.id.device_setting_reboot_layout, "field 'rebootLayout' and method 'rebootOnclick'");
        target.rebootLayout = ViewFinder.castView(rebootView, R.id.device_setting_reboot_layout, "field 'rebootLayout'", RelativeLayout.class);
        this.rebootView = rebootView;
        rebootView.setOnClickListener(new DeviceSettingClickListener(target,5));
        target.nameArrow = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_name_iv, "field 'nameArrow'"), R.id.device_setting_name_iv, "field 'nameArrow'", ImageView.class);
        target.locationArrow = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_location_iv, "field 'locationArrow'"), R.id.device_setting_location_iv, "field 'locationArrow'", ImageView.class);
        target.tips24HTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_24h_tips, "field 'tips24HTv'"), R.id.device_setting_24h_tips, "field 'tips24HTv'", TextView.class);
        target.cameraInfoIv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_camera_info_iv, "field 'cameraInfoIv'"), R.id.device_setting_camera_info_iv, "field 'cameraInfoIv'", ImageView.class);
        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_loading_view, "field 'loadingView'"), R.id.device_setting_loading_view, "field 'loadingView'", LoadingView.class);
        target.osdInfoTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.device_setting_osd_info, "field 'osdInfoTv'"), R.id.device_setting_osd_info, "field 'osdInfoTv'", TextView.class);
        // These three rows are needed only for their clicks, so findRequiredView is used without
        // castView and no activity field receives them.
        View removeDeviceView = ViewFinder.findRequiredView(source, R.id.device_setting_remove_device, "method 'removeDeviceOnclick'");
        this.removeDeviceView = removeDeviceView;
        removeDeviceView.setOnClickListener(new DeviceSettingClickListener(target,6));
        View detectView = ViewFinder.findRequiredView(source, R.id.device_setting_detect_layout, "method 'onDetectClick'");
        this.detectView = detectView;
        detectView.setOnClickListener(new DeviceSettingClickListener(target,7));
        View cameraInfoView = ViewFinder.findRequiredView(source, R.id.device_setting_camera_info_layout, "method 'onCameraInfoClick'");
        this.cameraInfoView = cameraInfoView;
        cameraInfoView.setOnClickListener(new DeviceSettingClickListener(target,8));
    }

    @Override
    public final void unbind() {
        DeviceSettingActivity target = this.target;
        if (target == null) {
            // A second unbind lands here because target is set to null just below on the first
            // call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulled before the remaining steps, so the binding counts as cleared even if a later
            // step throws.
            this.target = null;

            // Drops the activity's references to its views; afterwards the activity reads null
            // from every one of these fields.
            target.ledSettingLayoutView = null;
            target.sdCardLayoutView = null;
            target.timeZoneSettingLayoutView = null;
            target.continuousRecordLayoutView = null;
            target.fenvaTecLayoutView = null;
            target.osdInfoLayoutView = null;
            target.deviceNameTv = null;
            target.offlinePart = null;
            target.deviceNamePart = null;
            target.mLocationSettingLayout = null;
            target.rebootLayout = null;
            target.nameArrow = null;
            target.locationArrow = null;
            target.tips24HTv = null;
            target.cameraInfoIv = null;
            target.loadingView = null;
            target.osdInfoTv = null;
            // Each listener is detached before the view reference is dropped; once the field is
            // null the view can no longer be reached from here, and it would keep a listener built
            // with the activity.
            this.sdCardView.setOnClickListener(null);
            this.sdCardView = null;
            this.timeZoneView.setOnClickListener(null);
            this.timeZoneView = null;
            this.osdInfoView.setOnClickListener(null);
            this.osdInfoView = null;
            this.deviceNameView.setOnClickListener(null);
            this.deviceNameView = null;
            this.locationView.setOnClickListener(null);
            this.locationView = null;
            this.rebootView.setOnClickListener(null);
            this.rebootView = null;
            this.removeDeviceView.setOnClickListener(null);
            this.removeDeviceView = null;
            this.detectView.setOnClickListener(null);
            this.detectView = null;
            this.cameraInfoView.setOnClickListener(null);
            this.cameraInfoView = null;
        }
    }
}
