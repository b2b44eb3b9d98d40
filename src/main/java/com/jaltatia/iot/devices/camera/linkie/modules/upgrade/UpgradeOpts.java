/*
 * Holds the three upgrade operation entries Gson reads from download_cancel, download_firmware and
 * download_status, each null when its key is absent. Upgrade checks the cancel and status entries
 * to report support.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.upgrade;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

public class UpgradeOpts {
    @SerializedName("download_cancel")
    private BaseOptsBeen downloadCancel;
    @SerializedName("download_firmware")
    private BaseOptsBeen downloadFirmware;
    @SerializedName("download_status")
    private BaseOptsBeen downloadStatus;

    public BaseOptsBeen getDownloadCancel() {
        return downloadCancel;
    }

    public BaseOptsBeen getDownloadFirmware() {
        return downloadFirmware;
    }

    public BaseOptsBeen getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadCancel(BaseOptsBeen downloadCancel) {
        this.downloadCancel = downloadCancel;
    }

    public void setDownloadFirmware(BaseOptsBeen downloadFirmware) {
        this.downloadFirmware = downloadFirmware;
    }

    public void setDownloadStatus(BaseOptsBeen downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public UpgradeOpts clone() {
        // Each non-null entry goes through its own clone; null entries are skipped, since calling
        // clone on them would throw, and they stay null in the copy.
        UpgradeOpts beanNew = new UpgradeOpts();
        if (downloadFirmware != null) {
            beanNew.setDownloadFirmware(downloadFirmware.clone());
        }

        if (downloadCancel != null) {
            beanNew.setDownloadCancel(downloadCancel.clone());
        }

        // getDownloadStatus returns the downloadStatus field directly, so this branch behaves like
        // the two above.
        if (getDownloadStatus() != null) {
            beanNew.setDownloadStatus(getDownloadStatus().clone());
        }

        return beanNew;
    }
}
