/*
 * Mutable record of the phone's maker, model, OS version and uuid. A merge lays another instance's
 * set fields over this one, and a copy is built from that merge.
 */
package com.jaltatia.iot;

/**
 * The phone the app runs on, as the user context reports it.
 */
public class UserDevice {
    private String manufacturer;
    private String model;
    private String osVersion;
    private String uuid;

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Copies only the non-null fields of other and returns this.
     */
    public UserDevice mergeFrom(UserDevice other) {
        // A null other throws NullPointerException at this first field read. A null field in other
        // never clears a value here.
        if (other.manufacturer != null) {
            setManufacturer(other.manufacturer);
        }
        if (other.model != null) {
            setModel(other.model);
        }
        if (other.osVersion != null) {
            setOsVersion(other.osVersion);
        }
        if (other.uuid != null) {
            setUuid(other.uuid);
        }
        return this;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public UserDevice clone() {
        // A fresh instance starts with every field null, so merging this copies all four fields
        // and nulls stay null. The copy shares the String values, which are immutable.
        return new UserDevice().mergeFrom(this);
    }
}
