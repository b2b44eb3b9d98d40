/*
 * LED options with a single entry under the JSON key state. clone returns a new LedOpts whose
 * state is a clone of this one, or null when this state is null.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.led;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class LedOpts {
    @SerializedName(value = "state")
    private BaseOptsBeen ledState;

    public BaseOptsBeen getLedState() {
        return ledState;
    }

    public void setLedState(BaseOptsBeen ledState) {
        this.ledState = ledState;
    }

    @Override
    public LedOpts clone() {
        LedOpts clone = new LedOpts();

        if (this.ledState != null) {
            clone.setLedState(ledState.clone());
        }

        return clone;
    }
}
