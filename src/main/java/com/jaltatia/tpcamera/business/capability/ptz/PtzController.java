/*
 * Sends pan-and-tilt commands for one camera through CameraApi's PTZ module. Support is judged
 * from the module list that ResolutionController caches per camera, so it reflects only a camera
 * whose modules were loaded. Most requests pick the local or remote path from
 * DeviceSearcher.isReachable at the moment of the call; move takes that choice from its caller
 * instead.
 */
package com.jaltatia.tpcamera.business.capability.ptz;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.PTZBeen;
import com.jaltatia.tpcamera.model.function.PTZBuildInPatrolBeen;

/**
 * Pan and tilt of the camera (PTZ): moves by an offset, the built-in patrols and stopping.
 */
public class PtzController {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public PtzController(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    /**
     * Needs ResolutionController.loadModules to have read a PTZ description for this camera's MAC,
     * address and stream port.
     */
    public boolean isSupported() {
        return getBasisInfo() != null;
    }

    /** The camera's pan and tilt description: its angles and options. */
    public PTZBeen getBasisInfo() {
        return ResolutionController.modules(camera).getPtzBeen();
    }

    /** Answers {"get_basis": {"center_x", "center_y", "min_x", "min_y", "max_x", "max_y"}}. */
    public void loadBasis(ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, DeviceSearcher.isReachable(camera), "PTZ", "get_basis", null, callback, owner);
    }

    /**
     * Both offsets and interrupt go to the camera as given; nothing here checks them against the
     * min and max that loadBasis reports.
     */
    public void move(boolean interrupt, boolean local, int x, int y, ApiCallbacks.ResultCallback callback) {
        JSONObject args = new JSONObject();
        args.put("x_coord", x);
        args.put("y_coord", y);
        args.put("interrupt", interrupt);
        CameraApi.linkie(camera, local, "PTZ", "set_coordinate_by_offset", args, callback, owner);
    }

    /**
     * Copies position, value and token from the chosen built-in patrol entry into one
     * set_build_in_patrol request.
     */
    public void patrol(PTZBuildInPatrolBeen patrol, ApiCallbacks.ResultCallback callback) {
        JSONObject args = new JSONObject();
        args.put("x_coord", patrol.getX());
        args.put("y_coord", patrol.getY());
        args.put("value", patrol.getValue());
        args.put("token", patrol.getToken());
        CameraApi.linkie(camera, DeviceSearcher.isReachable(camera), "PTZ", "set_build_in_patrol", args, callback, owner);
    }

    public void stopCruise(ApiCallbacks.ResultCallback callback) {
        CameraApi.linkie(camera, DeviceSearcher.isReachable(camera), "PTZ", "set_all_stop", null, callback, owner);
    }

    /** Stops the motor. */
    public void release() {
        // Skipped when the camera has no PTZ module, so releasing the controller of a camera
        // without pan and tilt sends nothing.
        if (isSupported()) {
            stopCruise(null);
        }
    }
}
