/*
 * Reports SD card format state as a file-system string, a progress number and a formatting flag.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class GetSdcardFormatStateResponse extends Response {
    private String fileSystem;
    /**
     * Progress and the flag are primitives, so an unset response reads 0 and false, which cannot
     * be told apart from a real zero or idle state.
     */
    private int formatProgress;
    private boolean isFormatting;

    public String getFileSystem() {
        return this.fileSystem;
    }

    public int getFormatProgress() {
        return this.formatProgress;
    }

    public boolean isFormatting() {
        return this.isFormatting;
    }

    public void setFileSystem(String fileSystem) {
        this.fileSystem = fileSystem;
    }

    public void setFormatProgress(int formatProgress) {
        this.formatProgress = formatProgress;
    }

    public void setFormatting(boolean isFormatting) {
        this.isFormatting = isFormatting;
    }
}
