/*
 * Account registration request. It carries credentials, profile and locale data, topic
 * subscriptions, and optional MFA and terminal-binding settings. The two boolean switches default
 * to false and have setters but no getters, while their data, enabledMFATypes and
 * terminalBindParams, has both. Nothing ties a switch to its data, so MFA types set while
 * mfaEnabled stays false, or the reverse, are not rejected here.
 */
package com.jaltatia.tplink.appserver.impl;

import java.util.List;
import java.util.Map;

public class RegisterRequest extends AppServerRequest {
    public String email;
    public String password;
    public String nickname;
    public String appType;
    public String locale;
    public String regionCode;
    public String productLine;
    /**
     * Maps string keys to Boolean flags through the typed accessors; the map is stored and
     * returned by reference.
     */
    public Map topicSubscription;
    /**
     * Starts false; only setMfaEnabled changes it.
     */
    public boolean mfaEnabled = false;
    /**
     * Integer factor codes, the same kind that LoginResponse reports in supportedMFATypes.
     */
    public List enabledMFATypes;
    public boolean terminalBindEnabled = false;
    /**
     * The setter stores the given object as is, so later changes to that object show through this
     * request.
     */
    public TerminalBindParam terminalBindParams;

    public String getAppType() {
        return this.appType;
    }

    public String getEmail() {
        return this.email;
    }

    public List<Integer> getEnabledMFATypes() {
        return this.enabledMFATypes;
    }

    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getMethod() {
        return "register";
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPassword() {
        return this.password;
    }

    @Override
    public String getPathV2() {
        return "/api/v2/account/register";
    }

    public String getProductLine() {
        return this.productLine;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public TerminalBindParam getTerminalBindParams() {
        return this.terminalBindParams;
    }

    public Map<String, Boolean> getTopicSubscription() {
        return this.topicSubscription;
    }

    public void setAppType(String appType) {
        this.appType = appType;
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

    public void setMfaEnabled(boolean enabled) {
        this.mfaEnabled = enabled;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProductLine(String productLine) {
        this.productLine = productLine;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setTerminalBindEnabled(boolean enabled) {
        this.terminalBindEnabled = enabled;
    }

    public void setTerminalBindParams(TerminalBindParam terminalBindParam) {
        this.terminalBindParams = terminalBindParam;
    }

    public void setTopicSubscription(Map<String, Boolean> topicSubscription) {
        this.topicSubscription = topicSubscription;
    }
}
