/*
 * Describes one way to fetch pictures from storage, mapped by Gson from "compress_encode",
 * "encrypt", "picture_encode" and "url". Storage treats a non-empty list of these in the module as
 * support for picture download.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.storage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StorageDownloadPicture {
    @SerializedName("compress_encode")
    private String compressEncode;
    /**
     * The singular JSON key holds a list of strings, and the field stays null when the key is
     * absent.
     */
    @SerializedName("encrypt")
    private List<String> encrypts;
    @SerializedName("picture_encode")
    private String pictureEncode;
    @SerializedName("url")
    private String url;

    public String getCompressEncode() {
        return compressEncode;
    }

    public List<String> getEncrypts() {
        return encrypts;
    }

    public String getPictureEncode() {
        return pictureEncode;
    }

    public String getUrl() {
        return url;
    }

    public void setCompressEncode(String compressEncode) {
        this.compressEncode = compressEncode;
    }

    public void setEncrypts(List<String> encrypts) {
        this.encrypts = encrypts;
    }

    public void setPictureEncode(String pictureEncode) {
        this.pictureEncode = pictureEncode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Copies the three strings by reference, which is fine because strings are immutable, and
     * gives the copy its own ArrayList of encrypt values; a null list stays null.
     */
    @Override
    public StorageDownloadPicture clone() {
        StorageDownloadPicture storageDownloadPicture = new StorageDownloadPicture();
        storageDownloadPicture.setCompressEncode(compressEncode);
        storageDownloadPicture.setPictureEncode(pictureEncode);
        storageDownloadPicture.setUrl(url);
        if (encrypts != null) {
            storageDownloadPicture.setEncrypts(new ArrayList<>(encrypts));
        }
        return storageDownloadPicture;
    }
}
