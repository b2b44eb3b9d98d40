/*
 * Request for the setSdcardFormat call, carrying the target file system as a free-form string.
 * Nothing here validates that string.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SetSdcardFormatRequest extends Request {

    private String fileSystem;

    public String getFileSystem() {
        return this.fileSystem;
    }

    @Override
    public String getMethod() {
        return "setSdcardFormat";
    }

    public void setFileSystem(String fileSystem) {
        this.fileSystem = fileSystem;
    }
}
