/*
 * Reads and sets the camera's sound detection with linkie requests to the soundDetect module, all
 * sent with the camera and task owner given at construction. Support is judged from the module
 * list ResolutionController keeps for the camera.
 */
package com.jaltatia.tpcamera.business.device.sound;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.SoundDetectionBeen;

/**
 * The camera's sound detection (soundDetect): the loudness it heard lately and the threshold that
 * raises an alarm.
 */
public class SoundDetectionPresenter {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public SoundDetectionPresenter(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    public boolean isSupported() {
        // Supported means only that the module list holds a sound detection entry;
        // getSoundDetection returns null otherwise.
        return getSoundDetection() != null;
    }

    public SoundDetectionBeen getSoundDetection() {
        return ResolutionController.modules(camera).getSoundDetectionBeen();
    }

    /** Answers {"get_volume_for_last_sec": {"max", "min"}}. */
    public void getVolumeForLastSec(ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, "soundDetect", "get_volume_for_last_sec", null, callback, owner);
    }

    public void setSoundDetectionThreshold(String threshold, ApiCallbacks.ResultCallback callback) {
        // The threshold string is sent as given, with no check of its range here.
        CameraApi.linkie(camera, "soundDetect", "set_threshold", new JSONObject().fluentPut("value", threshold), callback, owner);
    }
}
