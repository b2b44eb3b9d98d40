/*
 * Response holding the returned command payload as an untyped Object. The field name starts with a
 * capital letter.
 */
package com.jaltatia.iot.devices.common;

import com.jaltatia.iot.common.Response;

public class SendMultiLinkieCommandResponse extends Response {

    private Object LinkieCameraCommand;

    public Object getLinkieCameraCommand() {
        return this.LinkieCameraCommand;
    }

    public void setLinkieCameraCommand(Object linkieCameraCommand) {
        this.LinkieCameraCommand = linkieCameraCommand;
    }
}
