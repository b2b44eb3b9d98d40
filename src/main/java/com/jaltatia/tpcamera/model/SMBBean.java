package com.jaltatia.tpcamera.model;

/**
 * A network share (smb://host/path) that recordings can go to.
 */
public class SMBBean {
    private final String path;

    public SMBBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
