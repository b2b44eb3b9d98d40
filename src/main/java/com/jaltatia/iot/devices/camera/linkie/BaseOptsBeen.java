package com.jaltatia.iot.devices.camera.linkie;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a camera module as "get_opts" reports it: its type, its factory setting, the
 * values it accepts and, for some, a property. A null option means the camera lacks it.
 */
public class BaseOptsBeen {
    @SerializedName("factory")
    private String factory;
    @SerializedName("opts")
    private List<String> opts;
    @SerializedName("property")
    private String property;
    @SerializedName("type")
    private String type;

    public String getFactory() {
        return factory;
    }

    public List<String> getOpts() {
        return opts;
    }

    public String getProperty() {
        return property;
    }

    public String getType() {
        return type;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setOpts(List<String> opts) {
        this.opts = opts;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The opts list is copied; a null list stays null.
     */
    @Override
    public BaseOptsBeen clone() {
        BaseOptsBeen clone = new BaseOptsBeen();
        copyTo(clone);
        return clone;
    }

    protected void copyTo(BaseOptsBeen clone) {
        clone.setFactory(factory);
        clone.setType(type);
        clone.setProperty(property);
        if (opts != null) {
            clone.setOpts(new ArrayList<>(opts));
        }
    }
}
