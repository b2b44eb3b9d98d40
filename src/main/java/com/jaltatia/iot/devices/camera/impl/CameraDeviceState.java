/*
 * Holds a camera's device state, adding a switch state on top of the DeviceState fields and
 * carrying it through merging and cloning.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.devices.common.DeviceState;

public class CameraDeviceState extends DeviceState {
    private CameraSwitchState switchState;

    public CameraDeviceState() {

    }

    /**
     * Returns a fresh, empty instance of this subtype.
     */
    public DeviceState getNew() {
        return new CameraDeviceState();
    }

    public CameraSwitchState getSwitchState() {
        return switchState;
    }

    /**
     * Merges the base fields first, then copies the switch state only when the source is a camera
     * state with a non-null value, so a null source never clears an existing one.
     */
    @Override
    public void mergeFrom(DeviceState deviceState) {
        super.mergeFrom(deviceState);
        if(deviceState instanceof CameraDeviceState) {
            final CameraDeviceState tmpState = (CameraDeviceState) deviceState;
            if(tmpState.getSwitchState() != null) {
                this.setSwitchState(tmpState.getSwitchState());
            }
        }
    }

    public void setSwitchState(CameraSwitchState switchState) {
        this.switchState = switchState;
    }

    @Override
    public DeviceState clone() {
        CameraDeviceState clone = (CameraDeviceState) super.clone();
        clone.mergeFrom(this);
        return clone;
    }
}
