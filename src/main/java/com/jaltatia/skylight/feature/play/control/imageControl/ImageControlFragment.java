/*
 * Shows the live-view image controls for one camera and hides each control the camera's modules do
 * not support. initData preselects buttons from the cached device state, asks the presenter to
 * fetch current values, and attaches listeners that call back into the presenter. The presenter
 * reports results through the ImageControlView methods. deviceContext and qualityOptions are
 * shared with the listeners, which read them when a tap happens.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import app.listeners.NavigationClickListener;

import java.util.List;

/**
 * 画质控制界面，控制日夜模式，视频质量等
 */
public class ImageControlFragment extends TPMvpFragment<ImageControlView, ImageControlPresenter> implements ImageControlView {
    @BindView(R.id.live_day_night_btn)
    LiveViewSettingButton dayNightBtn;

    @BindView(R.id.live_image_quality_btn)
    LiveViewSettingButton imageQualityBtn;

    @BindView(R.id.live_reverse_btn)
    FloatingActionButton reverseBtn;

    @BindView(R.id.reverseFl)
    FrameLayout reverseFl;

    /**
     * Must be set through setDeviceContext before initData, which dereferences it; reInit replaces
     * it with the cached device for the same MAC address.
     */
    public DeviceContext deviceContext;

    /**
     * Holds the quality level names reported by the camera. It stays null when quality control is
     * unsupported, and then onVideoQualityChanged does nothing.
     */
    public List qualityOptions;

    public void setDeviceContext(DeviceContext deviceContext) {
        this.deviceContext = deviceContext;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_image_control, container, false);
    }

    @Override
    public final void initViews() { }

    @Override
    public final ImageControlPresenter createPresenter() {
        return new ImageControlPresenter();
    }

    @Override
    public final void initData() {
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        if (!cameraModules.isSupportDayNight()) {
            if (dayNightBtn != null) dayNightBtn.setVisibility(View.GONE);
        } else {
            // The button is preselected from cached state first, so it shows a value before the
            // fetch answers.
            if (deviceContext.getDeviceState()!=null&&deviceContext.getDeviceState().getDayNightMode() != null)
                if (dayNightBtn != null) {
                    dayNightBtn.setChosen(ImageControlPresenter.dayNightModeToIndex(deviceContext.getDeviceState().getDayNightMode()));
                }
            presenter.fetchDayNightMode(deviceContext);
            if (dayNightBtn != null) {
                dayNightBtn.setListener(new DayNightListener(this));
            }
        }

        if (!cameraModules.isSupportVideoControl() || !cameraModules.getVideoControl().isSupportVideoQuality()) {
            if (imageQualityBtn!=null)
                imageQualityBtn.setVisibility(View.GONE);
        } else {
            // Assigned before the listener is attached because ImageQualityListener reads this
            // list when it maps a tap.
            qualityOptions = cameraModules.getVideoControl().getOpts().getQuality().getOpts();
            // With two options the button is reordered around the missing level, e.g. [high, low]
            // lacks medium so index 1 is passed; with three options the default order is kept.
            if (qualityOptions.size() == 2) {
                int index = ImageControlPresenter.qualityOptionIndex(qualityOptions);
                if (imageQualityBtn != null) {
                    imageQualityBtn.reorderButtons(index);
                }
            }
            if(deviceContext.getDeviceState()!=null&&deviceContext.getDeviceState().getVideoQualityMode() != null)
                if (imageQualityBtn != null) {
                    imageQualityBtn.setChosen(ImageControlPresenter.qualityModeToIndex(deviceContext.getDeviceState().getVideoQualityMode(), qualityOptions));
                }
            presenter.fetchVideoQuality(deviceContext);
            if (imageQualityBtn != null) {
                imageQualityBtn.setListener(new ImageQualityListener(this));
            }
        }

        if (!cameraModules.isSupportVideoControl() || !cameraModules.getVideoControl().isSupportVideoRotate()){
            reverseFl.setVisibility(View.GONE);
        } else {
            // Rotation is only fetched here; its button's click goes to NavigationClickListener,
            // not to a presenter setter.
            presenter.fetchVideoRotation(deviceContext);
            if (reverseBtn != null) {
                reverseBtn.setOnClickListener(new NavigationClickListener(this, 34));
            }
        }
    }

    @Override
    public final void onDayNightModeChanged(DayNightMode dayNightMode) {
        // Maps the reported mode to a button position: NIGHT is 0, DAY is 2, and anything else is
        // 1.
        if (dayNightBtn != null) {
            dayNightBtn.setChosen(ImageControlPresenter.dayNightModeToIndex(dayNightMode));
        }
    }

    @Override
    public final void onVideoQualityChanged(VideoQualityMode videoQualityMode) {
        // An UnKnow quality hides the selector entirely instead of choosing a position.
        if (videoQualityMode == VideoQualityMode.UnKnow) {
            if (imageQualityBtn!=null)
                imageQualityBtn.setVisibility(View.GONE);
        } else {
            // qualityOptions is non-null only after initData took the supported branch; otherwise
            // nothing is updated.
            if (qualityOptions != null) {
                if (imageQualityBtn != null) {
                    if (qualityOptions.size() == 2) {
                        imageQualityBtn.setChosen(ImageControlPresenter.qualityModeToIndex(videoQualityMode, qualityOptions));
                    } else { //默认HIGH, MEDIUM,LOW,三个选项
                        // Passing null forces the fixed high/medium/low mapping; the options list
                        // is only consulted when it has two entries.
                        imageQualityBtn.setChosen(ImageControlPresenter.qualityModeToIndex(videoQualityMode, null));
                    }
                }
            }
        }
    }

    @Override
    public final void updateImageQualityChosen(int chosenIndex) {
        // Used by the presenter to put the selector back to previousChosen when the device cannot
        // be resolved.
        if (imageQualityBtn != null) imageQualityBtn.setChosen(chosenIndex);
    }

    @Override
    public final void updateDayNightChosen(int chosenIndex) {
        // Day/night counterpart of updateImageQualityChosen, called with the position held before
        // the failed change.
        if (dayNightBtn != null) dayNightBtn.setChosen(chosenIndex);
    }

    public final void reInit() {
        Log.logError("imageControl", "reInit");
        // Refreshes the context from the device cache by MAC address; the buttons are then
        // reseeded from that cached state only, with no new fetch.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceContext.getMacAddress());
        // Hidden buttons are skipped, so an unsupported control stays untouched.
        if ((dayNightBtn!=null)&&(dayNightBtn.getVisibility()!=View.GONE)&&(deviceContext.getDeviceState()!=null && deviceContext.getDeviceState().getDayNightMode() != null)) {
                dayNightBtn.setChosen(ImageControlPresenter.dayNightModeToIndex(deviceContext.getDeviceState().getDayNightMode()));

        }
        if ((imageQualityBtn!=null)&&(imageQualityBtn.getVisibility()!=View.GONE)&&(deviceContext.getDeviceState()!=null&&deviceContext.getDeviceState().getVideoQualityMode() != null)) {
                imageQualityBtn.setChosen(ImageControlPresenter.qualityModeToIndex(deviceContext.getDeviceState().getVideoQualityMode(), qualityOptions));
        }
    }

}
