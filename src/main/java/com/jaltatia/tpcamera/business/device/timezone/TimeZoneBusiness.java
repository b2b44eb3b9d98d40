/*
 * Reads and sets the camera's time zone with linkie requests to the dateTime module, sent with the
 * camera and task owner given at construction; isSupported looks for a dateTime entry in the
 * module list ResolutionController keeps for the camera.
 */
package com.jaltatia.tpcamera.business.device.timezone;

import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.DateTimeOperateBeen;

/**
 * The camera's time zone (dateTime).
 */
public class TimeZoneBusiness {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public TimeZoneBusiness(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    public boolean isSupported() {
        // A null entry means the camera has no date and time settings to change.
        return ResolutionController.modules(camera).getDateTime() != null;
    }

    /** Answers {"get_time_zone": {"timezone", "area"}}. */
    public void getTimeZone(ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, "dateTime", "get_time_zone", null, callback, owner);
    }

    public void setTimeZone(DateTimeOperateBeen zone, ApiCallbacks.ResultCallback callback) {
        // The zone must not be null: its timezone, area and source are each read into the
        // set_time_zone arguments.
        JSONObject args = new JSONObject().fluentPut("timezone", zone.getTimezone()).fluentPut("area", zone.getArea())
                .fluentPut("source", zone.getSource());
        CameraApi.linkie(camera, "dateTime", "set_time_zone", args, callback, owner);
    }
}
