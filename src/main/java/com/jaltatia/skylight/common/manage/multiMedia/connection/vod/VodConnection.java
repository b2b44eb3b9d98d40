/*
 * Holds the settings of a storage stream on top of BaseConnection: a vodType fixed at construction
 * and public, mutable URL and encoding fields. No field is checked or derived here; each URL stays
 * null until a caller sets it.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.vod;

import com.jaltatia.skylight.common.manage.multiMedia.connection.common.BaseConnection;

/**
 * A connection to a camera's storage: vodType 0 plays recordings, 1 downloads pictures. The
 * control URLs come from the storage module and are made absolute once the connection exists.
 */
public class VodConnection extends BaseConnection {
    /**
     * Final, so a connection cannot switch between playback and picture download; the other type
     * needs a new object.
     */
    public final int vodType;
    public String playUrl;
    public String pauseUrl;
    public String seekUrl;
    public String fileInfoUrl;
    public String previewUrl;
    public String heartbeatUrl;
    public String downloadUrl;
    /**
     * compressEncode and pictureEncode have setters but no getters, so readers use the public
     * fields directly.
     */
    public String compressEncode;
    public String pictureEncode;

    public VodConnection(String macAddress, int vodType) {
        super(macAddress);
        this.vodType = vodType;
        // Media type 1 is set after the base constructor and replaces any value it set.
        setMediaType(1);
    }

    public int getVodType() {
        return vodType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPauseUrl() {
        return pauseUrl;
    }

    public void setPauseUrl(String pauseUrl) {
        this.pauseUrl = pauseUrl;
    }

    public String getSeekUrl() {
        return seekUrl;
    }

    public void setSeekUrl(String seekUrl) {
        this.seekUrl = seekUrl;
    }

    public String getFileInfoUrl() {
        return fileInfoUrl;
    }

    public void setFileInfoUrl(String fileInfoUrl) {
        this.fileInfoUrl = fileInfoUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getHeartbeatUrl() {
        return heartbeatUrl;
    }

    public void setHeartbeatUrl(String heartbeatUrl) {
        this.heartbeatUrl = heartbeatUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCompressEncode(String compressEncode) {
        this.compressEncode = compressEncode;
    }

    public void setPictureEncode(String pictureEncode) {
        this.pictureEncode = pictureEncode;
    }
}
