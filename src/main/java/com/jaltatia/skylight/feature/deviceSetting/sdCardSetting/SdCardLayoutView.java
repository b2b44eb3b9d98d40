/*
 * Shows a device's SD card status as one settings row: a label whose text follows the card state,
 * and an arrow icon that is hidden only when no card is present. When attached to a window the row
 * starts disabled. refreshSdcardState then redraws it from the cached device entry for
 * deviceContext's MAC address and, if the camera lists an SD card module, sends a state request to
 * the device. applySdcardState turns each state string into label text and, as side effects, sets
 * arrow visibility and the enabled state and notifies stateListener.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import mvp.MvpPresenter;

import callbacks.ResponseDispatcher;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpRelativeLayout;

import app.device2.DeviceHelper;

public class SdCardLayoutView extends TPMvpRelativeLayout<SdCardView, SdCardPresenter> implements SdCardView {

    /**
     * Must be assigned before the view is attached: refreshSdcardState does nothing while it is
     * null, and later replaces it with the cached entry for the same MAC address.
     */
    public DeviceContextImpl deviceContext;

    public interface SdCardStateListener {
        void onSdcardAvailable();

        void onNoSdcard();
    }

    /**
     * Optional. applySdcardState calls onNoSdcard only for state "none" and calls
     * onSdcardAvailable for every other state, including unrecognized ones.
     */
    public SdCardStateListener stateListener;

    @BindView(R.id.device_setting_sdcard)
    TextView sdCardTv;
    @BindView(R.id.device_setting_sdcard_iv)
    ImageView sdcardArrow;

    public SdCardLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SdCardLayoutView(Context context) {
        super(context);
    }

    public SdCardLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new SdCardPresenter();
    }

    public final void refreshSdcardState() {
        if (deviceContext == null) {
            return;
        }

        // Reloads the device from the per-user cache so the label reflects the latest cached
        // state, not the instance assigned earlier.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceContext.getMacAddress());
        // With no cached state the label keeps its previous text; the device request below still
        // goes out.
        if (deviceContext.getDeviceState() != null && deviceContext.getDeviceState().getSdcardState() != null) {
            String state = deviceContext.getDeviceState().getSdcardState().getState();
            sdCardTv.setText(applySdcardState(state));
        }

        MvpPresenter currentPresenter = this.presenter;
        if (currentPresenter != null) {
            SdCardPresenter sdCardPresenter = (SdCardPresenter) currentPresenter;
            CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            GetSdcardStateRequest getSdcardStateRequest = new GetSdcardStateRequest();
            IOTRequest sdcardRequest = new IOTRequest<>(iotContext, getSdcardStateRequest);
            // Without an SD card module nothing is sent. If DeviceFactory cannot resolve a device
            // for the module version, the stack trace is printed and the method returns without a
            // request.
            if (cameraModules.getSdCard() != null) {
                SmartDevice smartDevice;
                try {
                    smartDevice = DeviceFactory.resolve(cameraModules.getSdCard().getModule().getVersion(),
                            iotContext.getDeviceContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                smartDevice.invoke(sdcardRequest, new ResponseDispatcher(13, sdCardPresenter, deviceContext));
            }
        }
    }

    @Override
    public final void showSdcardState(String state) {
        // The arrow is made visible first, and applySdcardState hides it again for "none". So
        // showSdcardState("none") ends with the arrow gone and the row disabled.
        sdcardArrow.setVisibility(VISIBLE);
        sdCardTv.setText(applySdcardState(state));
    }

    @Override
    public final void showFormatting() {
        sdcardArrow.setVisibility(VISIBLE);
        // Only the text changes here: unlike applySdcardState, no listener is notified and the
        // enabled state is left as it was.
        sdCardTv.setText(getResources().getString(R.string.device_setting_formatting));
    }

    /**
     * Maps state to a label: "ok" to good, "none" to none, "insufficient space" to not enough
     * space, "formatting" to formatting, and anything else to broken. Every branch except "none"
     * shows the arrow, enables the row and reports the card as available. state must not be null.
     */
    public final String applySdcardState(String state) {
        String stateText;
        if (state.equals("ok")) {
            stateText = getResources().getString(R.string.device_setting_sdcard_good);
            sdcardArrow.setVisibility(VISIBLE);
            if (stateListener != null) {
                stateListener.onSdcardAvailable();
            }
            setEnabled(true);
        } else if (state.equals("none")) {
            stateText = getResources().getString(R.string.device_setting_sdcard_none);
            sdcardArrow.setVisibility(GONE);
            if (stateListener != null) {
                stateListener.onNoSdcard();
            }
            setEnabled(false);
        } else if (state.equals("insufficient space")) {
            stateText = getResources().getString(R.string.device_setting_sdcard_not_enough_space);
            sdcardArrow.setVisibility(VISIBLE);
            if (stateListener != null) {
                stateListener.onSdcardAvailable();
            }
            setEnabled(true);
        } else if (state.equals("formatting")) {
            stateText = getResources().getString(R.string.device_setting_formatting);
            sdcardArrow.setVisibility(VISIBLE);
            if (stateListener != null) {
                stateListener.onSdcardAvailable();
            }
            setEnabled(true);
        } else {
            stateText = getResources().getString(R.string.device_setting_sdcard_broken);
            sdcardArrow.setVisibility(VISIBLE);
            if (stateListener != null) {
                stateListener.onSdcardAvailable();
            }
            setEnabled(true);
        }
        return stateText;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts disabled with the arrow hidden, so the row cannot be tapped before a state has
        // been applied. If deviceContext is still null it stays that way.
        setEnabled(false);
        sdcardArrow.setVisibility(GONE);
        refreshSdcardState();
    }

    public void setListener(SdCardStateListener listener) {
        stateListener = listener;
    }
}
