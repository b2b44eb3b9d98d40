package appservice;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;
import com.jaltatia.skylight.feature.mode.dortaRa.DetectState;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to the push subscription that a mode change sends for the cameras whose app notification
 * it turns on (onList) or off (offList): on success the topics are kept and every camera's app
 * notification step is done; otherwise every camera counts as failed.
 */
public final class AppServiceCallback extends CloudResponseHandler {
    public final SendCommandsUtil util;
    public final List<String> subscriptions;
    public final ArrayList<DeviceContextImpl> onList;
    public final ArrayList<DeviceContextImpl> offList;

    public AppServiceCallback(SendCommandsUtil util, List<String> subscriptions, ArrayList<DeviceContextImpl> onList, ArrayList<DeviceContextImpl> offList) {
        this.util = util;
        this.subscriptions = subscriptions;
        this.onList = onList;
        this.offList = offList;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        AppContext.setSubscriptions(subscriptions);
        for (DeviceContextImpl device : all()) {
            DetectState state = util.detectStates == null ? null : util.detectStates.get(device.getMacAddress());
            if (state != null) {
                state.appNotification = false;
            }
            util.handleSuccess(device);
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        failAll();
    }

    @Override
    public void onError(IOTResponse response) {
        failAll();
    }

    private void failAll() {
        for (DeviceContextImpl device : all()) {
            util.handleFail(device);
        }
    }

    private List<DeviceContextImpl> all() {
        List<DeviceContextImpl> devices = new ArrayList<>(onList);
        devices.addAll(offList);
        return devices;
    }
}
