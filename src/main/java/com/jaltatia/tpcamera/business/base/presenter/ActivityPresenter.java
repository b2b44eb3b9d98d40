/*
 * Fetches an app notice from the cloud when a screen resumes, throttled by a timestamp kept in
 * local preferences. resume compares the current time with the last successful fetch. It then
 * sends a getNotice request tagged with the app's package name. On success it stores the new time
 * and posts any notice carrying an href to the EventCenter. destroy cancels the requests filed
 * under the same task owner.
 */
package com.jaltatia.tpcamera.business.base.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.http.task.HttpTaskManager;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;

import java.util.HashMap;
import java.util.Map;

import network.ApiResponse;

/**
 * Asks the cloud, at most once an hour while a main screen comes to the front, for a notice to
 * the app's users; one with a page ("href") is announced as EVENT_NEW_NOTICE.
 */
public class ActivityPresenter {
    /**
     * One hour in milliseconds (3,600,000); a fetch 30 minutes after the last one gives 1,800,000,
     * which is below this, so it is skipped.
     */
    private static final long NOTICE_INTERVAL_MS = 60 * 60 * 1000L;
    private final Context context;
    private final HttpTaskOwner owner;

    public ActivityPresenter(Context context, HttpTaskOwner owner) {
        this.context = context;
        this.owner = owner;
    }

    public void resume() {
        final LocalPrefDataBeen prefs = new LocalPrefDataBeen(context);
        if (System.currentTimeMillis() - prefs.getLastGetNoticeTime() < NOTICE_INTERVAL_MS) {
            return;
        }
        JSONObject request = new JSONObject();
        request.put("method", "getNotice");
        request.put("params", new JSONObject().fluentPut("appPackageName", context.getPackageName()));
        AccountApi.request(AppConfig.cloudUrl, request.toJSONString(), new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                // Stamped before the body is parsed, so an answer that carries no notice still
                // holds off the next request for an hour.
                prefs.setLastGetNoticeTime(System.currentTimeMillis());
                JSONObject result = JSON.parseObject(body).getJSONObject("result");
                if (result != null && result.getString("href") != null) {
                    Map<String, String> notice = new HashMap<>();
                    notice.put("href", result.getString("href"));
                    EventCenter.getInstance().post("EVENT_NEW_NOTICE", notice);
                }
            }

            // Nothing is stamped on failure, so the next resume asks again whatever the interval.
            @Override
            public void onFailure(int errorCode, String message) {
            }
        }, owner);
    }

    /**
     * Cancels the tasks under the owner's key, the same owner that the notice request was filed
     * with.
     */
    public void destroy() {
        HttpTaskManager.getInstance().cancelTasks(owner.getTaskKey());
    }
}
