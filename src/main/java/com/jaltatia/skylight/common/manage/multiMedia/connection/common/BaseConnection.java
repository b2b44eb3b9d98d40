/*
 * Describes one media connection as a mutable record whose fields are public and also have
 * accessors, so callers may use either. The constructor fixes only the MAC; every other setting
 * starts at its Java default except encryptType and portId. clone gives a field-by-field copy, and
 * toString prints the identifying fields for logs.
 */
package com.jaltatia.skylight.common.manage.multiMedia.connection.common;

import com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection.NatStatistics;

import java.util.List;

/**
 * One connection to a camera's media service: which device, media (0 live, 1 storage, 2 speaker),
 * stream (1 mixed, 2 audio, 3 video) and connection type (0 relay, 16 p2p, 256 local), and where
 * it ended up (ip, port and the native port id, -1 for none).
 */
public class BaseConnection implements Cloneable {
    public String macAddress;
    public int connectionType;
    public int mediaType;
    public int streamType;
    public String resolution;
    public String url;
    public String audioType;
    /**
     * Starts as "PLAIN" until a caller sets another type.
     */
    public String encryptType = "PLAIN";
    public boolean encryptTypeLocked;
    public boolean local;
    public String ip;
    public int port;
    /**
     * Stays -1 until a native port id is assigned through setPortId.
     */
    public int portId = -1;
    public int status;
    public long createTime;
    /**
     * Null until set; clones share this same list object, because clone copies only the reference.
     */
    public List<NatStatistics> statistics;

    public BaseConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPortId() {
        return portId;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * There is no getter; createTime is read through the public field.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<NatStatistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<NatStatistics> statistics) {
        this.statistics = statistics;
    }

    /**
     * Object.clone copies every field shallowly, so strings are shared (they are immutable) and
     * the statistics list is the same instance in both objects.
     */
    @Override
    public BaseConnection clone() {
        try {
            return (BaseConnection) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; wrapping keeps the checked
            // exception out of clone's signature.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name; resolution, audio,
        // encryption, status and statistics are left out.
        return getClass().getSimpleName() + "{mac=" + macAddress + ", connectionType=" + connectionType
                + ", mediaType=" + mediaType + ", streamType=" + streamType + ", ip=" + ip + ", port=" + port
                + ", portId=" + portId + ", url=" + url + "}";
    }
}
