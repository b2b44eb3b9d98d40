/*
 * Builds yes/no support checks on top of the storage module and options that Gson reads from
 * "get_modules" and "get_opts". The two record checks scan the option strings of the record_mode
 * entry, the picture check looks at the module's download_picture list, and the vod check only
 * tests that the vod_occupied_state option exists. A missing level anywhere along the way yields
 * false rather than an exception. clone copies the module and options through their own clone
 * methods.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.storage;

import com.google.gson.annotations.SerializedName;
import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

import java.util.List;

public class Storage {
    @SerializedName("get_modules")
    private StorageModule module;
    @SerializedName("get_opts")
    private StorageOpts opts;

    /**
     * 获取设备模块数据，存放设备的通用信息，比如版本等
     * @return 模块数据
     */
    public StorageModule getModule() {
        return module;
    }

    /**
     * 获取设备功能选项，存放设备功能支持的范围值等
     * @return 设备功能选项
     */
    public StorageOpts getOpts() {
        return opts;
    }

    /**
     * 判定设备是否支持24小时录像
     * @return true 支持，false 不支持
     */
    public boolean isSupport24hRecord() {
        // Each null step falls through to false. The loop keeps scanning after a match, and a null
        // element does no harm because the literal is the receiver of equalsIgnoreCase. For
        // example, options ["detect", "24HR"] give true.
        boolean isSupport = false;
        if (opts != null) {
            BaseOptsBeen recordMode = opts.getRecordMode();
            if (recordMode != null) {
                List<String> recordModeOpts = recordMode.getOpts();
                if (recordModeOpts != null) {
                    for (String recordModeOpt : recordModeOpts) {
                        if ("24hr".equalsIgnoreCase(recordModeOpt)) {
                            isSupport = true;
                        }
                    }
                }
            }
        }
        return isSupport;
    }

    /**
     * 判定设备是否支持移动录像
     * @return true 支持，false 不支持
     */
    public boolean isSupportDetectRecord() {
        boolean isSupport = false;
        if (opts != null) {
            BaseOptsBeen recordMode = opts.getRecordMode();
            if (recordMode != null) {
                List<String> recordModeOpts = recordMode.getOpts();
                if (recordModeOpts != null) {
                    for (String recordModeOpt : recordModeOpts) {
                        // Same scan as the 24-hour check but for "detect", so ["DETECT"] gives
                        // true and ["24hr"] gives false.
                        if ("detect".equalsIgnoreCase(recordModeOpt)) {
                            isSupport = true;
                        }
                    }
                }
            }
        }
        return isSupport;
    }

    /**
     * 判定设备是否支持下载图片
     * @return true 支持，false 不支持
     */
    public boolean isSupportDownloadPicture() {
        if (this.module != null) {
            List<StorageDownloadPicture> pictureList = this.module.getStorageDownloadPictures();
            // Only the list size matters, not its entries: a null or empty list gives false, and
            // one entry gives true.
            return pictureList != null && pictureList.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * 判定是否支持 vod 占用状态查询
     * @return true 支持，false 不支持
     */
    public boolean isSupportVodOccupiedState() {
        // Depends only on the option being present; the module's vodOccupiedSupported string is
        // not consulted.
        return opts != null && opts.getVodOccupiedState() != null;
    }

    public void setModule(StorageModule module) {
        this.module = module;
    }

    public void setOpts(StorageOpts opts) {
        this.opts = opts;
    }

    @Override
    public Storage clone() {
        Storage storage = new Storage();
        if (module != null) {
            storage.setModule(module.clone());
        }
        if (opts != null) {
            storage.setOpts(opts.clone());
        }
        return storage;
    }
}
