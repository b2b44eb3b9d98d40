/*
 * Extends the shared module base with a port and a list of audio entries read from JSON. clone
 * rebuilds the whole tree so a copy can be changed without touching the source.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.speaker;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class SpeakerModule extends BaseModuleBeen {
    @SerializedName("port")
    private Integer port;
    @SerializedName("audio")
    private List<SpeakerAudio> speakerAudios;

    public Integer getPort() {
        return port;
    }

    public List<SpeakerAudio> getSpeakerAudios() {
        return speakerAudios;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setSpeakerAudios(List<SpeakerAudio> speakerAudios) {
        this.speakerAudios = speakerAudios;
    }

    /**
     * Copies version and name through the inherited accessors, then the port, then clones each
     * audio entry into a fresh list; a null list stays null, and every element must be non-null
     * because clone is called on it.
     */
    @Override
    public SpeakerModule clone() {
        SpeakerModule speakerModule = new SpeakerModule();
        speakerModule.setVersion(getVersion());
        speakerModule.setName(getName());
        speakerModule.setPort(getPort());
        if (speakerAudios != null) {
            List<SpeakerAudio> audios = new ArrayList<>();
            for (SpeakerAudio audio : speakerAudios) {
                audios.add(audio.clone());
            }
            speakerModule.setSpeakerAudios(audios);
        }
        return speakerModule;
    }
}
