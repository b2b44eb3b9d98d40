/*
 * A Request subclass whose getMethod returns the fixed name "formatSdcard" and which carries a
 * file-system string plus two flags.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class FormatSdcardRequest extends Request {
    private String fileSystem;
    /**
     * Both flags are primitive booleans, so they read false until a setter runs; unlike
     * fileSystem, they can never be left unset.
     */
    private boolean requireFormatSdcard;
    private boolean requireGetFormatProgress;

    public String getFileSystem() {
        return this.fileSystem;
    }

    public String getMethod() {
        return "formatSdcard";
    }

    public boolean isRequireFormatSdcard() {
        return this.requireFormatSdcard;
    }

    public boolean isRequireGetFormatProgress() {
        return this.requireGetFormatProgress;
    }

    public void setFileSystem(String fileSystem) {
        this.fileSystem = fileSystem;
    }

    public void setRequireFormatSdcard(boolean requireFormatSdcard) {
        this.requireFormatSdcard = requireFormatSdcard;
    }

    public void setRequireGetFormatProgress(boolean requireGetFormatProgress) {
        this.requireGetFormatProgress = requireGetFormatProgress;
    }
}
