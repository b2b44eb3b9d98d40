/*
 * Holds one row of DEVICE_LIST_INFO: a text id, which DeviceListInfoDao uses as primary key, and a
 * flag that is never null and defaults to false.
 */
package com.jaltatia.skylight.common.db.model;

public class DeviceListInfo {
    private String id;

    private boolean addToLocalDeviceListFlag;

    /**
     * Parameter order matches the table's columns, ID then flag, which
     * DeviceListInfoDao.readEntity relies on when passing cursor values.
     */
    public DeviceListInfo(String id, boolean addToLocalDeviceListFlag) {
        this.id = id;
        this.addToLocalDeviceListFlag = addToLocalDeviceListFlag;
    }

    ////////////////////////////start getter/////////////////////////////
    public boolean getAddToLocalDeviceListFlag() {
        return addToLocalDeviceListFlag;
    }

    public String getId() {
        return id;
    }
    ////////////////////////////end getter/////////////////////////////

    ////////////////////////////start setter/////////////////////////////
    public void setAddToLocalDeviceListFlag(boolean addToLocalDeviceListFlag) {
        this.addToLocalDeviceListFlag = addToLocalDeviceListFlag;
    }

    public void setId(String id) {
        this.id = id;
    }
    ////////////////////////////end setter/////////////////////////////

    public DeviceListInfo() {}
}
