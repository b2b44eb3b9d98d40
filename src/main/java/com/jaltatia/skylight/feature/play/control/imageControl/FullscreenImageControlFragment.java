/*
 * Fullscreen live-view panel for one camera, with day/night, video quality and rotation controls.
 * initData reads the camera's module capabilities and hides each control the camera lacks. For a
 * supported control it preselects the choice from the cached device state, has the presenter fetch
 * the current value and attaches a listener. Later values arrive through onDayNightModeChanged,
 * onVideoQualityChanged and the two update methods, and reInit reloads the device from the device
 * cache. deviceContext must be set before initData or reInit runs, since both dereference it.
 */
package com.jaltatia.skylight.feature.play.control.imageControl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.jaltatia.widget.liveViewSettingButton.LiveViewSettingButton;

import mvp.MvpPresenter;
import app.listeners.NavigationClickListener;

import java.util.List;

public class FullscreenImageControlFragment extends TPMvpFragment<ImageControlView, ImageControlPresenter> implements ImageControlView {

    @BindView(R.id.live_fullscreen_day_night_btn)
    LiveViewSettingButton dayNightBtn;
    @BindView(R.id.live_fullscreen_image_quality_btn)
    LiveViewSettingButton imageQualityBtn;
    @BindView(R.id.live_fullscreen_reverse_btn)
    FloatingActionButton reverseBtn;
    @BindView(R.id.reverseFl)
    FrameLayout reverseFl;

    /**
     * Quality options reported by the camera. They are set in initData only when video quality is
     * supported and stay null otherwise, which onVideoQualityChanged checks.
     */
    public List qualityOptions;

    /**
     * reInit replaces this with the device cache's entry for the same MAC address.
     */
    public DeviceContextImpl deviceContext;

    @Override
    public final MvpPresenter createPresenter() {
        return new ImageControlPresenter();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, so the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_full_screen_image_control, container, false);
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
        LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);

        //day and night
        if (!cameraModules.isSupportDayNight()) {
            if (dayNightBtn != null) {
                dayNightBtn.setVisibility(View.GONE);
            }
        } else {
            // A cached mode, if present, is shown at once; the fetch that follows asks the
            // presenter for the device's current mode.
            if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getDayNightMode() != null) {
                DayNightMode dayNightMode = deviceContext.getDeviceState().getDayNightMode();
                if (dayNightBtn != null) {
                    dayNightBtn.setChosen(presenter.dayNightModeToIndex(dayNightMode));
                }
            }
            presenter.fetchDayNightMode(deviceContext);
            if (dayNightBtn != null) {
                dayNightBtn.setListener(new FullscreenDayNightListener(this));
            }
        }

        //quality
        if (!cameraModules.isSupportVideoControl()) {
            if (imageQualityBtn != null) {
                imageQualityBtn.setVisibility(View.GONE);
            }
        } else {
            if (cameraModules.getVideoControl().isSupportVideoQuality()) {
                qualityOptions = cameraModules.getVideoControl().getOpts().getQuality().getOpts();
                // Buttons are reordered only when the camera offers exactly two quality options,
                // using the index the presenter derives from that list.
                if (qualityOptions.size() == 2) {
                    int index = presenter.qualityOptionIndex(qualityOptions);
                    if (imageQualityBtn != null) {
                        imageQualityBtn.reorderButtons(index);
                    }
                }
                if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getVideoQualityMode() != null) {
                    if (imageQualityBtn != null) {
                        imageQualityBtn.setChosen(presenter.qualityModeToIndex(deviceContext.getDeviceState().getVideoQualityMode(), qualityOptions));
                    }
                }
                presenter.fetchVideoQuality(deviceContext);
                if (imageQualityBtn != null) {
                    imageQualityBtn.setListener(new FullscreenImageQualityListener(this));
                }
            } else {
                if (imageQualityBtn != null) {
                    imageQualityBtn.setVisibility(View.GONE);
                }
            }
        }

        //rotation
        if (!cameraModules.isSupportVideoControl()) {
            // Unlike the two setting buttons, reverseFl and reverseBtn are used without a null
            // check, so they must be bound before initData runs.
            reverseFl.setVisibility(View.GONE);
        } else {
            if (cameraModules.getVideoControl().isSupportVideoRotate()) {
                presenter.fetchVideoRotation(deviceContext);
                // The rotation button hands this fragment and the code 35 to
                // NavigationClickListener.
                reverseBtn.setOnClickListener(new NavigationClickListener(this, 35));
            } else {
                reverseFl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onDayNightModeChanged(DayNightMode dayNightMode) {
        if (dayNightBtn != null) {
            dayNightBtn.setChosen(presenter.dayNightModeToIndex(dayNightMode));
        }
    }

    @Override
    public final void onVideoQualityChanged(VideoQualityMode videoQualityMode) {
        // An unknown quality hides the quality button, so the button must be bound when this is
        // called.
        if (videoQualityMode == VideoQualityMode.UnKnow) {
            imageQualityBtn.setVisibility(View.GONE);
        } else if (qualityOptions != null) {
            // With exactly two options the index is mapped against the list. With any other count
            // qualityModeToIndex gets null instead. If qualityOptions was never set, a known mode
            // is ignored.
            if (qualityOptions.size() == 2) {
                if (imageQualityBtn != null) {
                    imageQualityBtn.setChosen(presenter.qualityModeToIndex(videoQualityMode, qualityOptions));

                }
            } else {
                if (imageQualityBtn != null) {
                    imageQualityBtn.setChosen(presenter.qualityModeToIndex(videoQualityMode, null));
                }
            }
        }
    }

    /**
     * Refreshes only the controls that initData left visible, using the state of the newly fetched
     * device. No fetch is sent to the device, and listeners are not reattached.
     */
    public final void reInit() {
        Log.logError("imageControl","fc reInit");
        DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        deviceContext = deviceCacheManager.getDevice(deviceContext.getMacAddress());
        if (dayNightBtn != null && dayNightBtn.getVisibility() != View.GONE) {
            if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getDayNightMode() != null) {
                DayNightMode dayNightMode = deviceContext.getDeviceState().getDayNightMode();
                dayNightBtn.setChosen(presenter.dayNightModeToIndex(dayNightMode));
            }
        }
        if (imageQualityBtn != null && imageQualityBtn.getVisibility() != View.GONE) {
            if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getVideoQualityMode() != null) {
                imageQualityBtn.setChosen(presenter.qualityModeToIndex(deviceContext.getDeviceState().getVideoQualityMode(), qualityOptions));
            }
        }
    }

    @Override
    public final void updateImageQualityChosen(int index) {
        // Takes an index that has already been resolved and applies it without mapping. It does
        // nothing when the button is not bound.
        if (imageQualityBtn != null) {
            imageQualityBtn.setChosen(index);
        }
    }

    @Override
    public final void updateDayNightChosen(int index) {
        if (dayNightBtn != null) {
            dayNightBtn.setChosen(index);
        }
    }
}
