package com.jaltatia.tpcamera.business.api.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.ScheduleSwitchStateBeen;

import java.util.List;

/**
 * The camera's detection schedules (schedule): whether each kind of alarm follows its schedule,
 * and the schedules themselves.
 */
public class SwitchStateRequest {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public SwitchStateRequest(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    public boolean isSupported() {
        return ResolutionController.modules(camera).getScheduleBeen() != null;
    }

    /** Answers {"get_schedule": {...}}. */
    public void loadSchedule(ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, "schedule", "get_schedule", null, callback, owner);
    }

    /** Sets, for each kind of alarm (user MD, AD), whether it follows its schedule. */
    public void execute(ApiCallbacks.LoadCallback callback, List<ScheduleSwitchStateBeen> switches) {
        CameraApi.linkie(camera, "schedule", "set_switches", new JSONObject().fluentPut("modules", JSON.toJSON(switches)),
                callback, owner);
    }
}
