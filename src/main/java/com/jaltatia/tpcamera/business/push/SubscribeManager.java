package com.jaltatia.tpcamera.business.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.config.PushConfig;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.http.task.HttpTaskOwner;
import com.jaltatia.tpcamera.model.SubscribeMsgBeen;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.util.List;

import network.ApiResponse;

/**
 * The push subscriptions of the account: the phone's push registration given to the cloud, and
 * the camera messages (device and type, e.g. Motion, Audio) it is to push, kept in
 * AppConfig.subscribeMsgList.
 */
public class SubscribeManager {

    /** The subscription of a device and message type in the list, or null. */
    public static SubscribeMsgBeen find(String deviceId, String msgType, List<SubscribeMsgBeen> subscriptions) {
        for (SubscribeMsgBeen subscription : subscriptions) {
            if (subscription.getDeviceID() != null && subscription.getDeviceID().equals(deviceId)
                    && subscription.getMsgType() != null && subscription.getMsgType().equals(msgType)) {
                return subscription;
            }
        }
        return null;
    }

    private static String token(TpCameraApplication app) {
        return app.getToken();
    }

    /**
     * Gives the cloud the phone's push registration; once the cloud has it, pushes are shown
     * (logout stops them) and the subscriptions are read again.
     */
    public static void subscribe(String appUserId, String pushToken, TpCameraApplication app, HttpTaskOwner owner) {
        PushConfig.pushToken = pushToken;
        JSONObject params = new JSONObject();
        params.put("appUserId", appUserId);
        params.put("mobileId", pushToken);
        params.put("mobileType", "Android");
        AccountApi.request(AppConfig.cloudUrl + "?token=" + token(app), new JSONObject().fluentPut("method", "postPushInfo")
                .fluentPut("params", params).toJSONString(), new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                TpCameraApplication.getLocalPref().setRejectPush(true);
                Logger.log("TEST", "setIsPushMsg true");
                EventCenter.getInstance().post("EVENT_GET_SUBSCRIBE_MSG");
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        }, owner);
    }

    /** Reads the account's subscriptions into AppConfig.subscribeMsgList. */
    public static void getSubscribeMessage(String appUserId, String pushToken, String token, HttpTaskOwner owner) {
        JSONObject params = new JSONObject();
        params.put("appUserId", appUserId);
        params.put("mobileId", pushToken);
        AccountApi.request(AppConfig.cloudUrl + "?token=" + token, new JSONObject().fluentPut("method", "getSubscribeMsg")
                .fluentPut("params", params).toJSONString(), new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response, String body) {
                JSONObject result = JSON.parseObject(body).getJSONObject("result");
                JSONArray list = result == null ? null : result.getJSONArray("subscribeMsgType");
                if (list != null) {
                    AppConfig.subscribeMsgList.clear();
                    AppConfig.subscribeMsgList.addAll(list.toJavaList(SubscribeMsgBeen.class));
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        }, owner);
    }

    /** Gives the cloud the subscriptions of AppConfig.subscribeMsgList. */
    public static void syncSubscriptions(String pushToken, TpCameraApplication app, HttpTaskOwner owner) {
        JSONObject params = new JSONObject();
        params.put("mobileId", pushToken);
        params.put("subscribeMsgType", JSON.toJSON(AppConfig.subscribeMsgList));
        AccountApi.request(AppConfig.cloudUrl + "?token=" + token(app), new JSONObject().fluentPut("method", "subscribeMsg")
                .fluentPut("params", params).toJSONString(), null, owner);
    }
}
