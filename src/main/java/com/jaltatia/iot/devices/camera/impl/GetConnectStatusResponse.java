/*
 * Response holding the speaker connection status in one field with a getter and setter; the field
 * stays null unless it is set.
 */
package com.jaltatia.iot.devices.camera.impl;

import com.jaltatia.iot.common.Response;
import com.jaltatia.iot.devices.camera.SpeakConnectionStatus;

public class GetConnectStatusResponse extends Response {
    private SpeakConnectionStatus speakConnectionStatus;

    public SpeakConnectionStatus getSpeakConnectionStatus() {
        return speakConnectionStatus;
    }

    public void setSpeakConnectionStatus(SpeakConnectionStatus speakConnectionStatus) {
        this.speakConnectionStatus = speakConnectionStatus;
    }
}
