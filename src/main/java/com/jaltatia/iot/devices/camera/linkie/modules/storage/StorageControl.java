package com.jaltatia.iot.devices.camera.linkie.modules.storage;

import com.google.gson.annotations.SerializedName;

/**
 * One playback control of the storage module: a command ("play", "pause", "seek", ...) and the
 * url that carries it out.
 */
public class StorageControl {
    @SerializedName("command")
    private String command;
    @SerializedName("url")
    private String url;

    public String getCommand() {
        return command;
    }

    public String getUrl() {
        return url;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public StorageControl clone() {
        StorageControl clone = new StorageControl();
        clone.setCommand(command);
        clone.setUrl(url);
        return clone;
    }
}
