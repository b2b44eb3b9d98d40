/*
 * Extends the shared option data with cloud notification names and a list of submodules, each a
 * VideoRequestBean. Lists are kept by reference and read back unchanged, and are null until set.
 */
package com.jaltatia.tpcamera.model.function.cloud;

import com.jaltatia.tpcamera.model.function.OptsBaseBeen;

import java.util.List;

public class CloudBeen extends OptsBaseBeen {

    private List<String> notifications;
    private List<VideoRequestBean> submods;

    public List<String> getNotifications() {
        return notifications;
    }

    public List<VideoRequestBean> getSubmods() {
        return submods;
    }

    public void setNotifications(List<String> notifications) {
        this.notifications = notifications;
    }

    public void setSubmods(List<VideoRequestBean> submods) {
        this.submods = submods;
    }
}
