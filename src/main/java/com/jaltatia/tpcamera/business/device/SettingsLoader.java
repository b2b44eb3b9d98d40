package com.jaltatia.tpcamera.business.device;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;

/**
 * The detection settings page's values in one request: motion detection on or off, and as the
 * camera offers them the e-mail notification, sound detection and the schedule switches.
 */
public class SettingsLoader {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public SettingsLoader(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    public void loadSettings(boolean email, boolean sound, boolean schedule, ApiCallbacks.LoadCallback callback) {
        JSONObject modules = new JSONObject();
        modules.put("motionDetect", new JSONObject().fluentPut("get_is_enable", new JSONObject()));
        if (email) {
            modules.put("delivery", new JSONObject().fluentPut("get_email_status", new JSONObject()));
        }
        if (sound) {
            modules.put("soundDetect", new JSONObject().fluentPut("get_is_enable", new JSONObject()));
        }
        if (schedule) {
            modules.put("schedule", new JSONObject().fluentPut("get_switches", new JSONObject())
                    .fluentPut("get_opts", new JSONObject()));
        }
        CameraApi.linkieContent(camera, modules, callback, owner);
    }
}
