/*
 * Reads and sets the camera's day and night mode through CameraApi's dayNight module. Modes travel
 * as the numbers 1 to 3 inside the app and as text to the camera, translated through MODES.
 * Support comes from ResolutionController's cached modules.
 */
package com.jaltatia.tpcamera.business.capability.vision;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;

/**
 * The camera's day and night mode (dayNight): 1 auto, 2 day, 3 night.
 */
public class VisionController {
    /**
     * Index 0 is empty so that a mode number indexes its text directly: 2 gives "day".
     */
    private static final String[] MODES = {null, "auto", "day", "night"};
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public interface VisionListener {
        void onVisionChanged(int vision);

        void onError(int code, String res);
    }

    public VisionController(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    public boolean isSupported() {
        return ResolutionController.modules(camera).getDayNightBeen() != null;
    }

    /** Answers {"get_mode": {"value": "auto" | "day" | "night"}}. */
    public void loadMode(ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, DeviceSearcher.isReachable(camera), "dayNight", "get_mode", null, callback, owner);
    }

    public void changeVision(boolean local, final int mode, final VisionListener listener) {
        JSONObject args = new JSONObject();
        // Any mode outside 0 to 3 throws ArrayIndexOutOfBoundsException, and 0 gives no mode text.
        args.put("value", MODES[mode]);
        CameraApi.linkie(camera, local, "dayNight", "set_mode", args, new ApiCallbacks.LoadCallback() {
            @Override
            public void onSuccess(String result) {
                // Reports the requested mode, not one read back from the camera's answer.
                listener.onVisionChanged(mode);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        }, owner);
    }
}
