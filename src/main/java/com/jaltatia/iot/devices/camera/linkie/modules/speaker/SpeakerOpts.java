/*
 * Wraps the single "connect_status" option of a speaker, held as a BaseOptsBeen, and copies it on
 * clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.speaker;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class SpeakerOpts {
    @SerializedName("connect_status")
    private BaseOptsBeen connectStatus;

    public BaseOptsBeen getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(BaseOptsBeen connectStatus) {
        this.connectStatus = connectStatus;
    }

    @Override
    public SpeakerOpts clone() {
        SpeakerOpts speakerOpts = new SpeakerOpts();
        // A null status is carried over as null; otherwise the copy gets the status's own clone.
        speakerOpts.setConnectStatus(connectStatus == null ? null : connectStatus.clone());
        return speakerOpts;
    }
}
