/*
 * Cloud command wrapper whose command field is fixed to "LINKIE"; content holds the
 * LinkieCameraCommand payload that the caller sets.
 */
package com.jaltatia.camera.linkie.api;

public class LinkieCommand {
    private String command = "LINKIE";
    private LinkieCameraCommand content;

    public LinkieCameraCommand getContent() {
        return content;
    }

    public void setContent(LinkieCameraCommand content) {
        this.content = content;
    }
}
