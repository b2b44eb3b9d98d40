/*
 * Maps the IOT section: an optional database, installer list and IOT cloud section, plus two flags
 * for raw requests and responses. All five elements are optional. The object fields stay null when
 * absent, but the two flags are primitive booleans, so a missing element simply reads as false.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class IOT {
    @Element(name = "Database", required = false)
    private Database database;
    /**
     * This is a primitive, so there is no null state: to callers of isEnableRawRequest, an absent
     * element and an explicit false look the same.
     */
    @Element(name = "EnableRawRequest", required = false)
    private boolean enableRawRequest;
    @Element(name = "EnableRawResponse", required = false)
    private boolean enableRawResponse;
    @Element(name = "Installers", required = false)
    private Installers installers;
    @Element(name = "IOTCloud", required = false)
    private IOTCloud iotCloud;

    public Database getDatabase() {
        return database;
    }

    public Installers getInstallers() {
        return installers;
    }

    public IOTCloud getIotCloud() {
        return iotCloud;
    }

    public boolean isEnableRawRequest() {
        return enableRawRequest;
    }

    public boolean isEnableRawResponse() {
        return enableRawResponse;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public void setEnableRawRequest(boolean enableRawRequest) {
        this.enableRawRequest = enableRawRequest;
    }

    public void setEnableRawResponse(boolean enableRawResponse) {
        this.enableRawResponse = enableRawResponse;
    }

    public void setInstallers(Installers installers) {
        this.installers = installers;
    }

    public void setIotCloud(IOTCloud iotCloud) {
        this.iotCloud = iotCloud;
    }
}
