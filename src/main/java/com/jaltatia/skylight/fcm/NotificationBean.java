package com.jaltatia.skylight.fcm;

import java.io.Serializable;

/**
 * What a push message says about one camera event: the account it is for, the camera, the kind of
 * event (Motion or Sound), its times and message id, and the id of the notification that shows it.
 * It travels in intents under the key "NotificationBean".
 */
public class NotificationBean implements Serializable {
    public String alias;
    public String deviceId;
    public String msgType;
    public String localTime;
    public String msgId;
    public String time;
    public int notificationId;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public String toString() {
        return "NotificationBean{alias=" + alias + ", deviceId=" + deviceId + ", msgType=" + msgType
                + ", localTime=" + localTime + ", msgId=" + msgId + ", time=" + time
                + ", notificationId=" + notificationId + "}";
    }
}
