package com.jaltatia.tpcamera.business.api.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.capability.resolution.ResolutionController;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.SdCardBeen;

/**
 * The camera's SD card (sdCard module): its state and formatting, and the detection messages it
 * keeps, listed by day and by time, and deleted.
 */
public class SdCardMessageManager {
    private final CameraBeen camera;
    private final HttpTaskOwner owner;

    public SdCardMessageManager(CameraBeen camera, HttpTaskOwner owner) {
        this.camera = camera;
        this.owner = owner;
    }

    private SdCardBeen sdCard() {
        return ResolutionController.modules(camera).getSdCardBeen();
    }

    public boolean isSupported() {
        return sdCard() != null;
    }

    /** Whether the camera lists the days that have messages, for the calendar. */
    public boolean isDateHeaderEnabled() {
        return isSupported() && sdCard().getMessage_date_list() != null;
    }

    public boolean canFormat() {
        return isSupported() && sdCard().getFormat_sd_card() != null;
    }

    private void call(String method, JSONObject args, ApiCallbacks.LoadCallback callback) {
        CameraApi.linkie(camera, "sdCard", method, args, callback, owner);
    }

    /** Answers {"get_sd_state": {"state", "total", "free", "used"}}. */
    public void getSdCardState(ApiCallbacks.LoadCallback callback) {
        call("get_sd_state", null, callback);
    }

    public void getFormatProgress(ApiCallbacks.LoadCallback callback) {
        call("get_format_sd_card", null, callback);
    }

    public void formatSdCard(ApiCallbacks.ResultCallback callback) {
        call("set_format_sd_card", new JSONObject().fluentPut("value", "format"), callback);
    }

    /** The days between two dates (yyyy-MM-dd) that have messages. */
    public void getDateList(String firstDate, String lastDate, ApiCallbacks.LoadCallback callback) {
        call("get_message_date_list", new JSONObject().fluentPut("start_date", firstDate).fluentPut("end_date", lastDate), callback);
    }

    /** A page of the messages between two times, newest first. */
    public void getMessageList(int beginTime, int endTime, int page, int pageSize, ApiCallbacks.LoadCallback callback) {
        call("get_message_list", new JSONObject().fluentPut("start_time", beginTime).fluentPut("end_time", endTime)
                .fluentPut("page", page).fluentPut("page_size", pageSize), callback);
    }

    /** Applies an operation (e.g. "delete") to every message but the listed times, a JSON array. */
    public void setAllMessages(String excludedTimes, String operation, ApiCallbacks.ResultCallback callback) {
        call("set_all_message", new JSONObject().fluentPut("operation", operation)
                .fluentPut("exclude", JSON.parseArray(excludedTimes)), callback);
    }

    /** Deletes the messages of the listed times, a JSON array. */
    public void deleteMessages(String times, ApiCallbacks.ResultCallback callback) {
        call("set_del_multi_message", new JSONObject().fluentPut("value", JSON.parseArray(times)), callback);
    }
}
