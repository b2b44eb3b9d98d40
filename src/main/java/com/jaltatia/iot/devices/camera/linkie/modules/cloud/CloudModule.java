/*
 * Extends the shared module base with the "notifications" and "submods" lists read by Gson, and
 * builds copies whose lists are independent of the source.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cloud;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudModule extends BaseModuleBeen {
    @SerializedName("notifications")
    private List<String> notifications;
    @SerializedName("submods")
    private List<SubModule> subModules;

    public CloudModule() {
    }

    public List<String> getNotifications() {
        return this.notifications;
    }

    public List<SubModule> getSubModules() {
        return this.subModules;
    }

    public void setNotifications(List<String> notifications) {
        this.notifications = notifications;
    }

    public void setSubModules(List<SubModule> subModules) {
        this.subModules = subModules;
    }

    /**
     * Version and name are copied by reference from the base fields, and the notification list is
     * copied into a new ArrayList.
     */
    @Override
    public CloudModule clone() {
        CloudModule module = new CloudModule();
        module.setVersion(this.getVersion());
        module.setName(this.getName());
        if (this.notifications != null) {
            module.setNotifications(new ArrayList(this.getNotifications()));
        }

        if (this.subModules != null) {
            // Builds a fresh list holding a clone of each SubModule in the same order, so the
            // copy's entries can be edited without touching this one; a null entry would throw
            // NullPointerException at the clone call.
            ArrayList list = new ArrayList();
            Iterator iterator = this.subModules.iterator();

            while (iterator.hasNext()) {
                SubModule subModule = (SubModule) iterator.next();
                list.add(subModule.clone());
            }

            module.setSubModules(list);
        }

        return module;
    }
}
