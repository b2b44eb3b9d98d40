/*
 * Request whose getMethod names the sendMultiLinkieCommand call. The command payload is an untyped
 * Object, so its shape is set only by the caller.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Request;

public class SendMultiLinkieCommandRequest extends Request {

    private Object linkieCameraCommand;

    public Object getLinkieCameraCommand() {
        return this.linkieCameraCommand;
    }

    @Override
    public String getMethod() {
        return "sendMultiLinkieCommand";
    }

    public void setLinkieCameraCommand(Object linkieCameraCommand) {
        this.linkieCameraCommand = linkieCameraCommand;
    }
}
