/*
 * Keeps a device's firmware list with its last update time; mergeFrom and clone copy the list by
 * cloning each Firmware, so neither shares the list or its entries with the source.
 */
package com.jaltatia.iot.devices.common;

import java.util.ArrayList;
import java.util.List;

public class FirmwareInfo {
    private Long lastUpdateTimestamp;
    private List<Firmware> firmwares;

    public List<Firmware> getFirmwares() {
        return firmwares;
    }

    public Long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    /**
     * Replaces rather than combines: a non-null incoming list becomes a fresh list of clones, so
     * old entries absent from it are dropped; an empty list leaves this list empty, and a null one
     * keeps the current list. Entries must be non-null, as each is cloned.
     */
    public void mergeFrom(FirmwareInfo fromFirmwareInfo) {
        if (fromFirmwareInfo.getLastUpdateTimestamp() != null) {
            setLastUpdateTimestamp(fromFirmwareInfo.getLastUpdateTimestamp());
        }
        if (fromFirmwareInfo.getFirmwares() != null) {
            List<Firmware> mFirmwares = new ArrayList<>();
            for (Firmware firmware : fromFirmwareInfo.getFirmwares()) {
                mFirmwares.add(firmware.clone());
            }
            setFirmwares(mFirmwares);
        }
    }

    public void setFirmwares(List<Firmware> firmwares) {
        this.firmwares = firmwares;
    }

    public void setLastUpdateTimestamp(Long lastUpdateTimestamp) {
        this.lastUpdateTimestamp = lastUpdateTimestamp;
    }

    @Override
    public String toString() {
        // Stays null when there is no list, so that case prints as firmwares=null.
        String sb = null;
        if (firmwares != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Firmware sdcardFile : firmwares) {
                stringBuilder.append(sdcardFile.toString());
            }
            sb = stringBuilder.toString();
        }
        return "FirmwareInfo{" +
                "lastUpdateTimestamp=" + lastUpdateTimestamp +
                ", firmwares=" + sb +
                '}';
    }

    @Override
    public FirmwareInfo clone() {
        FirmwareInfo firmwareInfo = new FirmwareInfo();
        // A null list stays null in the copy rather than becoming empty.
        firmwareInfo.setLastUpdateTimestamp(getLastUpdateTimestamp());
        if (firmwares != null) {
            List<Firmware> mFirmwares = new ArrayList<>();
            for (Firmware firmware : firmwares) {
                mFirmwares.add(firmware.clone());
            }
            firmwareInfo.setFirmwares(mFirmwares);
        }
        return firmwareInfo;
    }
}
