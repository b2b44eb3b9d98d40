/*
 * Request bean for the feedback call, carrying the user account, a subject, the message content
 * and a copy address, with no attachments.
 */
package com.jaltatia.tplink.appserver.impl;

public class FeedbackRequest extends AppServerRequest {
    public String userAccount;
    public String subject;
    public String content;
    /**
     * Copy address, stored exactly as given with no format check.
     */
    public String ccEmail;

    public String getCcEmail() {
        return ccEmail;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getMethod() {
        return "feedback";
    }

    /**
     * Returns null, so isAccountApi is false here, as it is for FeedbackWithPicRequest.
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

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
