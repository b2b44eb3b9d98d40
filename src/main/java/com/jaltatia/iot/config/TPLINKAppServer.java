/*
 * Holds the settings read from one XML element by the Simple XML framework, with one annotated
 * field per child element and a plain getter and setter for each. Thirteen child elements are
 * mapped. Ten are required, and three (EndpointParams, IOTServiceKey and TerminalUUID) may be left
 * out, in which case their fields stay null. The class does no checking or defaulting of its own,
 * so callers get back exactly what was read or last set.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class TPLINKAppServer {

    /**
     * The elements from here through Endpoint carry no required flag, so Simple XML treats each as
     * required and reading fails when one is missing.
     */
    @Element(name = "AccountApiUrl")
    private String accountApiUrl;
    @Element(name = "AccountAvatarUrl")
    private String accountAvatarUrl;
    @Element(name = "AppConfigInfoUrl")
    private String appConfigInfoUrl;
    @Element(name = "AppPackageName")
    private String appPackageName;
    @Element(name = "AppType")
    private String appType;
    @Element(name = "DeviceAvatarUrl")
    private String deviceAvatarUrl;
    @Element(name = "DeviceConfigInfoUrl")
    private String deviceConfigInfoUrl;
    @Element(name = "Endpoint")
    private String endpoint;
    /**
     * Parsed as a nested AppServerParams object built from its own child elements rather than from
     * text; null when the element is absent.
     */
    @Element(name = "EndpointParams", required = false)
    private AppServerParams endpointParams;
    @Element(name = "IOTServiceKey", required = false)
    private String iotServiceKey;
    @Element(name = "TcspVersion")
    private String tcspVersion;
    @Element(name = "TerminalUUID", required = false)
    private String terminalUUID;
    /**
     * Boxed Integer: reading requires the element, but setTimeout(null) is accepted, so callers
     * that unbox it should expect null on objects built by hand.
     */
    @Element(name = "Timeout")
    private Integer timeout;

    /**
     * Getters return the stored values as they are, with no default substituted for absent
     * optional elements.
     */
    public String getAccountApiUrl() {
        return this.accountApiUrl;
    }

    public String getAccountAvatarUrl() {
        return this.accountAvatarUrl;
    }

    public String getAppConfigInfoUrl() {
        return this.appConfigInfoUrl;
    }

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public String getAppType() {
        return this.appType;
    }

    public String getDeviceAvatarUrl() {
        return this.deviceAvatarUrl;
    }

    public String getDeviceConfigInfoUrl() {
        return this.deviceConfigInfoUrl;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public AppServerParams getEndpointParams() {
        return this.endpointParams;
    }

    public String getIotServiceKey() {
        return this.iotServiceKey;
    }

    public String getTcspVersion() {
        return this.tcspVersion;
    }

    public String getTerminalUUID() {
        return this.terminalUUID;
    }

    public Integer getTimeout() {
        return this.timeout;
    }

    public void setAccountApiUrl(String accountApiUrl) {
        this.accountApiUrl = accountApiUrl;
    }

    public void setAccountAvatarUrl(String accountAvatarUrl) {
        this.accountAvatarUrl = accountAvatarUrl;
    }

    public void setAppConfigInfoUrl(String appConfigInfoUrl) {
        this.appConfigInfoUrl = appConfigInfoUrl;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDeviceAvatarUrl(String deviceAvatarUrl) {
        this.deviceAvatarUrl = deviceAvatarUrl;
    }

    public void setDeviceConfigInfoUrl(String deviceConfigInfoUrl) {
        this.deviceConfigInfoUrl = deviceConfigInfoUrl;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setEndpointParams(AppServerParams appServerParams) {
        this.endpointParams = appServerParams;
    }

    public void setIotServiceKey(String iotServiceKey) {
        this.iotServiceKey = iotServiceKey;
    }

    public void setTcspVersion(String tcspVersion) {
        this.tcspVersion = tcspVersion;
    }

    public void setTerminalUUID(String terminalUUID) {
        this.terminalUUID = terminalUUID;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }
}
