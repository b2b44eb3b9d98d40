package com.jaltatia.tpcamera.schedule.presenter.impl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.function.ScheduleOperateBeen;
import com.jaltatia.tpcamera.schedule.view.ConfirmCallback;
import com.jaltatia.tpcamera.schedule.view.ScheduleView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The current camera's detection schedules (schedule module): read, added, changed, switched and
 * removed on the camera (set_schedule with operation insert, modify or remove), the list kept in
 * step for the screen. Answers reach the screen while it lives, stopped or not: the schedule that
 * a child screen hands back is sent while it is stopped.
 */
public class SchedulePresenter {
    private final ScheduleView view;
    private final CameraBeen camera;
    private final HttpTaskOwner owner;
    private final ArrayList<ScheduleOperateBeen> schedules = new ArrayList<>();

    public SchedulePresenter(ScheduleView view, TpCameraApplication application, HttpTaskOwner owner) {
        this.view = view;
        this.camera = application.getCurrentCamera();
        this.owner = owner;
    }

    public ArrayList<ScheduleOperateBeen> getSchedules() {
        return schedules;
    }

    public int getScheduleCount() {
        return schedules.size();
    }

    /** Nothing to do: answers reach the screen while it lives, listening or not (see viewAlive). */
    public void startListening(String user) {
    }

    /** Nothing to do, as for startListening. */
    public void stopListening(String user) {
    }

    private boolean viewAlive() {
        return view.getActivityState() != TPBaseActivity.ActivityState.DESTROY;
    }

    /**
     * The state of the screen's always-detect switch, which it is given: the intent tells whether
     * detection follows the schedules, so it is always on when they are not followed.
     */
    public boolean getSwitchStateFromIntent(Intent intent, String key) {
        boolean always = intent.getExtras() == null || !intent.getExtras().getBoolean(key);
        view.updateToggle(always, 1, 0);
        return always;
    }

    public void refreshSchedules(String user) {
        view.showLoading();
        CameraApi.linkie(camera, "schedule", "get_schedule", new JSONObject().fluentPut("user", users(user)),
                new ApiCallbacks.LoadCallback() {
                    @Override
                    public void onSuccess(String result) {
                        schedules.clear();
                        try {
                            org.json.JSONObject answer = new org.json.JSONObject(result).optJSONObject("get_schedule");
                            answer = answer == null ? null : answer.optJSONObject("schedule");
                            JSONArray list = answer == null ? null : answer.optJSONArray("value");
                            for (int i = 0; list != null && i < list.length(); i++) {
                                schedules.add(ScheduleOperateBeen.setScheduleOperateBeen(list.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            // an answer without schedules leaves the list empty
                        }
                        if (viewAlive()) {
                            view.hideLoading();
                            view.refreshList();
                            if (schedules.isEmpty()) {
                                view.showNoSchedulePanel();
                            } else {
                                view.hideNoSchedulePanel();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (viewAlive()) {
                            view.hideLoading();
                            view.showError(message);
                        }
                    }
                }, owner);
    }

    /** The alarms a schedule is for: ALL stands for motion (MD) and sound (AD) detection. */
    private static List<String> users(String user) {
        return "ALL".equals(user) ? Arrays.asList("MD", "AD") : Collections.singletonList(user);
    }

    /** Sends one schedule with its operation; on success the list is read again. */
    private void send(final String user, ScheduleOperateBeen schedule, final Runnable onFailure) {
        view.showLoading();
        CameraApi.linkie(camera, "schedule", "set_schedule", new JSONObject().fluentPut("schedule",
                Collections.singletonList(JSON.toJSON(schedule))), new ApiCallbacks.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                refreshSchedules(user);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (viewAlive()) {
                    view.hideLoading();
                    view.showError(message);
                    if (onFailure != null) {
                        onFailure.run();
                    }
                }
            }
        }, owner);
    }

    public void addSchedule(String user, ScheduleOperateBeen schedule) {
        schedule.setOperation("insert");
        send(user, schedule, null);
    }

    public void updateSchedule(String user, ScheduleOperateBeen schedule, int pos) {
        schedule.setOperation("modify");
        send(user, schedule, null);
    }

    public void deleteSchedule(String user, final int pos) {
        final ScheduleOperateBeen schedule = schedules.remove(pos);
        view.refreshList();
        schedule.setOperation("remove");
        send(user, schedule, new Runnable() {
            @Override
            public void run() {
                schedules.add(Math.min(pos, schedules.size()), schedule);
                view.refreshList();
            }
        });
    }

    /** Turns a schedule on or off for the alarms it is for. */
    public void updateSwitchState(String user, final int pos, final boolean on) {
        final ScheduleOperateBeen schedule = schedules.get(pos);
        final List<String> previous = schedule.getActive();
        ArrayList<String> active = new ArrayList<>();
        if (on && schedule.getUser() != null) {
            active.addAll(schedule.getUser());
        }
        schedule.setActive(active);
        schedule.setOperation("modify");
        send(user, schedule, new Runnable() {
            @Override
            public void run() {
                schedule.setActive(previous);
                view.updateToggle(!on, 0, pos);
            }
        });
    }

    /** Leaving is confirmed at once: every change was sent when it was made. */
    public void checkBeforeExit(ArrayList<ScheduleOperateBeen> list, ConfirmCallback callback) {
        callback.onConfirm();
    }
}
