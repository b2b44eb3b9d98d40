package com.jaltatia.tpcamera.model;

/**
 * A place where the camera keeps its detection recordings, named by its text resource
 * (md_storage_sd, md_storage_smb).
 */
public class StorageWay {
    private final int name;

    public StorageWay(int name) {
        this.name = name;
    }

    public int getName() {
        return name;
    }
}
