/*
 * Extends the shared module base with storage details read from JSON: a port; three lists holding
 * controls, picture downloads and mixed audio-video entries; a storage type; and the vod occupied
 * flag, kept as a string. Storage.isSupportDownloadPicture reads the picture list from here. clone
 * produces a copy whose lists are new and whose elements are each cloned, so later edits on either
 * side stay apart.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.storage;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

import java.util.ArrayList;
import java.util.List;

public class StorageModule extends BaseModuleBeen {
    @SerializedName("port")
    private Integer port;
    /**
     * Each list field stays null when its JSON key is missing, which is why Storage checks the
     * picture list for null before reading its size.
     */
    @SerializedName("control")
    private List<StorageControl> storageControls;
    @SerializedName("download_picture")
    private List<StorageDownloadPicture> storageDownloadPictures;
    @SerializedName("audio_video")
    private List<StorageMixAudioVideo> storageMixAudioVideos;
    @SerializedName("storage_type")
    private String storageType;
    /**
     * Kept exactly as the JSON string; nothing here converts it to a boolean.
     */
    @SerializedName("vod_occupied_supported")
    private String vodOccupiedSupported;

    public Integer getPort() {
        return port;
    }

    public List<StorageControl> getStorageControls() {
        return storageControls;
    }

    public List<StorageDownloadPicture> getStorageDownloadPictures() {
        return storageDownloadPictures;
    }

    public List<StorageMixAudioVideo> getStorageMixAudioVideos() {
        return storageMixAudioVideos;
    }

    public String getStorageType() {
        return storageType;
    }

    public String getVodOccupiedSupported() {
        return vodOccupiedSupported;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setStorageControls(List<StorageControl> storageControls) {
        this.storageControls = storageControls;
    }

    public void setStorageDownloadPictures(List<StorageDownloadPicture> storageDownloadPictures) {
        this.storageDownloadPictures = storageDownloadPictures;
    }

    public void setStorageMixAudioVideos(List<StorageMixAudioVideo> storageMixAudioVideos) {
        this.storageMixAudioVideos = storageMixAudioVideos;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public void setVodOccupiedSupported(String vodOccupiedSupported) {
        this.vodOccupiedSupported = vodOccupiedSupported;
    }

    /**
     * The scalar values are copied first: version and name through the inherited accessors, then
     * type, port and the vod string. Each of the three lists is then rebuilt element by element
     * with clone. A null list stays null, an empty list becomes a new empty list, and any null
     * element would fail on its clone call.
     */
    @Override
    public StorageModule clone() {
        StorageModule storageModule = new StorageModule();
        storageModule.setVersion(getVersion());
        storageModule.setName(getName());
        storageModule.setStorageType(storageType);
        storageModule.setPort(getPort());
        storageModule.setVodOccupiedSupported(getVodOccupiedSupported());
        if (storageMixAudioVideos != null) {
            List<StorageMixAudioVideo> tmpStorageMixAudioVideos = new ArrayList<>();
            for (StorageMixAudioVideo storageMixAudioVideo : storageMixAudioVideos) {
                tmpStorageMixAudioVideos.add(storageMixAudioVideo.clone());
            }
            storageModule.setStorageMixAudioVideos(tmpStorageMixAudioVideos);
        }
        if (storageDownloadPictures != null) {
            List<StorageDownloadPicture> tmpStorageDownloadPictures = new ArrayList<>();
            for (StorageDownloadPicture storageDownloadPicture : storageDownloadPictures) {
                tmpStorageDownloadPictures.add(storageDownloadPicture.clone());
            }
            storageModule.setStorageDownloadPictures(tmpStorageDownloadPictures);
        }
        if (storageControls != null) {
            List<StorageControl> tmpStorageControls = new ArrayList<>();
            for (StorageControl storageControl : storageControls) {
                tmpStorageControls.add(storageControl.clone());
            }
            storageModule.setStorageControls(tmpStorageControls);
        }
        return storageModule;
    }
}
