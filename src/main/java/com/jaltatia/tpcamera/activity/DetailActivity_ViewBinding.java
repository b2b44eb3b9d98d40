/*
 * Binds the twenty-six view fields of DetailActivity to their layout ids. The constructor resolves
 * each id against the source view and casts it to the field's declared type. unbind sets every one
 * of those fields back to null and drops the target. The constructor must finish before the
 * activity touches any of these fields, and after unbind they are all null again.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class DetailActivity_ViewBinding<T extends DetailActivity> implements Unbinder {
    /**
     * The target is non-null from construction until unbind, and unbind uses null to detect a
     * repeated call.
     */
    protected T target;

    @UiThread
    public DetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The root is typed only as ViewGroup, so any layout class can back ll_setting_root.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.ll_setting_root, "field 'mRootView'", ViewGroup.class);
        target.mMeHeadLayout = Utils.findRequiredViewAsType(source, R.id.rl_me_head, "field 'mMeHeadLayout'", RelativeLayout.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mBackButton'", ImageButton.class);
        // The cast type comes from the class argument, not the id, so changing a widget's class in
        // the layout needs matching changes here and in the field declaration.
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.fl_setting_top, "field 'mTopLayout'", LinearLayout.class);
        // The header views run from iv_device_icon to tv_mac_address. All of them are text views
        // except the icon and fl_wifistrength, which is bound as a FrameLayout.
        target.mDeviceIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'mDeviceIconImageView'", ImageView.class);
        target.mTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'mTopName'", TextView.class);
        target.mTopState = Utils.findRequiredViewAsType(source, R.id.tv_online_state, "field 'mTopState'", TextView.class);
        target.mTopWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifiname, "field 'mTopWifiName'", TextView.class);
        target.mWIfiStrenghLayout = Utils.findRequiredViewAsType(source, R.id.fl_wifistrength, "field 'mWIfiStrenghLayout'", FrameLayout.class);
        target.mTopIp = Utils.findRequiredViewAsType(source, R.id.tv_ip_address, "field 'mTopIp'", TextView.class);
        target.mTopMac = Utils.findRequiredViewAsType(source, R.id.tv_mac_address, "field 'mTopMac'", TextView.class);
        // Setting rows are bound as RelativeLayout containers, and the controls inside them are
        // bound separately, such as the tb_led ToggleButton and the seekBar_recordview SeekBar.
        target.mCameraName = Utils.findRequiredViewAsType(source, R.id.rl_setting_camera_name, "field 'mCameraName'", RelativeLayout.class);
        target.mDefaultName = Utils.findRequiredViewAsType(source, R.id.tv_default_name, "field 'mDefaultName'", TextView.class);
        target.mLedToogle = Utils.findRequiredViewAsType(source, R.id.tb_led, "field 'mLedToogle'", ToggleButton.class);
        target.mVolumeLayout = Utils.findRequiredViewAsType(source, R.id.rl_volume, "field 'mVolumeLayout'", RelativeLayout.class);
        target.mRLAudioSeekbar = Utils.findRequiredViewAsType(source, R.id.rl_seekbar, "field 'mRLAudioSeekbar'", RelativeLayout.class);
        target.mAudioConfigSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar_recordview, "field 'mAudioConfigSeekbar'", SeekBar.class);
        // The firmware row is bound as six separate views: the container, two image views and
        // three text views.
        target.mFirmwareConfig = Utils.findRequiredViewAsType(source, R.id.rl_firmware, "field 'mFirmwareConfig'", RelativeLayout.class);
        target.mCheckFirmwareImageView = Utils.findRequiredViewAsType(source, R.id.iv_firmware, "field 'mCheckFirmwareImageView'", ImageView.class);
        target.mNewFirmwareTextView = Utils.findRequiredViewAsType(source, R.id.textView_new, "field 'mNewFirmwareTextView'", TextView.class);
        target.mUpgradingFirewareTextView = Utils.findRequiredViewAsType(source, R.id.textView_upgrading, "field 'mUpgradingFirewareTextView'", TextView.class);
        target.mFirmwareInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_firmware_info, "field 'mFirmwareInfoTextView'", TextView.class);
        target.mFirmwareArrowImageView = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mFirmwareArrowImageView'", ImageView.class);
        // The delete control is a plain Button, while back is an ImageButton.
        target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.btn_delete_device, "field 'mDeleteButton'", Button.class);
        target.mRLTimezone = Utils.findRequiredViewAsType(source, R.id.rl_timezone, "field 'mRLTimezone'", RelativeLayout.class);
        target.mTimezoneInfo = Utils.findRequiredViewAsType(source, R.id.tv_timezone_info, "field 'mTimezoneInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read once into a local, so the null check and the clearing act on the same
        // instance.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are cleared in the same order they were bound. A field added to the
        // constructor must also be added here, or the activity keeps a reference to that view.
        target.mRootView = null;
        target.mMeHeadLayout = null;
        target.mBackButton = null;
        target.mTopLayout = null;
        target.mDeviceIconImageView = null;
        target.mTopName = null;
        target.mTopState = null;
        target.mTopWifiName = null;
        target.mWIfiStrenghLayout = null;
        target.mTopIp = null;
        target.mTopMac = null;
        target.mCameraName = null;
        target.mDefaultName = null;
        target.mLedToogle = null;
        target.mVolumeLayout = null;
        target.mRLAudioSeekbar = null;
        target.mAudioConfigSeekbar = null;
        target.mFirmwareConfig = null;
        target.mCheckFirmwareImageView = null;
        target.mNewFirmwareTextView = null;
        target.mUpgradingFirewareTextView = null;
        target.mFirmwareInfoTextView = null;
        target.mFirmwareArrowImageView = null;
        target.mDeleteButton = null;
        target.mRLTimezone = null;
        target.mTimezoneInfo = null;

        // The target is dropped last, so any later unbind call fails at the null check.
        this.target = null;
    }
}
