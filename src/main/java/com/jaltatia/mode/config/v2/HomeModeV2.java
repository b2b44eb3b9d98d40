/*
 * Holds the home-mode settings as one detection block and one notification block, which Gson binds
 * to "detect" and "notification". The overriding getters expose these V2 fields. clone copies each
 * present block through its own clone, so the copy and this object share no DetectV2 or
 * NotificationV2.
 */
package com.jaltatia.mode.config.v2;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.mode.config.HomeMode;

/**
 * 模式配置：家庭模式
 */
public class HomeModeV2 extends HomeMode {

    @SerializedName("detect")
    private DetectV2 detect;

    @SerializedName("notification")
    private NotificationV2 notification;

    /**
     * 模式配置：家庭模式
     */
    public HomeModeV2() {
    }

    /**
     * 模式配置：家庭模式
     *
     * @param homeMode 家庭模式
     */
    public HomeModeV2(HomeMode homeMode) {
        // The source's detection and notification parts must both be non-null, because the V2
        // constructors dereference their argument.
        this.detect = new DetectV2(homeMode.getDetect());
        this.notification = new NotificationV2(homeMode.getNotification());
    }

    /**
     * A null block is left null in the copy rather than cloned.
     */
    @Override
    public final HomeModeV2 clone() {
        final HomeModeV2 clone = new HomeModeV2();

        if (this.detect != null) {
            clone.setDetect(this.detect.clone());
        }

        if (this.notification != null) {
            clone.setNotification(this.notification.clone());
        }

        return clone;
    }

    @Override
    public DetectV2 getDetect() {
        return detect;
    }

    /**
     * 设置检测设置
     *
     * @param detect 检测设置
     */
    public void setDetect(DetectV2 detect) {
        this.detect = detect;
    }

    @Override
    public NotificationV2 getNotification() {
        return notification;
    }

    /**
     * 设置通知
     *
     * @param notification 通知
     */
    public void setNotification(NotificationV2 notification) {
        this.notification = notification;
    }
}
