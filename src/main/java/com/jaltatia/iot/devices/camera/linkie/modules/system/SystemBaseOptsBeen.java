/*
 * Extends the inherited option entry with an integer len read from the JSON key len, and copies
 * both in clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.system;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

import java.util.ArrayList;

/**
 * 用于为了拓展对象中的属性 len
 */
public class SystemBaseOptsBeen extends BaseOptsBeen {
    @SerializedName("len")
    private Integer len;

    public Integer getLen() {
        return len;
    }

    public void setLen(Integer len) {
        this.len = len;
    }

    @Override
    public SystemBaseOptsBeen clone() {
        SystemBaseOptsBeen beanNew = new SystemBaseOptsBeen();
        beanNew.setLen(getLen());
        beanNew.setFactory(getFactory());
        beanNew.setType(getType());
        beanNew.setProperty(getProperty());
        if (getOpts() != null) {
            // A new ArrayList over the same elements, so changing the copy's list leaves the
            // original's alone; a null list stays null.
            beanNew.setOpts(new ArrayList<>(getOpts()));
        }
        return beanNew;
    }
}
