package live;

import android.content.Intent;
import android.widget.Toast;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.camera.manage.LinkieNetManager;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPActivity;
import com.jaltatia.skylight.feature.mainTab.rensaNo.common.ActionCallbackInterface;
import com.jaltatia.skylight.feature.play.VideoPlayActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.liveFloatingView.LiveFloatingView;

import org.apache.commons.lang.BooleanUtils;

/**
 * After the camera password check of a LiveFloatingView: opens the camera's video once its
 * modules are loaded and its init is complete, otherwise asks for the modules and says so.
 */
public final class LivePasswordCallback implements ActionCallbackInterface {
    public final LiveFloatingView view;

    public LivePasswordCallback(LiveFloatingView view) {
        this.view = view;
    }

    @Override
    public void onFinished() {
        if (!view.attached) {
            return;
        }
        DeviceContext device = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(view.macAddress);
        if (modulesReady(device)) {
            Intent intent = new Intent(view.fragment.getActivity(), VideoPlayActivity.class);
            intent.putExtra("Current_Mac", view.macAddress);
            ((TPActivity) view.fragment.getActivity()).startActivityWithAnim(intent, 0);
        } else {
            requestModules(view, device);
        }
    }

    /** The camera's modules are loaded and its init is complete. */
    static boolean modulesReady(DeviceContext device) {
        return LinkieManager.getInstance(AppContext.getUserContext()).hasCameraModules(device)
                && device.getDeviceState() != null && BooleanUtils.isTrue(device.getDeviceState().getInitComplete());
    }

    /** Asks the camera for its modules and tells the user that it is still being set up. */
    static void requestModules(LiveFloatingView view, DeviceContext device) {
        String modelKey = LinkieManager.buildModelKey(device.getModel(), device.getHardwareVersion(), device.getSoftwareVersion());
        LinkieNetManager.getInstance(AppContext.getUserContext()).submitCommand(view.macAddress, modelKey);
        CustomToast.makeToastFromResource(view.getContext(), R.string.linkie_init, Toast.LENGTH_LONG).show();
    }
}
