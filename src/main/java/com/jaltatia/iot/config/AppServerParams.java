/*
 * Simple XML bound holder for the app's identity and signing values. The serializer fills each
 * field from the element named in its annotation, and the getters and setters only read and write
 * that field, with no checks.
 */
package com.jaltatia.iot.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * What the app tells the cloud about itself on every call (query parameters appName, appVer,
 * termID, ospf, netType, locale, model, termName, termMeta), and the access key and secret that
 * sign the calls.
 */
@Root
public class AppServerParams {
    /**
     * Every element here is declared required=false, so Simple XML leaves the field null when the
     * element is absent instead of failing the read; each getter can return null.
     */
    @Element(name = "AccessKey", required = false)
    private String accessKey;
    @Element(name = "AppName", required = false)
    private String appName;
    @Element(name = "AppVersion", required = false)
    private String appVersion;
    @Element(name = "Locale", required = false)
    private String locale;
    @Element(name = "Model", required = false)
    private String model;
    /**
     * NetworkType and Locale are free strings; nothing here limits them to a set of values.
     */
    @Element(name = "NetworkType", required = false)
    private String networkType;
    @Element(name = "OsPlatform", required = false)
    private String osPlatform;
    /**
     * Secret is read like the other elements, as plain text, with no format check.
     */
    @Element(name = "Secret", required = false)
    private String secret;
    @Element(name = "TermMeta", required = false)
    private String termMeta;
    @Element(name = "TermName", required = false)
    private String termName;
    /**
     * The config must use the element name in the annotation, TerminalID, whatever the query
     * parameter is called.
     */
    @Element(name = "TerminalID", required = false)
    private String terminalID;

    public String getAccessKey() {
        return accessKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getLocale() {
        return locale;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsPlatform() {
        return osPlatform;
    }

    public String getSecret() {
        return secret;
    }

    public String getTermMeta() {
        return termMeta;
    }

    public String getTermName() {
        return termName;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsPlatform(String osPlatform) {
        this.osPlatform = osPlatform;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTermMeta(String termMeta) {
        this.termMeta = termMeta;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }
}
