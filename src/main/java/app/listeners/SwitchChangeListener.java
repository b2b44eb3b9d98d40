/*
 * Handles switch toggles for several device-setting screens through one listener class whose type
 * picks both how target is cast and which flow runs. Motion-tracking and schedule toggles update
 * the device cache or local state directly. Auto-reboot, continuous-recording and LED toggles show
 * loading, build an IOT request, resolve a SmartDevice from a camera module's version and invoke
 * it with a callback; if resolution throws, the view's switch is set back to its earlier state.
 * The last branch pauses or resumes a stream for the view's MAC address.
 */
package app.listeners;

import android.util.Log;
import android.widget.CompoundButton;

import app.callbacks.ItemScheduleListener;
import app.callbacks.ScheduleItemViewHolder;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.impl.SetRecordModeRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.AutoRebootTime;
import com.jaltatia.iot.devices.common.SetAutoRebootRequest;
import com.jaltatia.iot.devices.common.SetLedRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.multiMedia.display.StreamDisplayManager;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.deviceSetting.LoadingViewListener;
import com.jaltatia.skylight.feature.deviceSetting.autoReboot.AutoRebootLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.autoReboot.AutoRebootPresenter;
import com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting.ContinuousRecordLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting.ContinuousRecordPresenter;
import com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting.ContinuousRecordView;
import com.jaltatia.skylight.feature.deviceSetting.ledSetting.LedSettingLayoutView;
import com.jaltatia.skylight.feature.deviceSetting.ledSetting.LedSettingPresenter;
import com.jaltatia.skylight.feature.deviceSetting.ledSetting.LedSettingView;
import com.jaltatia.skylight.feature.mode.motionDetect.MotionDetectCurrentActivity;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleCurrentActivity;
import com.jaltatia.skylight.feature.play.vod.VodRulerLayoutView;

import app.settings.DeviceSettingCallback;
import app.modesetting.ModeSettingCallback;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    // Shared switch listener; `type` selects the flow: 0 motion tracking, 1 schedule enable,
    // 2 auto reboot, 3 continuous recording, 4 LED, otherwise VOD stream display.

    public final int type;
    /**
     * Must be of the class the chosen type casts it to; a mismatch is not caught here and throws
     * ClassCastException on the first toggle.
     */
    public final Object target;

    public SwitchChangeListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton switcher, boolean isChecked) {
        switch (type) {
            case 0: {
                MotionDetectCurrentActivity activity = (MotionDetectCurrentActivity) target;
                // `motionTrackingChanged` records whether this toggle differs from `motionTracking`.
                if (isChecked == activity.motionTracking) {
                    // A round trip counts as no change: with motionTracking true, toggling off
                    // sets the flag to true and toggling back on resets it to false.
                    activity.motionTrackingChanged = false;
                } else {
                    activity.motionTrackingChanged = true;
                }
                if (isChecked) {
                    MotionDetectSettings presenter = (MotionDetectSettings) activity.presenter;
                    String macAddress = activity.macAddress;
                    // The getClass result is discarded; the call only throws NullPointerException
                    // if presenter is null, before the static updateTracking, which ignores the
                    // instance.
                    presenter.getClass();
                    MotionDetectSettings.updateTracking(macAddress, true);
                    // Turning tracking on hides the normal layout; turning it off shows it again.
                    activity.hideNormalLayout();
                } else {
                    MotionDetectSettings presenter = (MotionDetectSettings) activity.presenter;
                    String macAddress = activity.macAddress;
                    presenter.getClass();
                    MotionDetectSettings.updateTracking(macAddress, false);
                    activity.showNormalLayout();
                }
                break;
            }
            case 1: {
                ScheduleItemViewHolder holder = (ScheduleItemViewHolder) target;
                // Read at toggle time, so it indexes the row the holder shows now; it must be a
                // valid index into scheduleList.
                int position = holder.getAdapterPosition();
                ItemScheduleListener listener = holder.changeListener;
                // Without a change listener, neither the schedule nor scheduleChanged is touched.
                if (listener != null) {
                    // The listener must be the ScheduleCurrentActivity itself; any other
                    // implementation fails this cast.
                    ScheduleCurrentActivity activity = (ScheduleCurrentActivity) listener;
                    ((Schedule) activity.scheduleList.get(position)).setEnable(isChecked);
                    // The enable flag is changed in memory only; nothing is sent to the device in
                    // this branch.
                    activity.scheduleChanged = true;
                }
                break;
            }
            case 2: {
                // Runs only while the switch is pressed, so a state change that no user press
                // made, such as one set from code, sends no request.
                if (switcher.isPressed()) {
                    Log.e("autoReboot", "onCheckedChanged" + isChecked);
                    AutoRebootLayoutView view = (AutoRebootLayoutView) target;
                    // Set before the request and not cleared on any path of this method, including
                    // the failure return.
                    view.updating = true;
                    view.loadingViewListener.onLoadingRetry();
                    AutoRebootPresenter presenter = (AutoRebootPresenter) view.presenter;
                    DeviceContextImpl deviceContext = view.deviceContext;
                    // Both getClass calls only act as null checks; getCameraModules is static and
                    // receives just the device context.
                    presenter.getClass();
                    LinkieManager.getInstance(AppContext.getUserContext()).getClass();
                    CameraModules modules = LinkieManager.getCameraModules(deviceContext);
                    SetAutoRebootRequest request = new SetAutoRebootRequest();
                    String state;
                    if (isChecked) {
                        state = "on";
                    } else {
                        state = "off";
                    }
                    // The reboot time is fixed at 03:00.
                    AutoRebootTime time = new AutoRebootTime();
                    time.setHour(3);
                    time.setMin(0);
                    request.setAutoRebootTime(time);
                    // Enable is sent as the string on or off, and the same string is passed on to
                    // the callback.
                    request.setAutoRebootEnable(state);
                    IOTContextImpl impl = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                    IOTRequest iotRequest = new IOTRequest<>(impl, request);
                    SmartDevice device;
                    try {
                        // The system module's version decides which SmartDevice handles the
                        // request; any exception thrown here, not only a missing version, lands in
                        // the catch.
                        device = DeviceFactory.resolve(modules.getSystem().getModule().getVersion(), impl.getDeviceContext());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // When the view is attached it hides loading, shows failure and sets the
                        // switch back, so a failed toggle to on shows off again; when detached,
                        // nothing is shown.
                        if (presenter.isViewAttached()) {
                            presenter.getView().hideLoading();
                            presenter.getView().setFail();
                            presenter.getView().setAutoRebootState(!isChecked);
                        }
                        return;
                    }
                    // The callback gets the presenter, device context, on/off string and boolean;
                    // the outcome is reported there, not in this method.
                    device.invoke(iotRequest, new DeviceSettingCallback(presenter, deviceContext, state, isChecked));
                }
                break;
            }
            case 3: {
                ContinuousRecordLayoutView view = (ContinuousRecordLayoutView) target;
                // The request is sent only while suppressCheckEvents is true; when it is false the
                // toggle is ignored.
                if (view.suppressCheckEvents) {
                    LoadingViewListener listener = view.loadingViewListener;
                    // Loading is started before the storage check, whether or not a request
                    // follows; a null listener just skips it.
                    if (listener != null) {
                        listener.onLoadingRetry();
                    }
                    com.jaltatia.skylight.common.utils.Log.logDebug("updateCb onCheckedChanged", "" + isChecked);
                    BasePresenter presenter = (ContinuousRecordPresenter) view.presenter;
                    DeviceContextImpl deviceContext = view.deviceContext;
                    presenter.getClass();
                    LinkieManager.getInstance(AppContext.getUserContext()).getClass();
                    CameraModules modules = LinkieManager.getCameraModules(deviceContext);
                    IOTContextImpl impl = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                    SetRecordModeRequest request = new SetRecordModeRequest();
                    // Checked means continuous 24hr recording, unchecked means detect-triggered mode.
                    if (isChecked) {
                        request.setValue("24hr");
                    } else {
                        request.setValue("detect");
                    }
                    IOTRequest iotRequest = new IOTRequest<>(impl, request);
                    // Without a storage module, no request is sent.
                    if (modules.getStorage() != null) {
                        SmartDevice device;
                        try {
                            // Record mode resolves its device from the storage module's version,
                            // where auto reboot uses the system module's.
                            device = DeviceFactory.resolve(modules.getStorage().getModule().getVersion(), impl.getDeviceContext());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Sets the checkbox back, so a failed switch to 24hr shows detect
                            // again.
                            if (presenter.isViewAttached()) {
                                ((ContinuousRecordView) presenter.getView()).hideLoading();
                                ((ContinuousRecordView) presenter.getView()).setFail();
                                ((ContinuousRecordView) presenter.getView()).updateCheckState(!isChecked);
                            }
                            return;
                        }
                        // The last argument is 0 here and 1 in the LED branch, the only difference
                        // between the two callbacks built in this method.
                        device.invoke(iotRequest, new ModeSettingCallback(presenter, deviceContext, isChecked, 0));
                    }
                }
                break;
            }
            case 4: {
                LedSettingLayoutView view = (LedSettingLayoutView) target;
                // Same gate as continuous recording, with checkListenerEnabled: when false the
                // toggle sends nothing.
                if (view.checkListenerEnabled) {
                    LoadingViewListener listener = view.loadingViewListener;
                    if (listener != null) {
                        listener.onLoadingRetry();
                    }
                    BasePresenter presenter = (LedSettingPresenter) view.presenter;
                    DeviceContextImpl deviceContext = view.deviceContext;
                    presenter.getClass();
                    LinkieManager.getInstance(AppContext.getUserContext()).getClass();
                    CameraModules modules = LinkieManager.getCameraModules(deviceContext);
                    SetLedRequest request = new SetLedRequest();
                    if (isChecked) {
                        // LED state is sent as the integer 1 or 0, unlike the string values used
                        // by the other requests.
                        request.setEnable(1);
                    } else {
                        request.setEnable(0);
                    }
                    IOTContextImpl impl = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                    IOTRequest iotRequest = new IOTRequest<>(impl, request);
                    // Without an LED module, no request is sent.
                    if (modules.getLed() != null) {
                        SmartDevice device;
                        try {
                            device = DeviceFactory.resolve(modules.getLed().getModule().getVersion(), impl.getDeviceContext());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // On failure the LED switch is set back to !isChecked, but only while
                            // the view is attached.
                            if (presenter.isViewAttached()) {
                                ((LedSettingView) presenter.getView()).hideLoading();
                                ((LedSettingView) presenter.getView()).setFail();
                                ((LedSettingView) presenter.getView()).setLedChecked(!isChecked);
                            }
                            return;
                        }
                        // Mode 1 tells this callback apart from the continuous-recording one.
                        device.invoke(iotRequest, new ModeSettingCallback(presenter, deviceContext, isChecked, 1));
                    }
                }
                break;
            }
            default: {
                VodRulerLayoutView view = (VodRulerLayoutView) target;
                if (isChecked) {
                    // Checked pauses the stream for the view's MAC address and unchecked resumes
                    // it, both through the shared StreamDisplayManager instance.
                    StreamDisplayManager.getInstance().forcePause(view.macAddress);
                } else {
                    StreamDisplayManager.getInstance().forceResume(view.macAddress);
                }
                break;
            }
        }
    }
}
