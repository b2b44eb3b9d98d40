/*
 * Carries the schedule module's declared limits: whether a schedule may cross midnight, the names
 * of the supported operations and the maximum entry count. Each is left null when the JSON omits
 * it. Schedule reads these through its support checks and its count fallback.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.schedule;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class ScheduleModule extends BaseModuleBeen {

    @SerializedName("can_past_midnight")
    private Boolean canPastMidnight;

    @SerializedName("operation")
    private List<String> operation;

    @SerializedName("size")
    private Integer size;

    public Boolean getCanPastMidnight() {
        return canPastMidnight;
    }

    public List<String> getOperation() {
        return operation;
    }

    public Integer getSize() {
        return size;
    }

    public void setCanPastMidnight(Boolean canPastMidnight) {
        this.canPastMidnight = canPastMidnight;
    }

    public void setOperation(List<String> operation) {
        this.operation = operation;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    @Override
    public ScheduleModule clone() {
        ScheduleModule scheduleModule = new ScheduleModule();
        scheduleModule.setVersion(getVersion());
        scheduleModule.setName(getName());
        scheduleModule.setSize(getSize());
        if (operation != null){
            scheduleModule.setOperation(new ArrayList<>(operation));
        }
        if (canPastMidnight != null){
            scheduleModule.setCanPastMidnight(canPastMidnight);
        }
        return scheduleModule;
    }
}
