/*
 * Response for a retrieved activity, holding a snapshot URL, an m3u8 string and a metadata object.
 */
package com.jaltatia.camera.impl;

import com.google.gson.JsonObject;
import com.jaltatia.iot.common.Response;

public class RetrieveActivityResponse extends Response {

    public String snapshotUrl;
    public String m3u8;
    /**
     * metadata keeps the Gson tree as received, so callers read its keys directly instead of
     * through typed fields.
     */
    public JsonObject metadata;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public JsonObject getMetadata() {
        return metadata;
    }

    public void setMetadata(JsonObject metadata) {
        this.metadata = metadata;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }
}
