/*
 * Holds an account registration request: email, password, nickname, locale, region code, product
 * line and app type, MFA settings, terminal binding settings and topic subscriptions. Fields have
 * only setters; objects stay null and booleans false until set.
 */
package com.jaltatia.tplink.appserver.internal;

import com.jaltatia.tplink.appserver.impl.TerminalBindParam;

import java.util.List;
import java.util.Map;

class RegisterReq {
    /**
     * Upper-case name, set through setMFAEnabled; false by default.
     */
    private boolean MFAEnabled;
    private String appType;
    private String cloudPassword;
    private String email;
    /**
     * Integer MFA type codes, stored as the caller's own list.
     */
    private List<Integer> enabledMFATypes;
    private String locale;
    private String nickname;
    private String productLine;
    private String regionCode;
    /**
     * Nothing here ties this flag to terminalBindParams; each is set on its own.
     */
    private boolean terminalBindEnabled;
    private TerminalBindParam terminalBindParams;
    /**
     * A String-to-Boolean map, stored as the caller gives it.
     */
    private Map<String, Boolean> topicSubscription;

    public void setMFAEnabled(boolean MFAEnabled) {
        this.MFAEnabled = MFAEnabled;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setCloudPassword(String cloudPassword) {
        this.cloudPassword = cloudPassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabledMFATypes(List<Integer> enabledMFATypes) {
        this.enabledMFATypes = enabledMFATypes;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTerminalBindEnabled(boolean terminalBindEnabled) {
        this.terminalBindEnabled = terminalBindEnabled;
    }

    public void setTerminalBindParams(TerminalBindParam terminalBindParams) {
        this.terminalBindParams = terminalBindParams;
    }

    public void setTopicSubscription(Map<String, Boolean> topicSubscription) {
        this.topicSubscription = topicSubscription;
    }
}
