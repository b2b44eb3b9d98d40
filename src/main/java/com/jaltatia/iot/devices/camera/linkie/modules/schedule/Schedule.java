/*
 * Holds a device's schedule capability as Gson reads it from JSON, with the "get_modules" part in
 * module and the "get_opts" part in opts. The support checks read only module and give false when
 * it is absent, and clone copies each part through that part's own clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.schedule;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.BooleanUtils;

public class Schedule {


    @SerializedName("get_modules")
    private ScheduleModule module;

    @SerializedName("get_opts")
    private ScheduleOpts opts;

    /**
     * Falls back to 16 when the module or its size is missing, so a module with size 8 gives 8.
     */
    public int getMaxSupportScheduleCount(){
        return module != null && module.getSize() != null ? module.getSize() : 16;
    }

    public ScheduleModule getModule() {
        return module;
    }

    public ScheduleOpts getOpts() {
        return opts;
    }

    public boolean isSupportPastMidNight(){
        return module != null && BooleanUtils.isTrue(module.getCanPastMidnight());
    }

    public boolean isSupportReplace(){
        return module != null && module.getOperation() != null && module.getOperation().contains("replace");
    }

    public void setModule(ScheduleModule module) {
        this.module = module;
    }

    public void setOpts(ScheduleOpts opts) {
        this.opts = opts;
    }

    @Override
    public Schedule clone() {
        Schedule schedule = new Schedule();
        if (module != null){
            schedule.setModule(module.clone());
        }
        if (opts != null){
            schedule.setOpts(opts.clone());
        }
        return schedule;
    }
}
