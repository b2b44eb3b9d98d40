/*
 * Holds the title and body text of one push notification; onMessageReceived fills it and reads
 * both back when building the notification.
 */
package com.jaltatia.skylight.fcm;

public class NotificationContentBean {
    public String title;
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
