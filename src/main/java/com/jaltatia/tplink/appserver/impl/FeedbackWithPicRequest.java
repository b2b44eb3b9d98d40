/*
 * Request bean for the feedbackWithPic call, carrying the same four text fields as FeedbackRequest
 * plus a list of input stream entities for attachments.
 */
package com.jaltatia.tplink.appserver.impl;

import com.jaltatia.network.transport.http.InputStreamEntity;

import java.util.List;

public class FeedbackWithPicRequest extends AppServerRequest {
    public String userAccount;
    public String subject;
    public String content;
    public String ccEmail;
    /**
     * Declared as a raw List; the getter and setter expose it as List<InputStreamEntity> and store
     * or return the given list itself, without copying it or checking its elements.
     */
    public List inputStreamEntities;

    public String getCcEmail() {
        return ccEmail;
    }

    public String getContent() {
        return content;
    }

    public List<InputStreamEntity> getInputStreamEntities() {
        return inputStreamEntities;
    }

    @Override
    public String getMethod() {
        return "feedbackWithPic";
    }

    /**
     * No v2 path, so isAccountApi returns false.
     */
    @Override
    public String getPathV2() {
        return null;
    }

    public String getSubject() {
        return subject;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setCcEmail(String ccEmail) {
        this.ccEmail = ccEmail;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInputStreamEntities(List<InputStreamEntity> inputStreamEntities) {
        this.inputStreamEntities = inputStreamEntities;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
