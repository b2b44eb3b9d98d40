/*
 * Holds the firmware upgrade capability block parsed from get_modules and get_opts. The isSupport
 * checks look only for non-null opts entries, and clone rebuilds the tree by cloning each non-null
 * part.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.upgrade;

import com.google.gson.annotations.SerializedName;

public class Upgrade {
    @SerializedName("get_modules")
    private UpgradeModule module;
    @SerializedName("get_opts")
    private UpgradeOpts opts;

    public UpgradeModule getModule() {
        return module;
    }

    public UpgradeOpts getOpts() {
        return opts;
    }

    /**
     * False both when the whole opts block is missing and when only download_cancel is; the
     * short-circuit keeps a null opts from being dereferenced.
     */
    public boolean isSupportCancelDownload() {
        return opts != null && opts.getDownloadCancel() != null;
    }

    public boolean isSupportGetDownloadStatus() {
        return opts != null && opts.getDownloadStatus() != null;
    }

    public void setModule(UpgradeModule module) {
        this.module = module;
    }

    public void setOpts(UpgradeOpts opts) {
        this.opts = opts;
    }

    @Override
    public Upgrade clone() {
        Upgrade upgradeNew = new Upgrade();
        if (module != null) {
            upgradeNew.setModule(module.clone());
        }
        if (opts != null) {
            upgradeNew.setOpts(opts.clone());
        }
        return upgradeNew;
    }
}
