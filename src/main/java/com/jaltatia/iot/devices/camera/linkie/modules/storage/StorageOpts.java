/*
 * Holds the storage option entries that Gson reads from the "get_opts" object, each a BaseOptsBeen
 * under its own JSON key. Storage reads two of them: the option strings of record_mode decide the
 * 24-hour and detect record checks, and the mere presence of vod_occupied_state decides the vod
 * occupied check. The other eight, four for record zones and four for detect zones, are only
 * stored, exposed and copied here. clone gives every present entry its own clone.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.storage;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class StorageOpts {
    /**
     * Storage scans its option list case-insensitively for "24hr" and "detect"; a null entry or a
     * null list makes both checks false.
     */
    @SerializedName("record_mode")
    private BaseOptsBeen recordMode;
    /**
     * This begins the record zone group of zone, range, brief and list, each a separate entry that
     * stays null when absent from the JSON.
     */
    @SerializedName("record_zone")
    private BaseOptsBeen recordZone;
    @SerializedName("record_zone_range")
    private BaseOptsBeen recordZoneRange;
    @SerializedName("record_zone_brief")
    private BaseOptsBeen recordZoneBrief;
    @SerializedName("record_zone_list")
    private BaseOptsBeen recordZoneList;
    /**
     * The detect zone group mirrors the record zone group, with the same four kinds of entry under
     * detect_ keys.
     */
    @SerializedName("detect_zone")
    private BaseOptsBeen detectZone;
    @SerializedName("detect_zone_range")
    private BaseOptsBeen detectZoneRange;
    @SerializedName("detect_zone_brief")
    private BaseOptsBeen detectZoneBrief;
    @SerializedName("detect_zone_list")
    private BaseOptsBeen detectZoneList;
    /**
     * Storage treats any non-null value here as support, whatever its contents.
     */
    @SerializedName("vod_occupied_state")
    private BaseOptsBeen vodOccupiedState;

    public BaseOptsBeen getDetectZone() {
        return detectZone;
    }

    public BaseOptsBeen getDetectZoneBrief() {
        return detectZoneBrief;
    }

    public BaseOptsBeen getDetectZoneList() {
        return detectZoneList;
    }

    public BaseOptsBeen getDetectZoneRange() {
        return detectZoneRange;
    }

    public BaseOptsBeen getRecordMode() {
        return recordMode;
    }

    public BaseOptsBeen getRecordZone() {
        return recordZone;
    }

    public BaseOptsBeen getRecordZoneBrief() {
        return recordZoneBrief;
    }

    public BaseOptsBeen getRecordZoneList() {
        return recordZoneList;
    }

    public BaseOptsBeen getRecordZoneRange() {
        return recordZoneRange;
    }

    public BaseOptsBeen getVodOccupiedState() {
        return vodOccupiedState;
    }

    public void setDetectZone(BaseOptsBeen detectZone) {
        this.detectZone = detectZone;
    }

    public void setDetectZoneBrief(BaseOptsBeen detectZoneBrief) {
        this.detectZoneBrief = detectZoneBrief;
    }

    public void setDetectZoneList(BaseOptsBeen detectZoneList) {
        this.detectZoneList = detectZoneList;
    }

    public void setDetectZoneRange(BaseOptsBeen detectZoneRange) {
        this.detectZoneRange = detectZoneRange;
    }

    public void setRecordMode(BaseOptsBeen recordMode) {
        this.recordMode = recordMode;
    }

    public void setRecordZone(BaseOptsBeen recordZone) {
        this.recordZone = recordZone;
    }

    public void setRecordZoneBrief(BaseOptsBeen recordZoneBrief) {
        this.recordZoneBrief = recordZoneBrief;
    }

    public void setRecordZoneList(BaseOptsBeen recordZoneList) {
        this.recordZoneList = recordZoneList;
    }

    public void setRecordZoneRange(BaseOptsBeen recordZoneRange) {
        this.recordZoneRange = recordZoneRange;
    }

    public void setVodOccupiedState(BaseOptsBeen vodOccupiedState) {
        this.vodOccupiedState = vodOccupiedState;
    }

    /**
     * Each of the ten fields is checked separately, so a null entry stays null in the copy and
     * does not stop the others from being cloned. A new field needs its own null check and clone
     * line here, or the copy will leave it null.
     */
    @Override
    public StorageOpts clone() {
        StorageOpts storageOpts = new StorageOpts();
        if (recordMode != null) {
            storageOpts.setRecordMode(recordMode.clone());
        }
        if (recordZone != null) {
            storageOpts.setRecordZone(recordZone.clone());
        }
        if (recordZoneRange != null) {
            storageOpts.setRecordZoneRange(recordZoneRange.clone());
        }
        if (recordZoneBrief != null) {
            storageOpts.setRecordZoneBrief(recordZoneBrief.clone());
        }
        if (recordZoneList != null) {
            storageOpts.setRecordZoneList(recordZoneList.clone());
        }
        if (detectZone != null) {
            storageOpts.setDetectZone(detectZone.clone());
        }
        if (detectZoneRange != null) {
            storageOpts.setDetectZoneRange(detectZoneRange.clone());
        }
        if (detectZoneBrief != null) {
            storageOpts.setDetectZoneBrief(detectZoneBrief.clone());
        }
        if (detectZoneList != null) {
            storageOpts.setDetectZoneList(detectZoneList.clone());
        }
        if (vodOccupiedState != null) {
            storageOpts.setVodOccupiedState(vodOccupiedState.clone());
        }
        return storageOpts;
    }
}
