/*
 * Gson-mapped message whose fields bind to JSON keys prefixed with mail_, such as mail_id and
 * mail_subject, with plain getters and setters for each field.
 */
package com.jaltatia.test.email;

import com.google.gson.annotations.SerializedName;

public class EmailMessage {
    /**
     * SerializedName makes Gson read and write the JSON key mail_id instead of the Java field
     * name; the other annotated fields follow the same rule.
     */
    @SerializedName("mail_id")
    private String id;

    @SerializedName("mail_address_id")
    private String addressId;

    @SerializedName("mail_from")
    private String from;

    @SerializedName("mail_subject")
    private String subject;

    @SerializedName("mail_preview")
    private String preview;

    /**
     * Kept apart from text and html because the JSON carries mail_text_only, mail_text and
     * mail_html as three separate keys.
     */
    @SerializedName("mail_text_only")
    private String textOnly;

    @SerializedName("mail_text")
    private String text;

    @SerializedName("mail_html")
    private String html;

    /**
     * Boxed Long, so the field stays null when the JSON has no mail_timestamp key.
     */
    @SerializedName("mail_timestamp")
    private Long timestamp;

    public String getAddressId() {
        return addressId;
    }
    public String getFrom() {
        return from;
    }
    public String getHtml() {
        return html;
    }
    public String getId() {
        return id;
    }
    public String getPreview() {
        return preview;
    }
    public String getSubject() {
        return subject;
    }
    public String getText() {
        return text;
    }
    public String getTextOnly() {
        return textOnly;
    }
    public Long getTimestamp() {
        return timestamp;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setFrom(String from) {
        this.from = from;
    }
    public void setHtml(String html) {
        this.html = html;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setPreview(String preview) {
        this.preview = preview;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setTextOnly(String textOnly) {
        this.textOnly = textOnly;
    }
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
    
    
}
