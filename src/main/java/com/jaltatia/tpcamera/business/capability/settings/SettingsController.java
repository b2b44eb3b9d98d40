/*
 * Reads and changes the camera's videoControl settings. Support checks look up
 * ResolutionController's cached module list on every call, so they follow the latest loadModules
 * for this camera. Loads and sets choose local or remote from DeviceSearcher.isReachable at call
 * time, except setRotation, whose caller chooses.
 */
package com.jaltatia.tpcamera.business.capability.settings;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.VideoControlBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture settings of the camera's video (videoControl): quality and rotation.
 */
public class SettingsController {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public SettingsController(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    /**
     * Looked up anew on each call rather than held, so a reload of the modules is seen at once.
     */
    private VideoControlBeen videoControl() {
        return ResolutionController.modules(camera).getVideoControlBeen();
    }

    public boolean isAvailable() {
        return videoControl() != null;
    }

    /**
     * False when the module is missing as well as when it has no quality entry; supportsRotation
     * works the same way for rotate.
     */
    public boolean supportsQuality() {
        return isAvailable() && videoControl().getQuality() != null;
    }

    public boolean supportsRotation() {
        return isAvailable() && videoControl().getRotate() != null;
    }

    /** The qualities the camera offers, e.g. high, medium, low. */
    public List<String> getQualityOptions() {
        // Never returns null: an unsupported camera or a quality entry without options gives an
        // empty list.
        List<String> options = supportsQuality() ? videoControl().getQuality().getOpts() : null;
        return options == null ? new ArrayList<String>() : options;
    }

    public void loadQuality(ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, DeviceSearcher.isReachable(camera), "videoControl", "get_quality", null, callback, owner);
    }

    public void loadRotation(ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, DeviceSearcher.isReachable(camera), "videoControl", "get_rotate", null, callback, owner);
    }

    public void setQuality(String quality, ApiCallbacks.ResultCallback callback) {
        JSONObject args = new JSONObject();
        args.put("value", quality);
        CameraApi.linkie(camera, DeviceSearcher.isReachable(camera), "videoControl", "set_quality", args, callback, owner);
    }

    public void setRotation(boolean local, boolean rotated, ApiCallbacks.ResultCallback callback) {
        JSONObject args = new JSONObject();
        // Sent as a boolean, unlike quality, which goes as the option's text.
        args.put("value", rotated);
        CameraApi.linkie(camera, local, "videoControl", "set_rotate", args, callback, owner);
    }
}
